package com.renbevia.hcl.commissioning.analytics

import android.content.Context
import android.os.Bundle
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
    // devices: events of the control unit, luminaire and sensor screens
    enum class Event(val eventName: String) {
        TEST_NODE("test_node"),
        DELETE_NODE("delete_node"),
        COMMISSION_NODE("commission_node"),
        FACTORY_RESET("factory_reset"),
        // integ: the log screen's export, the room screens' control unit test and backup mail
        EXPORT_LOGS("export_logs"),
        TEST_CONTROL_UNIT("test_control_unit"),
        EMAIL_CONTROL_UNIT_BACKUP("email_control_unit_backup")
    }

    fun logEvent(event: Event, params: Bundle) = tracker.firebaseAnalytics.logEvent(event.eventName, params)

    /** A timetable (any of the app's timetable models) was exported and shared as a file. */
    fun logTimetableShared(timetable: Any) {
        tracker.firebaseAnalytics.logEvent("timetable_shared", Bundle())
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


    // protocol: a room's control unit is reported by its kind (room list update, room deletion)
    fun trackControlUnit(controlUnit: Any) {
        val params = android.os.Bundle()
        params.putString("device_type", controlUnit.javaClass.simpleName)
        tracker.firebaseAnalytics.logEvent("control_unit", params)
    }
}
