/*
 * The callback pair a web dialog client reports to: the URLs it handles and a numeric page status.
 */
package app.core.common.shared.support.misc

import android.webkit.WebView

/** Receives WebDialogClient's URLs and its page status (1 = error, 2 = finished). */
interface WebDialogListener {
    fun handleUrl(view: WebView, url: String)

    fun notifyStatus(status: Int)
}
