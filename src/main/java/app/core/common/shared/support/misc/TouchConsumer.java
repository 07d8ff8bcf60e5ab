/*
 * A touch listener that holds a kind number and consumes every touch it receives.
 */
package app.core.common.shared.support.misc;

import android.view.MotionEvent;
import android.view.View;

/** Takes the touches of a screen so they do not reach the screen below it. */
public class TouchConsumer implements View.OnTouchListener {
    public final int kind;

    public TouchConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch as handled, so none passes on to the views behind.
        return true;
    }
}
