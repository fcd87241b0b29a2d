/*
 * Rebuilds the timetable items and refreshes the view's list after a unit response, then reports
 * any failure.
 */
package com.renbevia.hcl.commissioning.room.timetable

import com.renbevia.hcl.commissioning.R
import app.result.Result2

internal fun RoomTimetablePresenter.connect(result: Result2<*, *>) {
    rebuildItems()
    view.refreshList()
    // A successful result whose value is not true also counts as a failure.
    if (!result.isSuccess() || result.result != true) {
        view.showMessage(R.string.activity_control_unit_communication_error)
    }
}
