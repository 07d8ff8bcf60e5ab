package app.core.common.shared.support.misc

import com.sydevan.me.mapstoreselection.ui.MapStoreSelectionFragment

/**
 * One Runnable serves several unrelated call sites; kind picks the branch and fixes what type
 * target must be, so a mismatched pair fails with a ClassCastException at run time. Kinds 1 and up
 * are left out: their targets are classes the first commit lacks (see README).
 */
class DispatchRunnable
constructor(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as MapStoreSelectionFragment
                // Only act while the fragment is still attached and has a view
                if (fragment.activity != null && fragment.view != null) {
                    fragment.startQrScanner()
                }
            }
        }
    }
}
