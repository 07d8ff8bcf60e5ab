/*
 * Runs one UI action chosen by kind: 0 refreshes an activity's options menu, 1 starts the map
 * fragment's QR scanner, 2 shows a location fragment's scanner; other kinds throw.
 */
package app.core.common.shared.support.misc


import android.app.Activity

import com.sydevan.me.mapstoreselection.ui.MapStoreSelectionFragment
import com.sydevan.me.ui.home.location.dinein.DineInFragment
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment



class TaskRunnable
constructor(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as Activity).invalidateOptionsMenu()
            1 -> (target as MapStoreSelectionFragment).startQrScanner()
            // Any target that is not a DineInFragment is cast to DriveThruFragment.
            2 -> if (target is DineInFragment) target.showQrScanner() else (target as DriveThruFragment).showQrScanner()
            else -> throw IllegalArgumentException("Unknown runnable kind $kind")
        }
    }
}
