/*
 * Implementers receive a WebView through onWebViewReady.
 */
package app.ui

import android.webkit.WebView

interface WebViewReadyListener {
    fun onWebViewReady(webView: WebView)
}
