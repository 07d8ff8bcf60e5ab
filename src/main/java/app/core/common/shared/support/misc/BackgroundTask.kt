/*
 * Runs one of three background jobs picked by index, casting args to the type that job expects.
 * Index 0 hashes the view tree JSON with MD5 and builds and sends an indexing request only when
 * the digest is null or differs from the indexer's previous one. Index 1 wraps a single app event
 * in a list and passes it to the remote service wrapper as custom app events. Any other index
 * fetches app settings for the id and posts work to the login button's activity. Jobs 0 and 1 do
 * nothing while CrashShield flags their class as crashing, and they report any throwable to
 * CrashShield.
 */
package app.core.common.shared.support.misc

import com.facebook.AccessToken
import com.facebook.appevents.AppEvent
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.login.widget.LoginButton

// Runs one of several background jobs selected by index.
class BackgroundTask(
    @JvmField val index: Int,
    @JvmField val applicationId: String, // the view tree JSON for index 0,
                                // otherwise the application id
    @JvmField val args: Any
) : Runnable {
    override fun run() {
        when(index) {
            0 -> {
                val fetchIndexable = args as ViewIndexer
                // This is checked before the try, so a class already flagged as crashing does no
                // work at all.
                if (CrashShield.isObjectCrashing(ViewIndexer::class.java)) {
                    return
                }
                try {
                    val data = applicationId.toByteArray()
                    val indexingHash = Utility.hash("MD5", data)
                    val accessToken = AccessToken.getCurrentAccessToken()
                    // A null digest forces a send, so a failed hash never suppresses the request.
                    // Only a digest equal to previousDigest skips the send.
                    if (indexingHash == null || indexingHash != fetchIndexable.previousDigest) {
                        val result = ViewIndexer.buildIndexingRequest(applicationId, accessToken, FacebookSdk.getApplicationId())
                        fetchIndexable.sendRequest(result, indexingHash)
                    }
                } catch (t: Throwable) {
                    CrashShield.handleThrowable(t, ViewIndexer::class.java)
                }
            }
            1 -> {
                val event = args as AppEvent
                if (CrashShield.isObjectCrashing(CustomEventSender::class.java)) {
                    return
                }
                try {
                    val eventList = AppEventLists.of(event)
                    // The inner guard and catch charge failures to the wrapper class, separately
                    // from the outer sender class.
                    if (!CrashShield.isObjectCrashing(RemoteServiceWrapper::class.java)) {
                        try {
                            RemoteServiceWrapper.b(
                                RemoteServiceWrapper.EventType.CUSTOM_APP_EVENTS, applicationId, eventList)
                        } catch (th: Throwable) {
                            CrashShield.handleThrowable(th, RemoteServiceWrapper::class.java)
                        }
                    }
                } catch (t: Throwable) {
                    CrashShield.handleThrowable(t, CustomEventSender::class.java)
                }
            }
            else -> {
                val button = args as LoginButton
                val settings = FetchedAppSettingsManager.h(applicationId, false)
                // Posting through runOnUiThread keeps the work with the button off this background
                // thread.
                button.activity.runOnUiThread(
                    ConfigLiveDataO(
                        3,
                        button,
                        settings))
            }
        }
    }
}
