/*
 * A save counts only when it succeeded and its result is exactly true. In that case the timetable
 * is written into the current control unit and stored, and success is reported with no message.
 */
package com.renbevia.hcl.commissioning.room.timetable.more

import app.ui.base.CommissioningController
import app.result.Result2
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Timetable

suspend fun handleSaveResult(
    createResult: Result2<*, *>,
    onTimetableChangeFinished: (result: Boolean, messageResId: Int?) -> Unit,
    timetable: Timetable,
    presenter: RoomTimetableMoreMenuPresenter,
) {
    if (createResult.isSuccess() && createResult.result == true) {
        val controlUnit: ControlUnit? = CommissioningController.controlUnit
        // The step is skipped when there is no current control unit, but success is still
        // reported.
        if (controlUnit != null) {
            controlUnit.timetable = timetable
            presenter.storage.saveControlUnit(controlUnit)
        }
        onTimetableChangeFinished(true, null)
    } else {
        onTimetableChangeFinished(false, 2131951927)
    }
}
