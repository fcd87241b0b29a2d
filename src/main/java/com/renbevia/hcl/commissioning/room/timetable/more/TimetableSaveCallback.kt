/*
 * Passes the save outcome, timetable and presenter to handleSaveResult in a MainScope coroutine,
 * so the control unit update and the finish callback run on the main thread.
 */
package com.renbevia.hcl.commissioning.room.timetable.more

import app.result.Result2
import com.renbevia.hcl.commissioning.data.models.Timetable
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.result.ResultCallback

class TimetableSaveCallback(
    private val onTimetableChangeFinished: (Boolean, Int?) -> Unit,
    private val timetable: Timetable,
    private val presenter: RoomTimetableMoreMenuPresenter,
) : ResultCallback<Any?, Any?> {
    override fun onResult(createResult: Result2<*, *>) {
        MainScope().launch {
            handleSaveResult(createResult, onTimetableChangeFinished, timetable, presenter)
        }
    }
}
