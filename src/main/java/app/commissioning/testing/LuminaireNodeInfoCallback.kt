/*
 * Receives node request results for a luminaire details presenter and routes them by action code.
 * Action 0 stores the fetched firmware on the presenter's node and then schedules the next status
 * check on the UI thread. The other codes pass the result to LuminaireTestRunnable on the UI
 * thread.
 */
package app.commissioning.testing

import app.result.Result2
import app.result.ResultCallback

import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsPresenter
import com.renbevia.hcl.commissioning.logger.Logger

/**
 * Result callback for [LuminaireDetailsPresenter] requests.
 *
 */
class LuminaireNodeInfoCallback(val presenter: LuminaireDetailsPresenter, val action: Int) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        when (action) {
            0 -> presenter.run {
                // The flag is cleared first, on every outcome, so LuminaireActionRunnable can
                // issue the next request.
                timerRunning = false
                if (result.isSuccess()) {
                    val data = result.result
                    if (data != null) {
                        val firmware = (data as Node).firmware
                        // Only the firmware is copied; node!! assumes the presenter still holds a
                        // node when the result arrives.
                        node!!.setFirmware(firmware)
                    } else {
                        Logger.log(Logger.LogType.WARNING, "Failed to get node info: Result was null")
                    }
                } else {
                    Logger.log(Logger.LogType.WARNING, "Failed to get node info: " + result.error)
                }

                // Runs whether or not the fetch succeeded, so status polling continues after
                // failures.
                view.activity.runOnUiThread(LuminaireDetailsPopulator(this, 1))
            }
            1 -> presenter.run {
                view.activity.runOnUiThread(LuminaireTestRunnable(this, result))
            }
            else -> presenter.run {
                view.activity.runOnUiThread(LuminaireTestRunnable(result, this))
            }
        }
    }

}
