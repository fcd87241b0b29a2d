/*
 * Web view set up for local, script-driven pages: JavaScript, file access, DOM storage and media
 * autoplay without a user gesture are all switched on.
 */
package com.renbevia.hcl.commissioning.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
class BioluxWebView(context: Context, attrs: AttributeSet?) :
    WebView(context, attrs, android.R.attr.webViewStyle, false) {

    interface PageLoadListener {
    }

    /**
     * When set, PageLoadWebViewClient toggles the host's placeholder on page start and finish.
     */
    var onPageLoadListener: PageLoadListener? = null

    init {
        with (settings) {
            javaScriptEnabled = true
            allowFileAccess = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }
        webViewClient = PageLoadWebViewClient(this)
        webChromeClient = WebChromeClient()
    }
}
