/*
 * Each test stores first-run flags in the app's preferences to choose the starting screen, then
 * launches the program with ProgramStart. It drives the program through toolbar items, list rows,
 * a player error and a footer. The checks go by the simple class name of the top activity, the
 * stored language, the URL a WebView loaded, and the dialogs or fragments shown. No singletons are
 * reset here beyond those ProgramStart.launch drops itself.
 */
package com.renbevia.hcl.commissioning

import android.content.Context
import android.webkit.WebView
import android.widget.TextView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** The screens a first run reaches from the terms: language selection and the app menu. */
@RunWith(RobolectricTestRunner::class)
class FirstRunScreensTest {
    /**
     * A getter, so each access reads the preferences of the application of the test being run,
     * which Robolectric creates anew per test.
     */
    private val prefs
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE)

    @Test
    fun theTermsToolbarChoosesTheLanguageAndTheTermsComeBackInIt() {
        // No flags are stored, so the launch stops on the terms screen, where the toolbar's
        // language item is offered.
        val program = ProgramStart().launch(seconds = 2)
        program.screen.onOptionsItemSelected(RoboMenuItem(R.id.action_language))
        program.passTime(1)
        assertEquals("LanguageSelectionActivity", program.screen.javaClass.simpleName)

        val list = program.screen.findViewById<RecyclerView>(R.id.languagesList)
        // Rows exist only after a measure and layout; without them getChildAt(2) would return
        // null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(2).performClick()
        program.passTime(2)
        // The third row stores the language code fr, and the terms screen is then reopened with a
        // URL that contains that code.
        assertEquals("fr", prefs.getString("language", null))
        val terms = program.screen
        assertEquals("TermsToStartAppActivity", terms.javaClass.simpleName)
        assertEquals(
            "https://apps-backend.example/hcl/htmls/fr/terms_of_use.html",
            shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        )
    }

    @Test
    fun theTutorialVideoPlaysInTheStoredLanguageOnlyUntilItWasSeen() {
        // Terms accepted but onboarding not seen, with French stored, so the launch stops on the
        // video screen.
        prefs.edit().putBoolean("isTermsAccepted", true).putString("language", "fr").commit()
        val program = ProgramStart().launch(seconds = 3)
        assertEquals("OnboardingVideoActivity", program.screen.javaClass.simpleName)
        val player = program.screen.findViewById<android.view.ViewGroup>(R.id.cu_video)
        // Follows the first child down from the player view until a WebView is reached; the
        // player's page is the first one found.
        val page = generateSequence(player as android.view.View) { (it as? android.view.ViewGroup)?.getChildAt(0) }
            .filterIsInstance<WebView>().first()
        assertTrue(shadowOf(page).lastLoadedUrl.contains("TFDbTQ8OFiA"))

        // a player error offers to try again
        (shadowOf(page).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge).sendError("100")
        // One second lets the error reach the screen and its dialog show, whose message is checked
        // below.
        program.passTime(1)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(program.screen.getString(R.string.unknown_video_id), dialog.findViewById<TextView>(android.R.id.message).text.toString())

        // A second launch in the same test opens the detecting screen instead of the video, so the
        // first run left the onboarding marked as seen.
        val next = ProgramStart().launch(seconds = 2)
        assertEquals("DetectingActivity", next.screen.javaClass.simpleName)
    }

    @Test
    fun theDetectingToolbarOpensTheAppMenu() {
        // Both flags are stored, so the launch goes straight to the detecting screen with its
        // toolbar.
        prefs.edit().putBoolean("isTermsAccepted", true).putBoolean("isOnboardingSeen", true).commit()
        val program = ProgramStart().launch(seconds = 2)
        assertEquals("DetectingActivity", program.screen.javaClass.simpleName)
        program.screen.onOptionsItemSelected(RoboMenuItem(R.id.menuItem))
        program.passTime(1)
        assertEquals("MenuActivity", program.screen.javaClass.simpleName)

        // an information or legal entry opens as a document page
        val menu = program.screen as androidx.fragment.app.FragmentActivity
        val list = menu.findViewById<RecyclerView>(R.id.container)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Of the laid-out rows, the last one that has both a title view and a click listener is
        // tapped.
        val entry = (0 until list.childCount).map { list.getChildAt(it) }
            .last { it.findViewById<android.view.View>(R.id.menu_item_title) != null && it.hasOnClickListeners() }
        entry.performClick()
        program.passTime(1)
        // The menu opens its document page as a PdfViewFragment inside the menu activity, not as a
        // new activity.
        assertTrue(menu.supportFragmentManager.fragments.any { it is app.pdfview.PdfViewFragment })
    }

    @Test
    fun theDetectingFooterOpensTheHelpPager() {
        prefs.edit().putBoolean("isTermsAccepted", true).putBoolean("isOnboardingSeen", true).commit()
        val program = ProgramStart().launch(seconds = 1)
        // One second after launch is enough to reach the footer; no scan result is needed for this
        // test.
        program.screen.findViewById<android.view.View>(R.id.footerText).performClick()
        program.passTime(1)
        assertEquals("InformationActivity", program.screen.javaClass.simpleName)
    }
}
