package com.renbevia.hcl.commissioning

import android.app.Application
import app.dispatch.DispatchRunnable
import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.logger.Logger

/**
 * The application: on start it refreshes the stored firmware list and downloads missing firmware
 * files in the background (DispatchRunnable kind 3), and refreshes the device catalogue
 * (DeviceDetailRepository.clearAll, ConfigTask kind 18).
 */
class BioluxApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Network and file work stays off the main thread. The refresh is retried on the next
        // start, so a failure only ends this attempt and must not take the app down.
        Thread({
            try {
                DispatchRunnable(3, this).run()
            } catch (e: Exception) {
                Logger.log(Logger.LogType.ERROR, "Firmware refresh failed: ${e.message}")
            }
        }, "firmware-refresh").start()
        DeviceService.getInstance(this).clearAll(this)
    }
}
