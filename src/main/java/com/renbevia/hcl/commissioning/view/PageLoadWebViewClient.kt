/*
 * Shows the onboarding activity's placeholder while a page loads in a BioluxWebView and hides it
 * once the page finishes.
 */
package com.renbevia.hcl.commissioning.view

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import com.renbevia.hcl.commissioning.video.OnboardingVideoActivity
import app.ui.AssetWebViewClient

class PageLoadWebViewClient(private val webView: BioluxWebView) : AssetWebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Nothing happens while the listener is null; a listener that is not an
        // OnboardingVideoActivity throws ClassCastException.
        webView.onPageLoadListener?.run {
            (this as OnboardingVideoActivity).placeholderView?.visibility = View.GONE
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webView.onPageLoadListener?.run {
            (this as OnboardingVideoActivity).placeholderView?.visibility = View.VISIBLE
        }
    }
}
