package com.renbevia.hcl.commissioning.timetable.backup

import com.renbevia.hcl.commissioning.data.models.Timetable

/**
 * Ignores the timetable and always reports success with no message.
 * [kind] is 0, the only kind there is (the import screen's save).
 */
class ImportResultCallback(private val callback: (success: Boolean, msg: Any?) -> Any?, kind: Int) :
    (Timetable) -> Unit {

    override fun invoke(timetable: Timetable) {
        callback.invoke(true, null)
    }
}
