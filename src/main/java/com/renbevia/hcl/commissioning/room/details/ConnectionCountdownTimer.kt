/*
 * Counts down a node test, sending the remaining milliseconds to the room-details view on each
 * tick. When the count ends, it stops the test through the communication manager held by
 * CommissioningController. If there is no activity or no manager, it tells the presenter that the
 * test is finished.
 */
package com.renbevia.hcl.commissioning.room.details

import android.os.CountDownTimer
import app.ui.base.CommissioningController as BasePresenter
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager

class ConnectionCountdownTimer(val presenter: RoomDetailsPresenter, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        presenter.view.updateTimestamp(millisUntilFinished)
    }

    override fun onFinish() {
        val activity = presenter.view.getActivity()
        if (activity != null) {
            val communicationManager: BIOLUXCommunicationManager? = BasePresenter.communicationManager
            if (communicationManager != null) {
                communicationManager.stopNodesTest(activity, BleDeviceCallback(presenter, 0))
            } else {
                presenter.onTestFinished()
            }
        } else {
            presenter.onTestFinished()
        }
    }
}
