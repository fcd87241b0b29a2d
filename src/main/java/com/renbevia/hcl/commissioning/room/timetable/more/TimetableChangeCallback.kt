/*
 * Handles the result of the deleteTimetable call made when a timetable is loaded. Only a success
 * whose result is exactly true continues. It then calls deleteTimetable through the communication
 * manager with a ManagerCallback that wraps a TimetableSaveCallback, so the final outcome reaches
 * the finish callback through handleSaveResult. A missing manager or a failed result reports
 * failure from a main-scope coroutine.
 */
package com.renbevia.hcl.commissioning.room.timetable.more

import android.app.Activity
import app.ui.base.CommissioningController
import app.commissioning.callbacks.ManagerCallback
import app.result.Result2
import com.renbevia.hcl.commissioning.data.models.Timetable
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.result.ResultCallback

class TimetableChangeCallback constructor(
    private val activity: Activity,
    private val timetable: Timetable,
    private val onTimetableChangeFinished: (Boolean, Int?) -> Unit,
    private val presenter: RoomTimetableMoreMenuPresenter,
) : ResultCallback<Any?, Any?> {
    override fun onResult(createResult: Result2<*, *>) {
        if (createResult.isSuccess() && createResult.result == true) {
            CommissioningController.communicationManager?.let { communicationManager ->
                communicationManager.deleteTimetable(
                    activity,
                    ManagerCallback(
                        timetable, TimetableSaveCallback(
                            onTimetableChangeFinished, timetable, presenter
                        ), communicationManager, activity
                    )
                )
                // The let block yields Unit, so the elvis branch runs only when the manager is
                // null.
                Unit
            } ?: MainScope().launch {
                handleMissingManager(onTimetableChangeFinished)
            }
        } else {
            MainScope().launch {
                handleSaveFailure(onTimetableChangeFinished)
            }
        }
    }
}
