package com.renbevia.hcl.commissioning.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's usage analytics, sent through Firebase Analytics.
 */
class AnalyticsService private constructor(context: Context) {

    class Tracker(val firebaseAnalytics: FirebaseAnalytics)

    enum class UserProperty(val propertyName: String) {
        APP_LANGUAGE("app_language")
    }

    val tracker = Tracker(FirebaseAnalytics.getInstance(context))

    fun onLanguageChanged(languageCode: String) {
        tracker.firebaseAnalytics.setUserProperty(UserProperty.APP_LANGUAGE.propertyName, languageCode)
    }

    companion object {
        @Volatile
        private var instance: AnalyticsService? = null

        @JvmStatic
        fun getInstance(context: Context): AnalyticsService =
            instance ?: synchronized(this) {
                instance ?: AnalyticsService(context.applicationContext).also { instance = it }
            }
    }

    // detecting: the QR scanner reports each accepted device by its kind (control unit, luminaire, sensor)
    fun trackDeviceScanned(device: Any) {
        val params = android.os.Bundle()
        params.putString("device_type", device.javaClass.simpleName)
        tracker.firebaseAnalytics.logEvent("device_scanned", params)
    }

    // protocol: a room's control unit is reported by its kind (room list update, room deletion)
    fun trackControlUnit(controlUnit: Any) {
        val params = android.os.Bundle()
        params.putString("device_type", controlUnit.javaClass.simpleName)
        tracker.firebaseAnalytics.logEvent("control_unit", params)
    }
}
