/*
 * Reports a deleted timetable entry by showing the delete-success message.
 */
package com.renbevia.hcl.commissioning.room.timetable

import com.renbevia.hcl.commissioning.R

internal fun RoomTimetablePresenter.handleEntryDeleted() {
    view.showMessage(R.string.activity_address_status_delete_timetable_success)
}
