package com.renbevia.hcl.commissioning

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (not part of the test run): starts the program under Robolectric as
 * the launcher would, lets its time pass and prints the screen reached.
 *   -Dstart.seconds=N        how long the program runs (default 5)
 *   -Dstart.termsAccepted    starts as after an earlier run that accepted the terms
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    @Test
    fun start() {
        if (System.getProperty("start.termsAccepted") != null) {
            RuntimeEnvironment.getApplication()
                .getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("isTermsAccepted", true).putBoolean("isOnboardingSeen", true).commit()
        }
        val program = ProgramStart().launch(System.getProperty("start.seconds", "5").toLong())
        println("Screen reached: " + program.screen.javaClass.name)
    }
}
