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

    fun trackCommissioned(controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit?) =
        logRoomEvent("control_unit_commissioned", "control_unit" to controlUnit?.name)

    fun trackNodeRemoved(controlUnitName: String, node: com.renbevia.hcl.commissioning.data.models.Node) =
        logRoomEvent("node_removed", "control_unit" to controlUnitName, "node" to node.mac)

    fun trackRoomName(name: String) = logRoomEvent("room_named", "room_name" to name)

    fun onControlUnitRenamed(name: String, controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit) =
        logRoomEvent("control_unit_renamed", "room_name" to name, "control_unit" to controlUnit.bluetoothMac)

    fun recordBackupAlert(controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit, response: BackupAlertResponse) =
        logRoomEvent("backup_alert", "control_unit" to controlUnit.bluetoothMac, "response" to response.name)

    fun logLocationType(type: LocationType) = logRoomEvent("location_type", "type" to type.name)
}
