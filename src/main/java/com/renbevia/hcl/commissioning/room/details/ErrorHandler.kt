/*
 * Turns a commissioning failure into view updates for the room-details presenter, branching on the
 * kind chosen by the caller. Kind 0 handles a failed control-unit rename, and kind 1 handles a
 * failed factory reset. Every other kind hands the exception to the presenter's
 * commissioning-error display.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger
import resources.ResIdWrapper

class ErrorHandler(
    private val owner: RoomDetailsPresenter,
    private val exception: CommissioningException,
    private val kind: Int
) :
    Function1<Any?, Unit> {
    override fun invoke(fragmentOrNull: Any?) {
        when (kind) {
            0 -> {
                val view = owner.view
                view.hideProgress()
                Logger.logEvent(Logger.LogType.ERROR, "Failed to update control unit's name!", null, 12)
                // An invalid-characters rename error only hides the loading state and returns
                // without a title. The identity comparison against the enum constant behaves like
                // equality here.
                if (exception.getCommunicationError()?.errorCode === BIOLUXCommunicationError.ErrorCode.INVALID_CHARACTERS_IN_ROOM_NAME)
                {
                    view.hideLoading()
                    return
                } else
                {
                    view.showTitle(ResIdWrapper.from(R.string.error_cannot_update_room))
                }
            }
            1 -> {
                val controlUnit = owner.room.controlUnit
                // Clears the pending factory-reset flag before saving the unit. A storage failure
                // is only logged, so progress is still hidden and the reset-failed title is still
                // shown.
                controlUnit?.setFactoryResetRequested(false)
                try
                {
                    Logger.logEvent(
                        Logger.LogType.ERROR,
                        "Factory reset failed! Other operations could run in background during this time, so save current Control Unit state.",
                        null,
                        12
                    )
                    owner.onRoomDeleted().saveControlUnit(owner.room.controlUnit)
                } catch (ignored: StorageServiceException) {
                    Logger.log(
                        Logger.LogType.ERROR,
                        "Failed to store control unit!"
                    )
                }
                val view = owner.view
                view.hideProgress()
                Logger.log(Logger.LogType.ERROR, "Failed to factory reset control unit!")
                view.showTitle(ResIdWrapper.from(R.string.factory_reset_failed))
            }
            2->{
                // Kind 2 and any other kind hide the progress before delegating to the presenter.
                owner.view.hideProgress()
                owner.showCommissioningError(exception)
            }
            else->{
                owner.view.hideProgress()
                owner.showCommissioningError(exception)
            }
        }
    }
}
