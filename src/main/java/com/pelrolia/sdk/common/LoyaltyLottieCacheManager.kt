/*
 * Stores and reads back text under a key as one file in a loyalty_lottie folder inside the app's
 * cache directory; a write creates that folder first, and reading a key that has no file gives
 * null.
 */
package com.pelrolia.sdk.common

import android.content.Context
import java.io.File

/** Lottie JSON downloaded once and kept in the app's cache folder, one file per key. */
object LoyaltyLottieCacheManager {

    private fun file(key: String, context: Context) = File(File(context.cacheDir, "loyalty_lottie"), key)

    @JvmStatic
    fun readAllCachedText(key: String, context: Context): String? =
        file(key, context).takeIf { it.exists() }?.readText()

    @JvmStatic
    fun writeAllCachedText(key: String, text: String, context: Context) {
        val file = file(key, context)
        file.parentFile?.mkdirs()
        file.writeText(text)
    }
}
