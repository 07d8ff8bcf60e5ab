package com.sydevan.gms.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import app.core.shared.common.support.util.LocationResultListener
import app.core.shared.common.support.util.PermissionUtils
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment
import com.sydevan.me.ui.home.location.dinein.DineInFragment
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment

/**
 * Fetches the device position through the platform LocationManager (no Play services needed):
 * the newest last-known fix when there is one, else the first update from an enabled provider
 * other than the passive one (none fails the request).
 * Each fix's own time is stored as the last location time.
 */
class LocationUtils private constructor(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var updates: LocationListener? = null

    fun requestLocation(listener: LocationResultListener) {
        fetch(listener::onLocationChanged, listener::onLocationFailed)
    }

    /** The pickers' location: each screen takes the fix in its own callback; no fix leaves it as it is. */
    fun requestLocationUpdates(fragment: DineInFragment) = fetch(fragment::onLocationUpdated) {}

    fun requestLocationUpdates(fragment: DriveThruFragment) = fetch(fragment::onLocationReceived) {}

    fun startLocationUpdates(fragment: DeliveryPickupFragment) = fetch(fragment::onLocationReceived) {}

    @SuppressLint("MissingPermission")
    private fun fetch(onFix: (Location) -> Unit, onFailure: () -> Unit) {
        stopLocationUpdates()
        val providers = manager.getProviders(true)
        if (providers.isEmpty()) {
            onFailure()
            return
        }
        val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (last != null) {
            deliver(last, onFix)
            return
        }
        // The passive provider only relays fixes that others asked for, so updates come from another one.
        val provider = providers.firstOrNull { it != LocationManager.PASSIVE_PROVIDER } ?: return onFailure()
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                stopLocationUpdates()
                deliver(location, onFix)
            }
        }
        updates = listener
        manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
    }

    private fun deliver(location: Location, onFix: (Location) -> Unit) {
        PrefManager.saveLastLocationTime(location.time)
        onFix(location)
    }

    fun stopLocationUpdates() {
        updates?.let { manager.removeUpdates(it) }
        updates = null
    }

    companion object {
        private var instance: LocationUtils? = null

        @JvmStatic
        fun getInstance(activity: Activity): LocationUtils {
            return instance ?: LocationUtils(activity.applicationContext).also { instance = it }
        }
    }
}
