package app.core.common.shared.support.misc

import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment
import com.sydevan.me.ui.onboarding.profilecreation.CreateProfileFragment
import com.facebook.login.widget.ToolTipPopup
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Runs one of several unrelated tasks chosen by kind; target must be the type that kind expects,
 * or the cast throws ClassCastException.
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
                if (receiver.viewModel.repository.storage.state.locationRequested) {
                    receiver.requestLocation()
                }
                receiver.viewModel.refresh()
            }
            1 -> {
                CreateProfileFragment.handleDelayedAction(target as CreateProfileFragment)
            }
            2 -> {
                val receiver: ToolTipPopup = target as ToolTipPopup
                // Once CrashGuard reports ToolTipPopup as crashing, the call is skipped entirely;
                // any other throwable is handed to CrashGuard instead of propagating.
                if (CrashGuard.isCrashing(ToolTipPopup::class.java)) {
                    return
                }
                try {
                    receiver.a()
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(th, ToolTipPopup::class.java)
                }
            }
            3 -> {
                val receiver = target as DashMediaSource
                val staticValue: Int = DashMediaSource.N
                receiver.u(false)
            }
            4 -> {
                (target as StateController).setState(2)
            }
            else -> {
                val receiver = target as FirebaseMessaging
                val store: com.google.firebase.messaging.a = FirebaseMessaging.m
                val autoInit: FirebaseMessaging.a = receiver.g
                // An explicit auto-init setting wins over the app's data collection default
                val enabled = synchronized(autoInit) {
                    autoInit.a()
                    autoInit.c ?: autoInit.`this$0`.a_4.j()
                }
                if (enabled) {
                    receiver.e()
                }
            }
        }
    }
}
