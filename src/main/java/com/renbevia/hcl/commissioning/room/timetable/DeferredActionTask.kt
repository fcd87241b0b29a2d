package com.renbevia.hcl.commissioning.room.timetable

import app.databinding.TimetableBindingBase
import app.ui2.showKeyboard

/**
 * A [Runnable] used by the [RoomTimetableFragment].
 * - kind=0: Calls scan on the presenter.
 * - other kinds: Shows the keyboard for the timetable name.
 */
class DeferredActionTask(private val kind: Int, private val target: Any?): Runnable {
    /**
     * target must be a RoomTimetableFragment for kind 0 and a TimetableBindingBase otherwise,
     * because the casts throw on a mismatch.
     */
    override fun run() {
        if (kind == 0) {
            (target as RoomTimetableFragment).presenter?.startScan(null)
        } else {
            (target as TimetableBindingBase).timetableName.showKeyboard()
        }
    }
}
