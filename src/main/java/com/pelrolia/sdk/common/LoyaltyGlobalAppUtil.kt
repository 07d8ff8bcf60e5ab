/*
 * Derives a file key as the lowercase hex of the URL's SHA-1 digest, always 40 characters; byte -1
 * becomes ff.
 */
package com.pelrolia.sdk.common

import java.security.MessageDigest

object LoyaltyGlobalAppUtil {

    /** A file-name-safe key for a URL, the same for the same URL. */
    @JvmStatic
    fun getFileKey(url: String): String =
        MessageDigest.getInstance("SHA-1").digest(url.toByteArray())
            .joinToString("") { "%02x".format(it) }
}
