package app.core.common.shared.support.misc

import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity

import com.sydevan.me.mapstoreselection.ui.MapStoreSelectionFragment
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment
import com.facebook.GraphRequest
import com.facebook.internal.FetchedAppSettingsManager

import java.util.Locale

import org.json.JSONArray

class TaskRunnable
constructor(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // Kinds 1 and 2 call straight into the fragment with no attached-view check, unlike
            // DispatchRunnable.
            0 -> (target as ComponentActivity).invalidateMenu()
            1 -> (target as MapStoreSelectionFragment).startQrScanner()
            2 -> (target as DriveThruFragment).showQrScanner()
            3 -> {
                val applicationId = target as String

                // The whole request runs inside the guard; a throw before the last step leaves
                // isCheckingSession unchanged.
                if (!CrashShield.isCrashing(AppIndexingManager::class.java)) try {
                    // Prepare the parameters
                    val postParameters = Bundle()
                    val context = SdkEnvironment.getApplicationContext()
                    val identifiers = AdvertisingIdentifiers.factory.fromContext(context)
                    val extInfoArray = JSONArray()
                    // extinfo is positional: model, advertiser id or empty string, a fixed "0",
                    // the flag as "1"/"0", then locale, so slots must keep this order.
                    extInfoArray.put(Build.MODEL ?: "")
                    if (identifiers?.getAdvertiserId() != null) {
                        extInfoArray.put(identifiers.getAdvertiserId())
                    } else {
                        extInfoArray.put("")
                    }
                    extInfoArray.put("0")
                    extInfoArray.put(if (DeviceInfo.isFlagged()) "1" else "0")
                    var locale: Locale? = null
                    try {
                        // A failure reading the configuration falls through to Locale.getDefault,
                        // so the locale slot is never missing.
                        locale = SdkEnvironment.getApplicationContext().resources.configuration.locale
                    } catch (e: Exception) {
                        // fall back to the default locale below
                    }
                    val resolvedLocale = locale ?: Locale.getDefault()
                    // Gives language_country, for example "en_US"; an empty country still leaves
                    // the trailing underscore, as in "en_".
                    extInfoArray.put(resolvedLocale.language + "_" + resolvedLocale.country)
                    postParameters.putString("device_session_id", AppIndexingManager.getDeviceSessionId())
                    postParameters.putString("extinfo", extInfoArray.toString())

                    // Send GraphRequest
                    val response =
                        GraphRequest.c.i(String.format(Locale.US, "%s/app_indexing_session", applicationId), postParameters, null)
                            .c()

                    // Process Response
                    val jsonResponse = response.b
                    // A missing body or missing key counts as disabled.
                    val isAppIndexingEnabled = (null != jsonResponse
                            && jsonResponse.optBoolean("is_app_indexing_enabled", false))

                    AppIndexingManager.isAppIndexingEnabled.set(isAppIndexingEnabled)

                    // When disabled the session id is dropped; when enabled the indexer is
                    // scheduled, if one exists.
                    if (!AppIndexingManager.isAppIndexingEnabled.get())
                        AppIndexingManager.currentDeviceSessionId = null
                    else
                        AppIndexingManager.indexer?.schedule()

                    AppIndexingManager.isCheckingSession = false
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(e, AppIndexingManager::class.java)
                }
            }
            else -> (target as FetchedAppSettingsManager.a).c()
        }
    }
}
