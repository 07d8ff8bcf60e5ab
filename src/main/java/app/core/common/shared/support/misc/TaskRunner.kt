package app.core.common.shared.support.misc

import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu

/**
 * Posts one of two deferred jobs; kind decides what target and argument must be. Kind 0 shows a
 * message on the customisation screen, as DelayedMessageRunnable does.
 */
class TaskRunner(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val menu = target as CustomizeItemsFragmentMenu; val item = argument as String?
                if (menu.host != null) {
                    menu.showMessage(item)
                    menu.host.showProgress()
                }
            }
            else -> throw IllegalArgumentException("Unknown task kind $kind")
        }
    }

    /** A unit of work run by the caller. */
    interface Task {
        fun perform()
    }
}
