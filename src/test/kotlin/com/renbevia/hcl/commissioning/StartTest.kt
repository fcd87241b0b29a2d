/*
 * Drives the app's start through ProgramStart, where launch(seconds) starts it and lets that much
 * time pass, passTime lets more pass, and names() gives the simple class names of the open
 * activities, skipping those already finishing. A first run still shows only the splash at zero
 * seconds and the terms two seconds later. Accepting stores isTermsAccepted in
 * RenbeviaPreferences, and a second launch in the same test reads that flag and so opens on
 * detecting.
 */
package com.renbevia.hcl.commissioning

import android.content.Context
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The program's start: splash, then terms on a first run, then the detecting screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val prefs
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE)

    private fun ProgramStart.names() = controllers.filter { !it.get().isFinishing }.map { it.get().javaClass.simpleName }

    @Test
    fun firstRunShowsTheTermsAfterTheSplash() {
        val program = ProgramStart().launch(seconds = 0)
        assertEquals(listOf("SplashActivity"), program.names())
        program.passTime(2)
        assertEquals(listOf("TermsToStartAppActivity"), program.names())
    }

    @Test
    fun acceptingTheTermsOpensDetectingAndTheNextStartSkipsThem() {
        val program = ProgramStart().launch(seconds = 2)
        program.screen.findViewById<View>(R.id.acceptContainer).performClick()
        program.passTime(1)
        assertTrue(prefs.getBoolean("isTermsAccepted", false))
        assertEquals("DetectingActivity", program.names().first())

        val next = ProgramStart().launch(seconds = 2)
        assertEquals("DetectingActivity", next.names().first())
    }
}
