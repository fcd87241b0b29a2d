package com.renbevia.hcl.commissioning.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.dispatch.DispatchRunnable
import java.util.concurrent.TimeUnit

// Presenter for the splash screen. It opens the next screen after a delay
class SplashPresenter(val view: View) {

    interface View {
        val activity: Activity
    }

    /**
     * Posted to the main looper, so the next screen starts on the UI thread once
     * SPLASH_DELAY_MILLIS (1000 ms) have passed.
     */
    init {
        // Launch next Screen after SPLASH_DELAY_MILLIS
        Handler(Looper.getMainLooper()).postDelayed({
            DispatchRunnable(SPLASH_ROUTE, this).run()//welcomescreen will be shown
            // Finishing the splash takes it off the back stack, so Back on the welcome screen does
            // not return here.
            view.activity.finish()
        }, SPLASH_DELAY_MILLIS)
    }

    companion object {
        // The splash screen is shown for one second.
        @JvmField
        val SPLASH_DELAY_MILLIS =
            TimeUnit.SECONDS.toMillis(1)//makes seconds into milliseconds

        // DispatchRunnable's default branch: terms on a first run, else the detecting screen.
        private const val SPLASH_ROUTE = -1
    }
}
