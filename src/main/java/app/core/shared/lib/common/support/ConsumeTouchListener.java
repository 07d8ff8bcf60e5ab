/*
 * Returning true marks every touch as handled, so views underneath never receive it.
 */
package app.core.shared.lib.common.support;

import android.view.MotionEvent;
import android.view.View;

/** Takes the touches of the screen so they do not reach the screen below. */
public class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
