/*
 * Resolves an integer index to the matching service's getInstance(applicationContext) and serves
 * as the initializer of lazy delegates, so each service is looked up only when its delegate is
 * first read. Several indices return the same service, and any index outside 0 to 15 returns
 * DeviceService.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.Context
import app.common.LanguagePreferences
import app.commissioning.SensorController
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.storage.StorageService

/**
 * Factory to provide service instances in lazy delegates.
 */
class ServiceProviderFactory(private val applicationContext: Context,
    private val index: Int) : () -> Any
{
    // Returns Any, so callers cast; a Lazy cast to the wrong service type is unchecked and fails
    // with ClassCastException only where the value is first used. The presenter uses 0 to 3:
    // DeviceService, StorageService, SensorController and AnalyticsService.
    override fun invoke(): Any {
        return when (index) {
            0 -> DeviceService.getInstance(applicationContext)
            1 -> StorageService.getInstance(applicationContext)
            2 -> SensorController.getInstance(applicationContext)
            3 -> AnalyticsService.getInstance(applicationContext)
            4 -> DeviceService.getInstance(applicationContext)
            5 -> SensorController.getInstance(applicationContext)
            6 -> AnalyticsService.getInstance(applicationContext)
            7 -> BackupService.getInstance(applicationContext)
            8 -> StorageService.getInstance(applicationContext)
            9 -> BackupService.getInstance(applicationContext)
            10 -> DeviceService.getInstance(applicationContext)
            11 -> StorageService.getInstance(applicationContext)
            12 -> SensorController.getInstance(applicationContext)
            13 -> AnalyticsService.getInstance(applicationContext)
            14 -> LanguagePreferences.getInstance(applicationContext)
            15 -> SensorController.getInstance(applicationContext)
            else -> DeviceService.getInstance(applicationContext)
        }
    }
}
