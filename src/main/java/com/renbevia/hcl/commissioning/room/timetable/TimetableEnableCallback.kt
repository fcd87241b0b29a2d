/*
 * Applies the outcome of an enable or disable request to a timetable, keeping the original unless
 * the result succeeded with a true payload. The chosen timetable is stored on the controller's
 * control unit and posted to the presenter. The presenter then refreshes its enable state in a
 * main-thread coroutine.
 */
package com.renbevia.hcl.commissioning.room.timetable

import app.ui.base.CommissioningController
import app.result.ResultCallback
import app.result.Result2
import com.renbevia.hcl.commissioning.data.models.Timetable
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TimetableEnableCallback(
    val timetableValue: Timetable,
    val enabled: Boolean,
    val presenter: RoomTimetablePresenter
) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        val timetable = timetableValue
                .let {
                    // Because && short-circuits, result.result is cast to Boolean only after
                    // isSuccess holds.
                    if (result.isSuccess && result.result as Boolean) {
                        it.copy(enabled = enabled)
                    } else {
                        it
                    }
                }
        CommissioningController.controlUnit?.setTimetable(timetable)
        presenter.timetableLiveData.postValue(timetable)

        MainScope().launch {
            presenter.updateEnableStateOfTimetable()
        }
    }
}
