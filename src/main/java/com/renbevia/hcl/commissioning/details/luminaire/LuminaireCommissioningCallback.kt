/*
 * Handles the end of a sensor commissioning run for the luminaire screen. On stop it sends an
 * analytics event for the shared control unit's name, or "unknown" when none is set, with the
 * presenter's node, and then posts a LuminaireDetailsPopulator to the UI thread. On error it runs
 * the default handling first and then posts a ConfigTask carrying the exception.
 */
package com.renbevia.hcl.commissioning.details.luminaire

import app.commissioning.testing.LuminaireDetailsPopulator
import app.commissioning.SensorController
import app.event.ConfigTask
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.details.track
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException

class LuminaireCommissioningCallback(val presenter: LuminaireDetailsPresenter) : SensorController.DefaultCallback() {
    override fun onStop() {
        val deviceName: String = CommissioningController.controlUnit?.name ?: "unknown"

        val tracker = AnalyticsService.Companion
        tracker.getInstance(presenter.view.activity)
            .track(deviceName, presenter.node)

        presenter.view.activity.runOnUiThread(
            LuminaireDetailsPopulator(presenter, 2)
        )
    }

    override fun onError(ex: CommissioningException) {
        super.onError(ex)
        presenter.view.activity.runOnUiThread(ConfigTask(presenter, 10, ex))
    }
}
