/*
 * Starts the backend before the class and stops it after. The one test launches the program with
 * both first-run flags stored and checks the device catalogue file it writes to app storage. It
 * then opens the app menu, taps the user manual entry, and finds the shown WebView to check the
 * page data it was loaded with.
 */
package com.renbevia.hcl.commissioning

import android.content.Context
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import standin.backend.BackendStandIn
import java.io.File

/** The device catalogue the application refreshes as it starts, and an info page of the app menu. */
@RunWith(RobolectricTestRunner::class)
class DeviceCatalogueTest {
    companion object {
        @BeforeClass @JvmStatic
        fun serve() = startBackend()

        @AfterClass @JvmStatic
        fun stop() = BackendStandIn.stop()
    }

    @Test
    fun theDeviceCatalogueAndAnInfoPageComeFromTheBackend() {
        val app = RuntimeEnvironment.getApplication()
        // Only the two first-run flags are set here; unlike termsAcceptedAndAllowed, no
        // permissions are granted.
        app.getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE).edit()
            .putBoolean("isTermsAccepted", true).putBoolean("isOnboardingSeen", true).commit()
        val program = ProgramStart().launch(seconds = 3)
        assertTrue(File(app.filesDir, "deviceDetails.json").readText().contains("Panel 1200 TW"))

        program.screen.onOptionsItemSelected(RoboMenuItem(R.id.menuItem))
        program.passTime(1)
        val list = program.screen.findViewById<RecyclerView>(R.id.container)
        // A RecyclerView creates its rows only after a measure and layout; the tall 4000 pixel
        // height lets the rows down to the manual's entry be bound for the search below.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.menu_item_title)?.text == "Control unit user manual" }
            .performClick()
        program.passTime(2)
        // Walks the view tree level by level from the decor view: each element of the sequence is
        // one level's views, and the sequence ends when a level has no children. The first WebView
        // that is shown is the page.
        val page = generateSequence(listOf(program.screen.window.decorView)) { views ->
            views.filterIsInstance<android.view.ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<WebView>().first { it.isShown }
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("served by the backend stand-in"))
    }
}
