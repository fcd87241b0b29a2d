/*
 * Shows the info menu as a list fragment of headers and entries, and routes each tapped entry.
 * Onboarding starts the video activity and language opens language selection. Any other entry
 * opens a PdfViewFragment as a detail on top of the list. Details go on the back stack with custom
 * animations. closeDetail pops one and, 300 ms later, runs a runnable bound to this activity.
 * onWebViewReady leads into closeDetail, and every finish adds a slide-out transition.
 */
package com.renbevia.hcl.commissioning.menu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.renbevia.hcl.commissioning.language.LanguageSelectionActivity
import app.pdfview.PdfViewFragment
import app.ui.WebViewReadyListener
import app.ui.base.BaseActivity
import app.dispatch.DispatchRunnable

import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.video.OnboardingVideoActivity

class MenuActivity : BaseActivity(), MenuPresenter.MenuView, MenuFragment.MenuFragmentListener, WebViewReadyListener {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Created in onCreate; clicks are routed through presenter.view, which is this activity.
     */
    private lateinit var presenter: MenuPresenter

    override fun showLanguageMenu() {
        startActivity(Intent(this, LanguageSelectionActivity::class.java).putExtra("fromMenu", true))
    }

    override fun showMenuEntry(menuEntry: MenuEntry) {
        val fragment = PdfViewFragment()
        // The entry is assigned as a property before the fragment is added.
        fragment.menuEntry = menuEntry
        showDetailFragment(fragment)
    }

    override val activity: Activity
        get() = this

    override fun onWebViewReady(webView: WebView) {
        closeDetail(webView)
    }

    fun showDetailFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Enter and pop-exit use the detail animations while the list underneath stays in place,
        // so going back slides the detail away.
        transaction.setCustomAnimations(R.anim.detail_enter, R.anim.stay_in_place, R.anim.stay_in_place, R.anim.detail_exit)
        transaction.add(R.id.menuContainer, fragment, null)
        // The back-stack entry is what lets back and closeDetail's popBackStack remove the detail
        // again.
        transaction.addToBackStack("menu-item-detail")
        transaction.commit()
    }

    override fun onMenuEntryClicked(menuEntry: MenuEntry) {
        // Onboarding and language are handled here; every other entry becomes a detail page.
        if (menuEntry == MenuEntry.ONBOARDING) {
            val activity = presenter.view.activity
            activity.startActivity(Intent(activity, OnboardingVideoActivity::class.java))
            // The video screen slides in from the right while the menu stays in place.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_in_place)
        }  else if (menuEntry == MenuEntry.LANGUAGE) {
            presenter.view.showLanguageMenu()
        } else {
            presenter.view.showMenuEntry(menuEntry)
        }
    }

    fun closeDetail(view: View) {
        supportFragmentManager.popBackStack()
        // The runnable runs on the main looper 300 ms after the pop is queued.
        Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(26, this), 300)
    }

    /**
     * Leaves the menu once a detail has handed over to the web view; the caller gets RESULT_OK.
     */
    fun setResultAndFinish() {
        setResult(RESULT_OK)
        finish()
    }

    override fun finish() {
        // Runs after super.finish so the slide-out replaces the default exit; this also applies to
        // the toolbar action and setResultAndFinish.
        super.finish()
        overridePendingTransition(R.anim.stay_in_place, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setLogo(R.drawable.toolbar_logo)
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
        presenter = MenuPresenter(this)

        // Committed only after the item list is built; replace drops any fragment already in
        // menuContainer.
        val transaction = supportFragmentManager.beginTransaction()
        val items = mutableListOf<MenuListItem>()

        // List order is the language header and entry, then the information header with nine
        // entries, then the legal header with four, for 17 rows in all.
        items += MenuListItem.Header(R.string.menu_header_select_your_language)
        items += listOf(MenuEntry.LANGUAGE).map { MenuListItem.Item(it) }

        items += MenuListItem.Header(R.string.menu_header_information)
        items += listOf(
                MenuEntry.CU_PRODUCT_INFO,
                MenuEntry.CU_USER_MANUAL,
                MenuEntry.PANEL_USER_MANUAL,
                MenuEntry.PANEL_1200_USER_MANUAL,
                MenuEntry.DOWNLIGHT_USER_MANUAL,
                MenuEntry.SENSOR_MANUAL,
                MenuEntry.ONBOARDING,
                MenuEntry.INSTALLATION_GUIDELINE,
                MenuEntry.CU_TROUBLESHOOTING
                ).map { MenuListItem.Item(it) }

        items += MenuListItem.Header(R.string.menu_header_legal)
        items += listOf(
                MenuEntry.TERMS_OF_USE,
                MenuEntry.OPEN_SOURCE_LICENSES,
                MenuEntry.PRIVACY_POLICY,
                MenuEntry.IMPRINT
                ).map { MenuListItem.Item(it) }

        val menuFragment = MenuFragment()
        menuFragment.items = items
        transaction.replace(R.id.menuContainer, menuFragment, null)
        transaction.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_option, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The menu action closes this screen; other items fall through to the default handling.
        if (item.itemId == R.id.action_menu) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
