/*
 * An observer that closes the customization screen through its host when it receives a true event.
 */
package support.app.core.common.shared.util;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu;

/** The customized product is in the cart: the host closes the screen. */
public class IndexedObserver implements Observer<Event<Boolean>> {
    public final CustomizeItemsFragmentMenu fragment;
    public final int kind;

    public IndexedObserver(CustomizeItemsFragmentMenu fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Event<Boolean> event) {
        // Acts only on TRUE data in an event not yet handled; it reads the flag without marking
        // the event handled, and ignores false or null data.
        if (event != null && !event.isAlreadyHandled() && Boolean.TRUE.equals(event.getData())) {
            fragment.host.closeScreen();
        }
    }
}
