package com.renbevia.hcl.commissioning

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem

/** The screens a first run reaches from the terms: language selection and the app menu. */
@RunWith(RobolectricTestRunner::class)
class FirstRunScreensTest {
    private val prefs
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE)

    @Test
    fun theTermsToolbarChoosesTheLanguage() {
        val program = ProgramStart().launch(seconds = 2)
        program.screen.onOptionsItemSelected(RoboMenuItem(R.id.action_language))
        program.passTime(1)
        assertEquals("LanguageSelectionActivity", program.screen.javaClass.simpleName)

        val list = program.screen.findViewById<RecyclerView>(R.id.languagesList)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(1).performClick()
        program.passTime(1)
        assertEquals("de", prefs.getString("language", null))
        assertTrue(program.screen.isFinishing)
    }

    @Test
    fun theDetectingToolbarOpensTheAppMenu() {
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
        val entry = (0 until list.childCount).map { list.getChildAt(it) }
            .last { it.findViewById<android.view.View>(R.id.menu_item_title) != null && it.hasOnClickListeners() }
        entry.performClick()
        program.passTime(1)
        assertTrue(menu.supportFragmentManager.fragments.any { it is app.pdfview.PdfViewFragment })
    }

    @Test
    fun theFirstDetectingShowsTheTutorialVideo() {
        prefs.edit().putBoolean("isTermsAccepted", true).commit()
        val program = ProgramStart().launch(seconds = 2)
        assertEquals("OnboardingVideoActivity", program.screen.javaClass.simpleName)
    }

    @Test
    fun theDetectingFooterOpensTheHelpPager() {
        prefs.edit().putBoolean("isTermsAccepted", true).putBoolean("isOnboardingSeen", true).commit()
        val program = ProgramStart().launch(seconds = 1)
        program.screen.findViewById<android.view.View>(R.id.footerText).performClick()
        program.passTime(1)
        assertEquals("InformationActivity", program.screen.javaClass.simpleName)
    }
}
