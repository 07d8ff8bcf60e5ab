/*
 * Forwards WebView events to an optional listener. Every URL load goes to handleUrl, HTTP and
 * resource errors report status 1, and a finished page reports status 2.
 */
package app.core.common.shared.support.misc

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class WebDialogClient(@JvmField var listener: WebDialogListener?) : WebViewClient() {
  override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
    listener?.handleUrl(view, url)
    // Returning true means the WebView never loads the URL itself, even when listener is null.
    return true
  }

  override fun shouldInterceptRequest(webView: WebView?, request: WebResourceRequest): WebResourceResponse? {
    return super.shouldInterceptRequest(webView, request)
  }

  override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
    super.onReceivedHttpError(view, request, errorResponse)
    listener?.notifyStatus(1)
  }

  override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
    super.onReceivedError(view, request, error)
    listener?.notifyStatus(1)
  }

  override fun onPageFinished(view: WebView?, url: String?) {
    listener?.notifyStatus(2)
  }
}
