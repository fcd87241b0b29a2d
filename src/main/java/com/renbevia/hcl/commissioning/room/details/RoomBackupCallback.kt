package com.renbevia.hcl.commissioning.room.details

import app.commissioning.SensorController
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit

/**
 * Ends the download that precedes a backup from the more menu: once the control unit's data is
 * read, the backup is made and shared (RoomDetailsCreateRoomCallback, type 2); an error hides the
 * loader and shows the message.
 */
class RoomBackupCallback(
    private val presenter: RoomDetailsPresenter,
    private val controlUnit: ControlUnit
) : SensorController.DefaultCallback() {

    override fun onStart() {
        presenter.roomView.fragment.runOnUiThreadSafe(RoomDetailsCreateRoomCallback(2, presenter))
    }

    override fun onError(error: CommissioningException) {
        super.onError(error)
        presenter.roomView.fragment.runOnUiThreadSafe {
            presenter.roomView.hideLoader()
            presenter.roomView.showMessage(error.message)
        }
    }
}
