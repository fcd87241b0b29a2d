/*
 * Reports failure with a fixed message resource id.
 */
package com.renbevia.hcl.commissioning.room.timetable.more

suspend fun handleMissingManager(onTimetableChangeFinished: (result: Boolean, messageResId: Int?) -> Unit) {
    onTimetableChangeFinished(false, 2131951915)
}
