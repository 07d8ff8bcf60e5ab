/*
 * A service whose onBind always throws UnsupportedOperationException, so binding to it fails.
 * Defaults only returns the constant 512.
 */
package app.core.common.shared.support.misc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class StubService extends Service {
    public static final int DEFAULT_CODE = 0;

    public StubService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException();
    }

    public static final class Defaults {
        public static int defaultFlags() {
            return 512;
        }
    }
}
