package app.core.common.shared.support.misc

import app.core.common.shared.support.helpers.PermissionHelper
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment

/**
 * Runs one of several unrelated tasks chosen by kind; target must be the type that kind expects,
 * or the cast throws ClassCastException. (Kinds 1 and 4 are left out: see README.)
 */
class TaskDispatcher(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val receiver = target as DriveThruFragment
                val NO_VALUE: Int = DriveThruFragment.NO_VALUE
                // The task may run after the fragment is detached, so it stops before touching the
                // view model or activity.
                if (!receiver.isAdded || receiver.getActivity() == null) {
                    return
                }
                if (PermissionHelper.hasLocationPermission(receiver.activity)) {
                    PermissionHelper.requestLocation(receiver.activity, receiver)
                }
                receiver.viewModel.refresh()
            }
            else -> throw IllegalArgumentException("Unknown task kind $kind")
        }
    }
}
