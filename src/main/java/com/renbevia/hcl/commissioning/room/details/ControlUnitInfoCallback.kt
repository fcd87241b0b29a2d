package com.renbevia.hcl.commissioning.room.details

import app.commissioning.SensorController
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit

/**
 * Ends the download that precedes a backup from the room screen: once the control unit's data is
 * read, the backup is made and shared (RoomDetailsActionHandler, mode 0).
 */
class ControlUnitInfoCallback(
    private val presenter: RoomDetailsPresenter,
    private val controlUnit: ControlUnit
) : SensorController.DefaultCallback() {

    override fun onStart() {
        presenter.view.getFragment().runOnUiThreadSafe(RoomDetailsActionHandler(presenter, 0))
    }

    override fun onError(error: CommissioningException) {
        super.onError(error)
        presenter.view.getFragment().runOnUiThreadSafe {
            presenter.view.hideLoader()
            presenter.showCommissioningError(error)
        }
    }
}
