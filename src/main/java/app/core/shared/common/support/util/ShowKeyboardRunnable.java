/*
 * A Runnable that asks the input method to show the keyboard for the given fragment's search
 * field.
 */
package app.core.shared.common.support.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.kfc.ksa.R;

import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Shows the keyboard on the search field. */
public class ShowKeyboardRunnable implements Runnable {
    private final LocationFragment fragment;

    public ShowKeyboardRunnable(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // It may run after the fragment is detached or its view destroyed; these checks avoid a
        // null dereference then.
        if (fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request, and the field generally needs focus for it to take
            // effect.
            imm.showSoftInput(fragment.getView().findViewById(R.id.et_search_address), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
