/*
 * A LiveData observer that copies each saved customization, null included, straight into the
 * customization screen's field, so the fragment holds the last value delivered.
 */
package support.app.core.common.shared.util;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.menu.Customization;
import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu;

/** The saved customization of the edited cart line. */
public class CustomizationObserver implements Observer<Customization> {
    public final CustomizeItemsFragmentMenu fragment;

    public CustomizationObserver(CustomizeItemsFragmentMenu fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Customization customization) {
        fragment.customization = customization;
    }
}
