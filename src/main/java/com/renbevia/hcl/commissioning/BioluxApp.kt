package com.renbevia.hcl.commissioning

import android.app.Application
import app.dispatch.DispatchRunnable

/**
 * The application: on start it refreshes the stored firmware list and downloads missing firmware
 * files in the background (DispatchRunnable kind 3).
 */
class BioluxApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Network and file work stays off the main thread.
        Thread(DispatchRunnable(3, this), "firmware-refresh").start()
    }
}
