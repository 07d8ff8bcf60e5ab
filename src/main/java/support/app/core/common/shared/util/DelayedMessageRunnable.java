/*
 * A Runnable, posted with a delay, that shows a message on the customization screen.
 */
package support.app.core.common.shared.util;

import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu;

/** Shows a message on the customization screen a moment after it opened. */
public class DelayedMessageRunnable implements Runnable {
    public final int kind;
    public final CustomizeItemsFragmentMenu fragment;
    public final String message;

    public DelayedMessageRunnable(int kind, CustomizeItemsFragmentMenu fragment, String message) {
        this.kind = kind;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // The fragment may already be detached when this fires; with no activity the message is
        // dropped rather than shown.
        if (fragment.getActivity() != null) {
            fragment.showMessage(message);
        }
    }
}
