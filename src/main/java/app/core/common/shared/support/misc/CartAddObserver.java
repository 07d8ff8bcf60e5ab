/*
 * Observer for a favourite product's detail call. It always clears the host fragment's progress
 * first, then on a successful result with data hands the product to the fragment's host, and
 * otherwise shows the result's message if the fragment is still attached. The remaining fields are
 * kept as given by the constructor.
 */
package app.core.common.shared.support.misc;

import android.view.View;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.model.base.Result;
import com.sydevan.me.ui.home.profile.favorite.MyFavoriteProductFragment;

import java.util.List;

/** A favourite's details arrived: the host opens it on its customization; a failure is shown. */
public class CartAddObserver implements Observer<Result<ProductDbDto>> {
    public final MyFavoriteProductFragment fragment;
    public final View view;
    public final int position;
    public final CustomizationTable customizationTable;
    public final List cartTables;

    public CartAddObserver(MyFavoriteProductFragment fragment, View view, int position, CustomizationTable customizationTable, List cartTables) {
        this.fragment = fragment;
        this.view = view;
        this.position = position;
        this.customizationTable = customizationTable;
        this.cartTables = cartTables;
    }

    @Override
    public void onChanged(Result<ProductDbDto> result) {
        // Runs before either branch, so the progress stops on success, on failure and on a null
        // result alike.
        fragment.hideProgress();
        if (result != null && result.isSuccessful() && result.getData() != null) {
            fragment.host.onAddOnRequested(result.getData());
        } else if (result != null && fragment.getActivity() != null) {
            fragment.showMessage(result.getMsg());
        }
    }
}
