/*
 * Drives the luminaire confirmation countdown: each tick passes the remaining milliseconds to the
 * view, and when time runs out the presenter resets the node.
 */
package com.renbevia.hcl.commissioning.details.luminaire

import android.os.CountDownTimer

class LuminaireCountdownTimer(
    val presenter: LuminaireDetailsPresenter,
    millisInFuture: Long,
    countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        presenter.view.updateCountdown(millisUntilFinished)
    }

    override fun onFinish() {
        presenter.resetNode()
    }

}
