/*
 * Completes a control-unit rename. On success it records an analytics event when the new room name
 * is non-empty, then runs RoomDetailsActionHandler on the UI thread. On failure it runs
 * ErrorHandler with kind 0, which handles invalid characters in the name apart from other errors.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import app.commissioning.SensorController
import app.ui2.runOnUiThreadSafe

class UpdateControlUnitNameCallback(
    private val roomName: String,
    private val owner: RoomDetailsPresenter,
    private val controlUnit: ControlUnit
) :
    SensorController.DefaultCallback() {
    override fun onDone()
    {
        if (roomName.isNotEmpty())
        {
            owner.analytics().onControlUnitRenamed(
                roomName,
                controlUnit
            )
        }
        owner.view.getFragment().runOnUiThreadSafe(
            RoomDetailsActionHandler(owner,3)
        )
    }

    override fun onError(th: CommissioningException) {
        super.onError(th)
        owner.view.getFragment().runOnUiThreadSafe(
            ErrorHandler(
                owner,
                th,kind=0,
            )
        )
    }
}
