package app.core.common.shared.support.misc

import com.sydevan.me.mapstoreselection.ui.MapStoreSelectionFragment
import com.sydevan.me.ui.home.menu.cart.viewholders.CompleteCartViewHolder
import com.sydevan.me.ui.home.profile.orders.orderhistory.OrderHistoryFragment
import com.sydevan.me.ui.home.viewholders.InitialLocationBannerViewHolder
import com.google.android.exoplayer2.drm.DefaultDrmSession

/**
 * One Runnable serves several unrelated call sites; kind picks the branch and fixes what type
 * target must be, so a mismatched pair fails with a ClassCastException at run time.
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
            1 -> CompleteCartViewHolder.runDeferredAction(target as CompleteCartViewHolder)
            2 -> {
                val fragment = target as OrderHistoryFragment
                if (fragment.activity != null && fragment.view != null) {
                    // Pops back first, then navigates to destination 3, so the new screen is
                    // opened from the parent rather than on top of the order history.
                    fragment.navigationListener.onBackClicked()
                    fragment.navigationListener.navigateTo(3)
                }
            }
            3 -> InitialLocationBannerViewHolder.runDeferredAction(target as InitialLocationBannerViewHolder)
            4 -> {
                val job = target as ShieldedJob
                // Skips the job once CrashShield has flagged ShieldedJob as crashing, and routes
                // any throw from perform back to it instead of crashing the thread.
                if (!CrashShield.isCrashing(ShieldedJob::class.java)) {
                    try {
                        job.perform()
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(e, ShieldedJob::class.java)
                    }
                }
            }
            else -> (target as DefaultDrmSession).b(null)
        }
    }
}
