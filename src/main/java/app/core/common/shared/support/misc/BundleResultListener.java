/*
 * Callback interface receiving a Bundle together with a String.
 */
package app.core.common.shared.support.misc;

import android.os.Bundle;

public interface BundleResultListener {
    void onResult(Bundle bundle, String str);
}
