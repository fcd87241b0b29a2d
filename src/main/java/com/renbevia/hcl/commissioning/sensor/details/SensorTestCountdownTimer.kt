/*
 * Drives the sensor test countdown: each tick shows the remaining milliseconds on the details
 * view, and finishing asks the presenter for node info.
 */
package com.renbevia.hcl.commissioning.sensor.details

import android.os.CountDownTimer

class SensorTestCountdownTimer(private val presenter: SensorDetailsFragmentPresenter,
                               millisInFuture: Long, countDownInterval: Long)
  : CountDownTimer(millisInFuture, countDownInterval){
  override fun onFinish() {
    presenter.requestNodeInfo()
  }

  override fun onTick(millisUntilFinished: Long) {
    presenter.detailsView.showRemainingTime(millisUntilFinished)
  }
}
