/*
 * Handles taps on the home screen's native-display message card. The listener is built with a kind
 * code, and only kind 0 acts: it sends an analytics event labelled with the message title and asks
 * the activity to remove the message.
 */
package app.core.common.shared.support.misc;

import android.os.Bundle;
import android.view.View;

import com.sydevan.me.App;
import com.sydevan.me.nativedisplay.CTNativeDisplayMessage;
import com.sydevan.me.ui.home.HomeActivity;

/** Kind 0: a tap on the native-display card logs the tap and closes the card. */
public final class NativeMessageClickListener implements View.OnClickListener {
    private final int kind;
    private final HomeActivity activity;
    private final CTNativeDisplayMessage message;

    public NativeMessageClickListener(int kind, HomeActivity activity, CTNativeDisplayMessage message) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // Any other kind makes the click do nothing.
        if (kind == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("EventAction", "ToastMessageClick");
            // A null message logs an empty label instead of failing.
            bundle.putString("EventLabel", message == null ? "" : message.title);
            App.analytics.logEvent(bundle, "ToastMessage");
            activity.removeNativeDisplayMessage();
        }
    }
}
