package app.core.common.shared.support.misc;

import android.os.IBinder;

/** The binder of a custom-tabs callback, sent with ICustomTabsService.newSession. */
public interface CallbackBinder extends IBinder {
}
