/*
 * The onClick body is empty; registering this listener on a view is what takes the tap.
 */
package app.core.common.shared.support.misc;

import android.view.View;

/** Takes a click so it does not reach the views behind. */
public class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
