package com.renbevia.hcl.commissioning.timetable.backup

import com.renbevia.hcl.commissioning.data.models.Timetable

/**
 * Ignores the timetable and always reports success with no message.
 */
class TimetableImportCallback(private val callback: (success: Boolean, msg: Any?) -> Any?) :
    (Timetable) -> Unit {

    override fun invoke(timetable: Timetable) {
        callback.invoke(true, null)
    }
}
