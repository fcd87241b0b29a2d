/*
 * Passes commissioning results from the sensor controller to the room-details presenter, and both
 * outcomes reach the presenter on the UI thread.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import app.commissioning.SensorController
import app.ui2.runOnUiThreadSafe

class CommissioningResultCallback(val presenter: RoomDetailsPresenter, val controlUnit: ControlUnit) : SensorController.DefaultCallback() {
    override fun onFinished() {
        // Analytics for the control unit is recorded before the UI callback is posted.
        presenter.analytics().trackCommissioned(controlUnit)
        presenter.view.getFragment().runOnUiThreadSafe { presenter.onCommissioningFinished() }
    }

    override fun onError(e: CommissioningException) {
        // The base class handles the error before the presenter is notified.
        super.onError(e)
        presenter.view.getFragment().runOnUiThreadSafe { presenter.onCommissioningError(e) }
    }
}
