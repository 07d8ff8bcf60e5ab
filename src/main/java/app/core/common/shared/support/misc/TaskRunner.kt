package app.core.common.shared.support.misc

import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu
import com.facebook.appevents.AccessTokenAppIdPair

/**
 * Posts one of two deferred jobs; kind decides what target and argument must be.
 */
class TaskRunner(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val menu = target as CustomizeItemsFragmentMenu; val item = argument as String?
                if (menu.host != null) {
                    menu.getTeestItem(item)
                    menu.host.showProgress()
                }
            }
            else -> {
                val pair = target as AccessTokenAppIdPair; val events = argument as xu2
                // The call is skipped when x50.b reports l9 as flagged, and any throwable is
                // passed to x50.a instead of propagating.
                if (!x50.b(l9::class.java)) {
                    try {
                        m9.a(pair, events)
                    } catch (e: Throwable) {
                        x50.a(e, l9::class.java)
                    }
                }
            }
        }
    }
}
