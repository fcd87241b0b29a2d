/*
 * Reports a failed timetable change with a fixed message resource id.
 */
package com.renbevia.hcl.commissioning.room.timetable.more

suspend fun handleSaveFailure(onTimetableChangeFinished: (result: Boolean, messageResId: Int?) -> Unit) {
    onTimetableChangeFinished(false, 2131951927)
}
