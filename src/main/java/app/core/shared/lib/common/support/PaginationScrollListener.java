/*
 * When the user scrolls down to the bottom of the NestedScrollView, it asks the fragment for
 * another page. The loading flag is set here and blocks further requests until the owner calls
 * setLoading(false). A page of -1, set through setPage, stops all further requests.
 */
package app.core.shared.lib.common.support;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment;

/** Near the bottom of the scrolled page, the next page of deals is asked for (one at a time). */
public class PaginationScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final DealsAndOffersFragment fragment;
    public final LinearLayoutManager layoutManager;
    private boolean loading;
    private int page = 1;

    public PaginationScrollListener(DealsAndOffersFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (v.getChildCount() == 0 || loading || page == -1) {
            return;
        }
        // bottom is the largest possible scrollY, content height minus viewport height. For
        // example, content of 2400 in a viewport of 1600 gives 800, so a request fires once a
        // downward scroll reaches 800.
        int bottom = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();
        if (scrollY > oldScrollY && scrollY >= bottom) {
            loading = true;
            fragment.loadDeals(false);
        }
    }
}
