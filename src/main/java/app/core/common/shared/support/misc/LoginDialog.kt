/*
 * Builds a web dialog's request URI under the dialog authority: "oauth" maps to oauth/authorize,
 * and any other action maps to the Graph API version, then /dialog/, then the action. Null
 * parameters become an empty Bundle.
 */
package app.core.common.shared.support.misc

import android.net.Uri
import android.os.Bundle

class LoginDialog(url: String, parameters: Bundle?) :
    WebDialogBase(url, parameters) {
    init {
        var params = parameters
        if (params == null) {
            params = Bundle()
        }
        var uri: Uri
        if (url == "oauth") {
            uri = Utility.buildUri(
                ServerProtocol.getDialogAuthority(), "oauth/authorize", params)
        } else {
            uri = Utility.buildUri(
                ServerProtocol.getDialogAuthority(), FacebookSdk.getGraphApiVersion() + "/dialog/" + url, params)
        }

        if (!CrashShield.isObjectCrashing(this)) {
            try {
                requestUri = uri
            } catch(t: Throwable) {
                CrashShield.handleThrowable(t, this)
            }
        }
    }
}
