/*
 * Receives the result of the product-detail lookup started from a tap in the menu list. Progress
 * is always hidden. A successful result with data goes to the host's onAddOnAdded. Any other
 * non-null result shows its message, or a generic fallback text, while the fragment is attached to
 * an activity.
 */
package app.core.common.shared.support.internal;

import android.view.View;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.model.base.Result;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;

import java.util.List;

/** A tapped product's details arrived: it opens on its customization; a failure is shown. */
public class AddProductObserver implements Observer<Result<ProductDbDto>> {
    public final MenuListFragment fragment;
    public final View view;
    public final int position;
    public final CustomizationTable customizationTable;
    public final List cartTables;

    public AddProductObserver(MenuListFragment fragment, View view, int position, CustomizationTable customizationTable, List cartTables) {
        this.fragment = fragment;
        this.view = view;
        this.position = position;
        this.customizationTable = customizationTable;
        this.cartTables = cartTables;
    }

    @Override
    public void onChanged(Result<ProductDbDto> result) {
        // Progress is hidden before any check, so the spinner stops even for a null result.
        fragment.hideProgress();
        if (result != null && result.isSuccessful() && result.getData() != null) {
            fragment.host.onAddOnAdded(result.getData());
        } else if (result != null && fragment.getActivity() != null) {
            // The server's message is preferred; the fallback string resource is used only when
            // that message is null.
            fragment.showMessage(result.getMsg() != null ? result.getMsg()
                    : fragment.getString(com.kfc.ksa.R.string.txt_something_went_wrong));
        }
    }
}
