package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger

/**
 * One step of the more menu's work on its presenter's room, run by RoomDetailsPresenter.execute.
 */
class StepCallback(private val presenter: RoomDetailsPresenter, private val step: StepName) : Runnable {

    enum class StepName {
        /** Stores the room's control unit. */
        SAVE_ROOM
    }

    override fun run() {
        when (step) {
            StepName.SAVE_ROOM -> {
                val controlUnit = presenter.room.controlUnit ?: return
                try {
                    presenter.onRoomDeleted().saveControlUnit(controlUnit)
                } catch (exception: StorageServiceException) {
                    Logger.log(Logger.LogType.ERROR, "Failed to save room.")
                }
            }
        }
    }
}
