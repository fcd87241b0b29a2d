/*
 * Relays a sensor connection's outcome to the room-details presenter on the UI thread. Readiness
 * goes to RoomDetailsActionHandler, and failure goes to ErrorHandler with kind 1, which clears the
 * factory-reset request and reports the reset failure.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import app.commissioning.SensorController
import app.ui2.runOnUiThreadSafe

class ConnectionCallback(private val owner: RoomDetailsPresenter) :
    SensorController.DefaultCallback() {
    override fun onReady() {
        owner.view.getFragment().runOnUiThreadSafe(
            RoomDetailsActionHandler(owner, 6)
        )
    }

    override fun onError(th: CommissioningException)
    {
        super.onError(th)
        owner.view.getFragment().runOnUiThreadSafe(
            ErrorHandler(
                owner,
                th,
                kind = 1
            )
        )
    }
}
