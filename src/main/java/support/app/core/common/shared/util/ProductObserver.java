/*
 * Relays each product result from LiveData to the customization fragment: every delivery first
 * hides the loader, then either binds the product with the fragment's current customization or
 * shows the result's message.
 */
package support.app.core.common.shared.util;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.model.base.Result;
import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu;

/** The product arrived: the screen shows it with its options; a failure is shown. */
public class ProductObserver implements Observer<Result<ProductDbDto>> {
    public final CustomizeItemsFragmentMenu fragment;

    public ProductObserver(CustomizeItemsFragmentMenu fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Result<ProductDbDto> result) {
        fragment.hideLoader();
        if (result != null && result.isSuccessful() && result.getData() != null) {
            fragment.bindProduct(result.getData(), fragment.customization);
        } else if (result != null) {
            fragment.showMessage(result.getMsg());
        }
    }
}
