/*
 * Implements several callback interfaces in one class, with index choosing what most of them do.
 * accept logs or ignores a Throwable, or hands it to the address repository's error handler. apply
 * reads the first column of the next cursor row as a Long. run either does nothing or signals that
 * an order sync has completed. onCompleted with index 12 turns on protected mode once activated.
 * With any other index it installs a crash handler once and, when CrashShield is enabled, uploads
 * stored crash reports as one batch of POST requests. onFailure logs place lookups that fail with
 * an ApiException.
 */
package app.core.common.shared.support.misc

import android.database.Cursor
import android.util.Log
import com.facebook.GraphRequest
import com.facebook.appevents.integrity.ProtectedModeManager
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentData
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.plateform.api.repo.AddressADPRepo
import com.plateform.api.repo.OrderAdpRepo
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList

// Shared implementation of several callbacks; index selects the behaviour.
class TaskDispatcher3(@JvmField val index: Int) :
    Action, Consumer, OnFailureListener, FeatureManager.Callback, ErrorListener, EventStore.Mapper {
    /**
     * Indexes 2, 3, 9 and 10 drop the value, and 5 and 7 log it. Every other index, including 0,
     * passes it to AddressADPRepo.onError, so value must be a Throwable there.
     */
    override fun accept(value: Any?) {
        when(index) {
            2 -> {}
            3 -> {}
            5 -> {
                val e = value as Throwable
                Log.d("qv1", "clearSaveCustomization: " + e)
            }
            7 -> {
                val e = value as Throwable
                Log.e("MenuRepo", "updateCart: ", e)
            }
            9 -> {}
            10 -> {}
            else -> AddressADPRepo.onError(value as Throwable)
        }
    }

    override fun apply(value: Any?): Any? {
        val cursor = value as Cursor
        // An empty or exhausted cursor yields 0L, so a stored zero and a missing row look the same
        // to the caller.
        return if (cursor.moveToNext()) cursor.getLong(0) else 0L
    }

    /**
     * Errors are ignored for every index.
     */
    override fun onError(e: Exception) {}

    override fun onCompleted(activated: Boolean) {
        when(index) {
            12 -> {
                if (activated) {
                    if (!CrashShield.isObjectCrashing(ProtectedModeManager::class.java)) {
                        try {
                            ProtectedModeManager.b = true
                            ProtectedModeManager.a()
                        } catch (t: Throwable) {
                            CrashShield.handleThrowable(t, ProtectedModeManager::class.java)
                        }
                    }
                }
            }
            else -> {
                if (activated) {
                    // Holding CrashHandler.lock makes the check-then-install one step, so two
                    // completions here cannot both install a handler.
                    synchronized(CrashHandler.lock) {
                        if (UserSettings.isAutoLogEnabled()) {
                            CrashHandler.sendExceptionReports()
                        }
                        if (CrashHandler.instance != null) {
                            Log.w("t.tc.mtm.slky.cegcp.wstuiw.w50", "Already enabled!")
                        } else {
                            // The current default handler is passed into the new CrashHandler
                            // before it is replaced.
                            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                            CrashHandler.instance = CrashHandler(defaultHandler)
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                        }
                    }
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        ExceptionReports.enabled = true
                        if (UserSettings.isAutoLogEnabled() && !Utility.isRestricted()) {
                            val reportDir = InstrumentFiles.getReportDir()
                            var files: Array<File>
                            // A missing report directory and a null listFiles result both become
                            // an empty array, so no requests are built.
                            if (reportDir == null) {
                                files = emptyArray()
                            } else {
                                files = reportDir.listFiles(ReportFileFilter()) ?: emptyArray()
                            }
                            val requests = ArrayList<GraphRequest>()
                            for (file in files) {
                                val data = InstrumentData(file)
                                if (data.b()) {
                                    val json = JSONObject()
                                    try {
                                        json.put("crash_shield", data.toString())
                                        // Each report posts to the application id followed by
                                        // /instruments, with the report text under crash_shield. A
                                        // JSONException drops only that file.
                                        val path = String.format("%s/instruments", FacebookSdk.getApplicationId())
                                        requests.add(GraphRequest.newPostRequest(null, path, json, ReportUploadCallback(data)))
                                    } catch (e: JSONException) {
                                    }
                                }
                            }
                            // All qualifying reports go out as one batch on the SDK executor.
                            // Nothing is sent when no file qualified.
                            if (!requests.isEmpty()) {
                                val batch = RequestBatch(requests)
                                Checks.notNull(batch)
                                BatchTask(batch).executeOnExecutor(FacebookSdk.getExecutor())
                            }
                        }
                        // Set even when auto logging is off or restricted, since it sits outside
                        // that upload branch.
                        CrashShield.enabled = true
                    }
                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                    }
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        if (e is ApiException) {
            e.statusCode
            Log.e("AutoCompleteUtils", "Place not found: " + e.message)
        }
    }

    /**
     * Indexes 0, 1, 4, 6 and 8 do nothing. Any other index reports that the order sync has
     * completed.
     */
    override fun run() {
        when(index) {
            0, 1 -> {}
            4 -> {}
            6 -> {}
            8 -> {}
            else -> OrderAdpRepo.onSyncComplete()
        }
    }
}
