/*
 * Shows the terms of use at app start as a PDF, a web page or an HTML string, whichever
 * TermsPresenter reports through its View callbacks. onCreate wires the binding, the WebView
 * clients and the presenter, then runs openPdf on a background thread. The presenter posts showPdf
 * or showUrl back to the UI thread and keeps the PdfRenderer so onDestroy can close it. Back
 * presses walk the WebView history before leaving the screen, and accepting stores a flag before
 * moving on to the detecting screen.
 */
package com.renbevia.hcl.commissioning.terms

import android.app.Activity
import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.PagerSnapHelper
import app.ui.base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Language
import com.renbevia.hcl.commissioning.language.LanguageSelectionActivity
import com.renbevia.hcl.commissioning.menu.MenuEntry
import androidx.core.os.ConfigurationCompat
import app.databinding.TermsBindingBase
import java.nio.charset.StandardCharsets
import app.ui.AssetWebViewClient
import app.common.LanguagePreferences
import app.common.NavigationHelper
import app.pdfview.PdfPageAdapter
import com.renbevia.hcl.commissioning.detecting.DetectingActivity

/**
 * In this class the Terms of use are shown, either as PDF, as web page or as HTML.
 *
 * The options menu offers switching to the language selection.
 */
class TermsToStartAppActivity : BaseActivity(), TermsPresenter.View {

    private lateinit var binding: TermsBindingBase
    private lateinit var presenter: TermsPresenter
    private lateinit var navigationBar: View

    override val activity: Activity get() = this@TermsToStartAppActivity

    override fun goBack() {
        // Go back in web view history
        binding.webview.goBack()
    }

    override fun canGoBack(): Boolean {
        return binding.webview.canGoBack()
    }

    /**
     * presenter.view is this activity, so these calls reach its own canGoBack and goBack, which
     * act on the WebView's history.
     */
    override fun onBackPressed() {
        // Special backward navigation when using WebView
        if (presenter.view.canGoBack()) {
            presenter.view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_terms_to_start_app)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setLogo(R.drawable.logo_toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        presenter = TermsPresenter(this)
        binding.setTerm(presenter)
        binding.c()
        navigationBar = findViewById(R.id.navigation_bar)
        val webView = binding.webview
        webView.webViewClient = object : AssetWebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val entry = MenuEntry.TERMS_OF_USE
                // The navigation bar stays hidden on the terms page itself and on its local translated copy
                var isOtherPage = true
                // The bundled copy is only checked when the loaded URL differs from the terms URL;
                // its file name is the part of the terms URL after the last slash.
                if (!TextUtils.equals(entry.getUrl(presenter.view.activity), url)) {
                    val fileName = entry.getUrl(presenter.view.activity)
                        .substring(entry.getUrl(presenter.view.activity).lastIndexOf('/') + 1)
                    isOtherPage = url != "file:///android_asset/htmls/" + Language.fromLocale(
                        ConfigurationCompat.getLocales(resources.configuration).get(0)
                    ).locale.language + "/" + fileName
                }
                // The bar is shown only when the WebView has history to go back to and the page is
                // neither the terms page nor its local copy.
                navigationBar.visibility =
                    if (!presenter.view.canGoBack() || !isOtherPage) View.GONE else View.VISIBLE
            }
        }
        webView.webChromeClient = WebChromeClient()
        // Makes the PDF page list snap to one whole page per swipe.
        PagerSnapHelper().attachToRecyclerView(binding.pdfContainer)
        // Every bottom navigation item acts as a back press and reports the selection as handled.
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener {
            onBackPressed()
            true
        }
        // Open PDF in Background because Android needs file access through a file descriptor
        AsyncTask.execute { presenter.openPdf(presenter.view.activity) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.terms_toolbar_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_language) {
            val activity = presenter.view.activity
            val intent = Intent(activity, LanguageSelectionActivity::class.java)
            intent.putExtra("fromMenu", false)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in, R.anim.scale_up)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // renderer stays null when the PDF could not be opened, so nothing is closed in that case.
        presenter.renderer?.close()
        super.onDestroy()
    }

    override fun showPdf(renderer: PdfRenderer) {
        // The container is made visible at once, but the page adapter is only attached 200 ms
        // later.
        binding.pdfContainer.postDelayed({
            binding.pdfContainer.adapter = PdfPageAdapter(renderer)
        }, 200)
        binding.pdfContainer.visibility = View.VISIBLE
        binding.webview.visibility = View.GONE
        binding.progress.visibility = View.GONE
    }

    override fun showUrl(url: String) {
        binding.pdfContainer.visibility = View.GONE
        binding.webview.visibility = View.VISIBLE
        binding.webview.loadUrl(url)
        binding.progress.visibility = View.GONE
    }

    override fun showHtml(html: String) {
        binding.pdfContainer.visibility = View.GONE
        binding.webview.visibility = View.VISIBLE
        // Relative links inside the HTML resolve against the terms base URL; the history URL is
        // left null.
        binding.webview.loadDataWithBaseURL(
            MenuEntry.TERMS_OF_USE.getBaseUrl(presenter.view.activity),
            html, "text/html", StandardCharsets.UTF_8.name(), null
        )
        binding.progress.visibility = View.GONE
    }

    /**
     * Accepting the terms: the flag is stored, so later starts skip this screen, and the detecting
     * screen replaces this one.
     */
    override fun onContainerClicked() {
        // apply() writes the flag asynchronously, so the launch below does not wait for the write
        // to finish.
        LanguagePreferences.getInstance(this).preferences.edit().putBoolean("isTermsAccepted", true).apply()
        NavigationHelper.launch(this, DetectingActivity::class.java, true, true)
    }
}
