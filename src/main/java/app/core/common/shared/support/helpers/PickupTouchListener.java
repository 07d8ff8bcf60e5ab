/*
 * A touch listener that shows an oops dialog when the finger is lifted, using texts from the
 * fragment's string resources. It consumes every touch event, so the row itself never reacts.
 */
package app.core.common.shared.support.helpers;

import android.view.MotionEvent;
import android.view.View;

import com.kfc.ksa.R;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;
import com.sydevan.me.util.DialogHelper;

/** A tap on the disabled store-pickup row says the option is not available. */
public class PickupTouchListener implements View.OnTouchListener {
    private final DriveThruFragment fragment;

    public PickupTouchListener(DriveThruFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP triggers the dialog, so one tap shows it once rather than on both down
        // and up. A fragment with no context is skipped because it cannot build the dialog.
        if (event.getAction() == MotionEvent.ACTION_UP && fragment.getContext() != null) {
            DialogHelper.showMessage(fragment.getContext(), fragment.getString(R.string.oops),
                    fragment.getString(R.string.pickup_option_unavailable));
        }
        return true;
    }
}
