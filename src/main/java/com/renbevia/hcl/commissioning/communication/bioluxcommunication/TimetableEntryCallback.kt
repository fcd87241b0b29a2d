/*
 * Handles the reply to setting one timetable entry: it logs success and any error. When this is
 * the last entry, it sets the timetable's enabled state and passes on the outer callback.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import android.content.Context
import app.result.Result2
import app.result.ResultCallback
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.logger.Logger

class TimetableEntryCallback(
    val index: Int,
    val timetable: Timetable,
    val manager: BIOLUXCommunicationManager,
    val context: Context,
    val callback: ResultCallback<*, *>
) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        Logger.log(
            Logger.LogType.INFO,
            "Timetable entry set result success: ${result.isSuccess}"
        )
        result.error?.let {
            Logger.log(
                Logger.LogType.ERROR,
                "Timetable entry set result reason: $it"
            )
        }
        // Only the last index triggers the final step; with 3 entries only index 2 does. A failed
        // entry still counts, and with no entries size - 1 is -1, so no index matches.
        if (index == timetable.timetableEntries.size - 1) {
            // All timetable entries are set, now enable/disable the timetable
            manager.setTimetableEnabled(context, timetable.enabled, callback as ResultCallback<Boolean, BIOLUXCommunicationError>)
        }
    }
}
