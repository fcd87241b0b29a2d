/*
 * Completes a timetable update on the main thread. On success it saves the control unit to storage
 * and hands it to the caller's callback; on failure it shows the given error resource. In every
 * case it hides the loader and finishes the presenter's flow.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class TimetableSaveCallback(
    private val presenter: RoomDetailsPresenter,
    private val controlUnit: ControlUnit,
    private val callback: (ControlUnit) -> Unit,
) : (Boolean, Int) -> Unit {

    override fun invoke(result: Boolean, errorResId: Int) {
        // This is launched on every outcome, so hideLoader and finishSafely always run, and the
        // failure branches below call them a second time.
        MainScope().launch {
            presenter.roomView.hideLoader()
            presenter.finishSafely()
        }

        if (result) {
            @Suppress("TooGenericExceptionCaught")
            try {
                presenter.storageService.value.saveControlUnit(controlUnit)
                // The callback runs only when the save succeeds, and it runs on the invoking
                // thread rather than in the main scope.
                callback(controlUnit)
            } catch (exception: StorageServiceException) {
                Logger.log(Logger.LogType.ERROR, "Failed to save control unit with new timetable.")
                MainScope().launch {
                    presenter.roomView.showMessage("Failed to save control unit with new timetable.")
                    presenter.roomView.hideLoader()
                    presenter.finishSafely()
                }
            }
        } else {
            // Failing callers pass R.string.on_timetable_error or on_timetable_error_remove; only
            // the success path passes 0.
            MainScope().launch {
                presenter.roomView.showMessageResId(errorResId)
                presenter.roomView.hideLoader()
                presenter.finishSafely()
            }
        }
    }
}
