/*
 * Tells the view that the timetable's enable state has been updated.
 */
package com.renbevia.hcl.commissioning.room.timetable

internal fun RoomTimetablePresenter.updateEnableStateOfTimetable() {
    view.onEnableStateUpdated()
}
