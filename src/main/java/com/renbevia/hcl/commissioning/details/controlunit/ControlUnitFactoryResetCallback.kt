/*
 * Receives the outcome of the SensorController device removal started for a factory reset. On
 * success it records the reset in analytics when an activity exists, hides the loader and
 * disconnects through the presenter, which then opens the room list. On a CommissioningException
 * it runs the default handling and posts CallbackHandler index 4 to the fragment's UI thread.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import app.ui.base.CallbackHandler
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.details.trackFactoryReset
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import app.commissioning.SensorController
import app.ui2.runOnUiThreadSafe

class ControlUnitFactoryResetCallback(
    private val presenter: ControlUnitMoreMenuPresenter,
    private val controlUnit: ControlUnit
) :
    SensorController.DefaultCallback() {

    override fun onReady() {
        presenter.view.getActivity()?.let { activity ->
            AnalyticsService.getInstance(activity).trackFactoryReset(controlUnit)
        }

        presenter.view.hideLoader()
        presenter.disconnectControlUnit()
    }

    override fun onError(e: CommissioningException) {
        super.onError(e)
        runOnUiThreadSafe(presenter.view.getFragment(), CallbackHandler(4, presenter))
    }
}
