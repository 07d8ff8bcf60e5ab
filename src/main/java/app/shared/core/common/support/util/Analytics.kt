/*
 * Logs side-menu clicks and screen-tagged events through App.analytics.
 */
package app.shared.core.common.support.util

import android.os.Bundle
import com.sydevan.me.App

/** Click and screen events of the side menu, logged through the app's event log. */
object Analytics {
    @JvmStatic
    fun trackClick(name: String) {
        val bundle = Bundle()
        // The clicked item's name goes under EventAction, and every click shares one event name.
        bundle.putString("EventAction", name)
        App.analytics.logEvent(bundle, "SideMenuClick")
    }

    @JvmStatic
    fun trackEvent(name: String, screen: String, bundle: Bundle) {
        // Adds Screen to the caller's bundle, which is changed in place.
        bundle.putString("Screen", screen)
        App.analytics.logEvent(bundle, name)
    }
}
