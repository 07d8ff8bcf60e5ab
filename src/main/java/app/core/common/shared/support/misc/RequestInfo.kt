/*
 * Holds a request's optional URI, its headers and an optional tag.
 */
package app.core.common.shared.support.misc

import android.net.Uri

class RequestInfo(
    @JvmField val uri: Uri?, // may be null
    @JvmField val headers: Map<String, String>,
    @JvmField val tag: String?
)
