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

    // roomdetails: commissioning, room, backup and location events of the room screens
    enum class BackupAlertResponse { NOW, LATER }

    enum class LocationType { SYSTEM, MAP }

    private fun logRoomEvent(name: String, vararg params: Pair<String, String?>) {
        val bundle = android.os.Bundle()
        params.forEach { (key, value) -> bundle.putString(key, value) }
        tracker.firebaseAnalytics.logEvent(name, bundle)
    }

    /** A control unit (any of the app's control unit models) was commissioned. */
    fun trackCommissioned(controlUnit: Any?) = logRoomEvent("control_unit_commissioned")

    /** A node (any of the app's node models) was removed from the named control unit. */
    fun trackNodeRemoved(controlUnitName: String, node: Any) = logRoomEvent("node_removed", "control_unit" to controlUnitName)

    fun trackRoomName(name: String) = logRoomEvent("room_named", "room_name" to name)

    fun onControlUnitRenamed(name: String, controlUnit: Any) = logRoomEvent("control_unit_renamed", "room_name" to name)

    fun recordBackupAlert(controlUnit: Any, response: BackupAlertResponse) =
        logRoomEvent("backup_alert", "response" to response.name)

    fun logLocationType(type: LocationType) = logRoomEvent("location_type", "type" to type.name)
}
