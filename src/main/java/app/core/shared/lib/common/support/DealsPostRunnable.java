/*
 * Appends one page of deals to the fragment adapter's list and notifies only the inserted range,
 * so existing rows are not rebound. It changes adapter data, so it must run on the main thread.
 */
package app.core.shared.lib.common.support;

import com.plateform.api.model.promotions.PromotionModel;
import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment;

/** Adds a page of deals (or the loading row) to the end of the list. */
public class DealsPostRunnable implements Runnable {
    public final int kind;
    public final DealsAndOffersFragment fragment;
    public final PromotionModel model;

    public DealsPostRunnable(int kind, DealsAndOffersFragment fragment, PromotionModel model) {
        this.kind = kind;
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void run() {
        // The size is read before addAll, so it is the index of the first new row. For example, 10
        // rows plus a page of 5 gives notifyItemRangeInserted(10, 5).
        int start = fragment.dealsAdapter.items.size();
        fragment.dealsAdapter.items.addAll(model.getDeal());
        fragment.dealsAdapter.notifyItemRangeInserted(start, model.getDeal().size());
    }
}
