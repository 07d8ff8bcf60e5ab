/*
 * Gathers unrelated static helpers in one singleton that also acts as a task continuation, a
 * component registrar and an in-app bitmap downloader. Its largest routine peeks at the leading
 * boxes of a media file and decides from their types and brands whether the file is accepted,
 * using boxTypes as the shared list of accepted brands. The permission helpers all funnel into
 * checkOpPermission, which combines a runtime permission check with an app-op check and reports
 * -1, -2 or 0. The remaining helpers stand alone: byte-array concatenation, comparison and xor,
 * placeholder formatting, network and device queries, and clearing bits of a stored encryption
 * flag.
 */
package app.core.common.shared.support.misc

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.sydevan.me.App
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.clevertap.android.sdk.bitmap.HttpBitmapLoader
import com.clevertap.android.sdk.cryption.CryptHandler
import com.clevertap.android.sdk.network.DownloadedBitmap
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

import java.io.IOException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.experimental.xor

/**
 * Shared utility class for common operations.
 */
object NetworkUtils : Continuation<Any?, Void?>, ComponentRegistrar,
    BitmapDownloader {

    /**
     * Builds the component from the Context that the locator supplies; nothing else is read from
     * the container.
     */
    override fun createComponent(container: ServiceLocator): ContextComponent {
        return ContextComponent(container.get(Context::class.java))
    }

    /**
     * Ignores the task and its result and ends the chain with null.
     */
    override fun then(task: Task<Any?>): Void? {
        return null
    }

    /**
     * Wraps the link in a request and hands it to the CleverTap HTTP loader as an in-app bitmap
     * download, returning whatever that loader produces.
     */
    override fun downloadBitmap(link: String): DownloadedBitmap {
        val request = BitmapRequest(link)
        return HttpBitmapLoader.getHttpBitmap(HttpBitmapLoader.HttpBitmapOperation.DOWNLOAD_INAPP_BITMAP, request)
    }


    // Brands in the ftyp box that mark the file as supported.
    @JvmField
    val boxTypes = intArrayOf(
        1769172845,
        1769172786,
        1769172787,
        1769172788,
        1769172789,
        1769172790,
        1769172793,
        1635148593,
        1752589105,
        1751479857,
        1635135537,
        1836069937,
        1836069938,
        862401121,
        862401122,
        862417462,
        862417718,
        862414134,
        862414646,
        1295275552,
        1295270176,
        1714714144,
        1801741417,
        1295275600,
        1903435808,
        1297305174,
        1684175153,
        1769172332,
        1885955686
    )


     /**
      * Walks the top-level boxes by peeking only, within a window of at most 4096 bytes. It
      * accepts the file when a type box lists an accepted brand and reaching a stopping type
      * matches allowNested. It returns false early for a box smaller than its own header or a
      * brand box shorter than eight bytes.
      */
     @JvmStatic
     @Throws(IOException::class)
        fun validateMp4Structure(
            input: StreamReader,
            allowNested: Boolean,
            allowAtomWithoutFreeBoxes: Boolean
        ): Boolean {
            val length = input.getLength()
            // For the window size, an input of 500 bytes gives 500, while an input of 10000 bytes
            // or of unknown length (-1) gives 4096.
            var bufferSize = (if (length != -1L && length <= 4096L) length else 4096L).toInt()
            val atomHeader = ByteReader(64)
            // Counts the header and payload bytes consumed so far; the loop ends once this reaches
            // the window.
            var atomsRead = 0
            var foundGoodFileType = false
            var isMoov = false
            while (atomsRead < bufferSize) {
                atomHeader.reset(8)
                // Stops when fewer than eight bytes remain to peek.
                if (!input.peekFully(atomHeader.data, 0, 8, true)) {
                    break
                }
                var atomSize = atomHeader.readUnsignedInt()
                val atomType = atomHeader.readInt()
                var atomHeaderBytesRead = 8
                if (atomSize == 1L) {
                    // The extended size variant is used.
                    input.peekInto(8, 8, atomHeader.data)
                    // The header now spans 16 bytes, and the size check and payload arithmetic
                    // below subtract that length.
                    atomHeaderBytesRead = 16
                    atomHeader.setLimit(16)
                    atomSize = atomHeader.readUnsignedLong()
                } else if (atomSize == 0L) {
                    // The atom extends to the end of the file.
                    val inputLength = input.getLength()
                    // With an unknown length the size stays 0, and the next check rejects the file
                    // because 0 is smaller than the 8-byte header.
                    if (inputLength != -1L) {
                        // Adds the header length back so that atomSize keeps meaning header plus
                        // payload, as in the other cases.
                        atomSize = inputLength - input.getPeekPosition() + atomHeaderBytesRead
                    }
                }
                if (atomSize < atomHeaderBytesRead) {
                    // The file is invalid because the atom size is too small for its header.
                    return false
                }
                // Only the header is counted here, so for a container the loop next reads its
                // children as ordinary boxes.
                atomsRead += atomHeaderBytesRead
                if (atomType == 1836019574) {
                    // Extend the search over the contents of the moov atom.
                    bufferSize += atomSize.toInt()
                    if (length != -1L && bufferSize > length) {
                        bufferSize = length.toInt()
                    }
                    continue
                } else if (atomType == 1836019558 || atomType == 1836475768) {
                    // We've handled any file type atom and the movie atom, so we can stop searching.
                    isMoov = true
                    // Records that a stopping type was reached; the final check compares this with
                    // allowNested.
                    break
                }

                // A box whose payload reaches or passes the end of the window ends the search
                // without being read.
                if (atomsRead + (atomSize - atomHeaderBytesRead) >= bufferSize) {
                    break
                }
                val atomDataSize = (atomSize - atomHeaderBytesRead).toInt()
                atomsRead += atomDataSize
                // The type box's payload is read in four-byte words: a major brand, then a minor
                // version, then compatible brands.
                if (atomType == 1718909296) {
                    if (atomDataSize < 8) {
                        return false
                    }
                    atomHeader.reset(atomDataSize)
                    input.peekInto(0, atomDataSize, atomHeader.data)
                    // For example, 16 payload bytes give four words; index 1 is skipped, and
                    // indices 0, 2 and 3 are tested as brands.
                    val compatibleBrandCount = atomDataSize / 4
                    for (i in 0 until compatibleBrandCount) {
                        if (i == 1) {
                            // This index refers to the minorVersion, not a brand, so skip it.
                            atomHeader.skipBytes(4)
                        } else {
                            val brand = atomHeader.readInt()
                            // A brand passes when its upper three bytes match the fixed prefix,
                            // when allowAtomWithoutFreeBoxes is set and it equals the extra brand,
                            // or when boxTypes contains it.
                            if (brand ushr 8 == 0x00336770 ||
                                allowAtomWithoutFreeBoxes && brand == 1751476579 || boxTypes.contains(
                                    brand
                                )
                            ) {
                                foundGoodFileType = true
                                break
                            }
                        }
                    }
                    // A type box without any accepted brand rejects the file at once.
                    if (!foundGoodFileType) {
                        return false
                    }
                } else if (atomDataSize != 0) {
                    // Moves the peek position past the payload so that the next header is read at
                    // the following box.
                    input.advancePeekPosition(atomDataSize)
                }
            }
            // Both conditions must hold: an accepted brand was seen, and allowNested is true
            // exactly when the loop stopped at one of the two stopping types.
            return foundGoodFileType && allowNested == isMoov
        }


    @JvmStatic
    fun checkNotNull(reference: Any?, errorMessage: String?) {
        if (reference == null) {
            throw NullPointerException(errorMessage)
        }
    }

    @JvmStatic
    fun checkArgument(expression: Boolean, errorMessage: String?) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    @JvmStatic
    fun checkNonNegative(length: Int) {
        if (length < 0) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Checks the gservices read permission for the current binder caller. The caller's package is
     * filled in only when the call comes from this process; otherwise checkOpPermission looks it
     * up by uid.
     */
    @JvmStatic
    fun getGservicesStatus(context: Context): Int {
        val pid = Binder.getCallingPid()
        var callerPackage: String? = null
        if (pid == Process.myPid()) {
            callerPackage = context.packageName
        }
        return checkOpPermission(
            context,
            "com.google.android.providers.gsf.permission.READ_GSERVICES",
            pid,
            Binder.getCallingUid(),
            callerPackage
        )
    }

    /**
     * Checks a permission for this process using its own pid, uid and package name.
     */
    @JvmStatic
    fun checkPermissionForSelf(context: Context, permission: String): Int {
        var callerPackage: String? = context.packageName
        val pid = Process.myPid()
        return checkOpPermission(context, permission, pid, Process.myUid(), callerPackage)
    }

    /**
     * Returns -1 when the runtime permission is denied or no package belongs to the uid. It
     * returns 0 when the permission is granted and either no app op maps to it or the op is
     * allowed, and -2 when the op check gives a non-zero mode.
     */
    @JvmStatic
    fun checkOpPermission(
        context: Context,
        permission: String,
        pid: Int,
        uid: Int,
        callerPackage: String?
    ): Int {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return -1
        }
        // A null op ends the check with 0, since the runtime permission has already passed.
        val op = OpsUtils.permissionToOp(permission) ?: return 0
        var packageName = callerPackage
        if (packageName == null) {
            val packagesForUid = context.packageManager.getPackagesForUid(uid)
            // When no package name is given, the first package registered for the uid is used.
            packageName = if (packagesForUid == null || packagesForUid.size <= 0) {
                return -1
            } else {
                packagesForUid[0]
            }
        }
        val myUid = Process.myUid()
        // A different uid or package goes through the proxy-op note; only a call about this app
        // itself on API 29 and above uses the two-step check.
        val mode: Int = if (myUid != uid || !PackageUtils.isSame(context.packageName, packageName)) {
            OpsUtils.noteProxyOpNoThrow(
                OpsUtils.getSystemService(
                    context, AppOpsManager::class.java
                ), op, packageName
            )
        } else if (Build.VERSION.SDK_INT >= 29) {
            val appOpsManager = AppOpsCompat.getAppOpsManager(context)
            var proxyPermissionResult =
                AppOpsCompat.checkOpNoThrow(appOpsManager, op, Binder.getCallingUid(), packageName)
            // The second check, against this app's own op package, runs only when the first check,
            // for the binder caller, returned 0.
            if (proxyPermissionResult == 0) {
                proxyPermissionResult =
                    AppOpsCompat.checkOpNoThrow(appOpsManager, op, uid, AppOpsCompat.getOpPackageName(context))
            }
            proxyPermissionResult
        } else {
            OpsUtils.noteProxyOpNoThrow(
                OpsUtils.getSystemService(
                    context, AppOpsManager::class.java
                ), op, packageName
            )
        }
        // -2 when the app op is not allowed, 0 when granted.
        return if (mode != 0) -2 else 0
    }


    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun concatBytes(vararg inputs: kotlin.ByteArray): ByteArray {
        var totalLength = 0
        for (input in inputs) {
            // The test is written as a subtraction so that it cannot overflow itself; a
            // totalLength of 10 followed by an input of Int.MAX_VALUE - 5 bytes throws.
            if (totalLength > Int.MAX_VALUE - input.size) {
                throw GeneralSecurityException("exceeded size limit")
            }
            totalLength += input.size
        }
        val res = ByteArray(totalLength)
        var pos = 0
        for (input in inputs) {
            // Inputs are copied in argument order, so sizes 3 and 5 place the second array at
            // index 3 of an 8-byte result.
            input.copyInto(res, pos)
            pos += input.size
        }
        return res
    }

    /**
     * Returns true if the two byte arrays have the same size and contain the same bytes.
     */
    @JvmStatic
    fun bytesEqual(a: ByteArray?, b: ByteArray?): Boolean {
        // A null on either side gives false, including when both are null.
        if (a == null || b == null) return false
        var result = 0
        if (a.size != b.size) {
            return false
        }

        // Differences are ORed into result across every byte instead of returning at the first
        // mismatch, so the loop always runs the full length.
        for (i in a.indices) {
            result = result or (a[i].toInt() xor b[i].toInt())
        }

        return result == 0
    }


    /**
     * Writes the xor of the next size bytes of xIn and yIn into res.
     */
    @JvmStatic
    fun xorBuffers(res: ByteBuffer, xIn: ByteBuffer, yIn: ByteBuffer, size: Int) {
        // All three buffers need size bytes remaining, and each get and put advances its buffer's
        // position, by size in total.
        if (size < 0 || xIn.remaining() < size || yIn.remaining() < size || res.remaining() < size) {
            throw IllegalArgumentException(
                "That combination of buffers, offsets and length to xor " +
                        "result in out-of-bond accesses."
            )
        }

        for (i in 0 until size) {
            res.put((xIn.get() xor yIn.get()))
        }
    }

    /*
     * Returns a new array of len bytes holding the xor of x from xOffset and y from yOffset.
     */
    @JvmStatic
    fun xorRange(x: ByteArray, xOffset: Int, y: ByteArray, yOffset: Int, len: Int): ByteArray {
        // The bound is written as size minus len so that no sum can overflow; for example, x of 10
        // bytes with len 4 accepts an xOffset up to 6.
        if (len < 0 || x.size - len < xOffset || y.size - len < yOffset) {
            throw IllegalArgumentException(
                "That combination of buffers, offsets and length to xor " +
                        "result in out-of-bond accesses."
            )
        }
        val res = ByteArray(len)
        for (i in 0 until len) {
            res[i] = (x[i + xOffset] xor y[i + yOffset])
        }
        return res
    }

    /*
     * Returns x ^ y for two arrays of the same length.
     */
    @JvmStatic
    fun xorArrays(x: ByteArray, y: ByteArray): ByteArray {
        // Unequal lengths throw IllegalArgumentException before any xor is done.
        require(x.size == y.size) { "The lengths of x and y should match." }

        return xorRange(x, 0, y, 0, x.size)
    }

    /**
     * Scans only the direct children, in order, and returns the first TextView whose text equals
     * text, or null when none does.
     */
    @JvmStatic
    fun findToolbarTextView(toolbar: Toolbar, text: CharSequence): TextView? {
        // Iterate over all the Toolbar's children to find the TextView.
        for (i in 0 until toolbar.childCount) {
            val child = toolbar.getChildAt(i)
            if (child is TextView) {
                val textView = child
                if (TextUtils.equals(textView.text, text)) {
                    return textView
                }
            }
        }
        return null
    }

    /**
     * Returns whether a Wi-Fi or mobile network is connected.
     */
    @JvmStatic
    val isNetworkConnected: Boolean
        get() {
            // Reaches the ConnectivityManager through the application singleton, so no Context
            // argument is needed.
            val connMgr = App.instance.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            var isWifi = false
            var isMobile = false
            for (aNet in connMgr.getAllNetworkInfo()) {
                if (aNet.typeName.equals(
                        "WIFI",
                        ignoreCase = true
                    ) && aNet.isConnected
                ) isWifi = true
                if (aNet.typeName.equals(
                        "MOBILE",
                        ignoreCase = true
                    ) && aNet.isConnected
                ) isMobile = true
            }
            // True when at least one network whose type name is WIFI or MOBILE, ignoring case,
            // reports connected; networks with other type names are ignored.
            return isWifi || isMobile
        }

    /** Whether a network is connected (the name most screens use). */
    @JvmStatic
    fun isNetworkAvailable(): Boolean = isNetworkConnected

    /**
     * Gives the same result as isNetworkAvailable, read from isNetworkConnected.
     */
    @JvmStatic
    fun isConnected(): Boolean = isNetworkConnected

    /**
     * Substitutes the arguments in order for %s placeholders. For example, "a %s b" with 1 and 2
     * gives "a 1 b [2]", with no arguments the template comes back unchanged, and a null template
     * becomes "null".
     */
    @JvmStatic
    fun formatTemplate(template: String?, vararg args: Any?): String {
        val template = template.toString()
        @Suppress("UNCHECKED_CAST")
        val argsWithStrings = args as Array<Any?>
        for (i in args.indices) {
            // Each argument is converted to a string in place in the vararg array before
            // substitution starts, so a throwing toString is caught once per argument.
            argsWithStrings[i] = args[i].toStringSafe()
        }

        // start substituting the arguments into the '%s' placeholders
        var templateStart = 0
        var i = 0
        // The capacity estimate is the template length plus 16 characters per argument.
        val unreplaced = StringBuilder(
            template.length + 16 * args.size
        )
        while (i < argsWithStrings.size) {
            val placeholderStart = template.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            unreplaced.append(template, templateStart, placeholderStart)
            unreplaced.append(argsWithStrings[i])
            // Resumes the search after the two placeholder characters.
            templateStart = placeholderStart + 2
            i++
        }
        // Text after the last filled placeholder, including any %s left unfilled, is copied
        // unchanged; "%s and %s" with one argument x gives "x and %s".
        unreplaced.append(template, templateStart, template.length)

        // if we run out of placeholders, append the extra args in square braces
        if (i < argsWithStrings.size) {
            unreplaced.append(" [")
            unreplaced.append(argsWithStrings[i])
            i++
            while (i < argsWithStrings.size) {
                unreplaced.append(", ")
                unreplaced.append(argsWithStrings[i])
                i++
            }
            unreplaced.append(']')
        }
        return unreplaced.toString()
    }

    /**
     * When toString throws, falls back to the class name plus the identity hash in hex, logs a
     * warning and returns text naming the exception class.
     */
    private fun Any?.toStringSafe(): String {
        return try {
            this.toString()
        } catch (e: Exception) {
            val objectToString = this!!.javaClass.getName() + "@" + Integer.toHexString(System.identityHashCode(this))
            val logger = Logger.getLogger("com.google.common.base.Strings")
            logger.log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
            "<$objectToString threw ${e.javaClass.name}>"
        }
    }

    @JvmStatic
    fun classifyHttpStatus(status: Int): Int {
        // Codes in the 2xx and 4xx ranges map to 0; codes in the 3xx range and every other code,
        // including 5xx and values below 200, map to 1.
        return when (status) {
            in 200..299 -> 0
            in 300..399 -> 1
            in 400..499 -> 0
            else -> 1
        }
    }





    @JvmStatic
    fun getAndroidId(context: Context): String {
        // A missing setting yields an empty string instead of null.
        return Settings.Secure.getString(context.contentResolver, "android_id") ?: ""
    }


    @JvmStatic
    fun getDeviceName(): String = run {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        val manufacturerLower = manufacturer.lowercase()
        val modelLower = model.lowercase()

        // Avoids repeating the manufacturer when the model already begins with it, ignoring case;
        // manufacturer "acme" with model "ACME X1" gives only the capitalized model.
        if (modelLower.startsWith(manufacturerLower)) {
            TextFormat.capitalizeName(model)
        } else {
            TextFormat.capitalizeName(manufacturer) + " " + model
        }
    }




    @JvmStatic
    fun updateEncryptionFlag(context:Context,config: CleverTapInstanceConfig, resId: Int, cryptHandler: CryptHandler) {

        val oldEncryptionFlags = cryptHandler.encryptionFlagStatus
        // Clears from the stored flags every bit that is set in resId, because old and (resId xor
        // old) equals old and not resId. Old 3 with resId 1 gives 2, and a resId bit not set in
        // old leaves the flags unchanged.
        val newEncryptionFlags = oldEncryptionFlags and (resId xor oldEncryptionFlags)

        val logger = config.logger
        logger.verbose(
            config.accountId,
            "Updating encryption flag status after error in $resId to $newEncryptionFlags"
        )
        // Persists the new flags under the account-specific key before updating the handler, so
        // both end up holding the same value.
        PreferenceStore.putInt(
            context,
            newEncryptionFlags,
            PreferenceStore.keyWithSuffix(config, "encryptionFlagStatus")
        )
        cryptHandler.encryptionFlagStatus = newEncryptionFlags

    }
}
