/*
 * Reports the outcome of a sensor removal that SensorDetailsFragmentPresenter.deleteSensor starts.
 * When the controller calls onStop, it records an analytics event and tells the view the sensor
 * was removed. When it calls onError, it hides the progress and shows the error.
 */
package com.renbevia.hcl.commissioning.sensor.details

import android.content.Context
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.details.trackSensorDeleted
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.logger.Logger
import app.commissioning.SensorController
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import util.CollectionUtils

class DeleteSensorCallback(private val context: Context, private val controlUnit: ControlUnit, private val presenter: SensorDetailsFragmentPresenter) : SensorController.DefaultCallback() {
    override fun onStop() {
        // log analytics event
        val analytics = AnalyticsService.getInstance(context)
        analytics.trackSensorDeleted(controlUnit.name, presenter.sensor)
        // A new MainScope is created for each call so that the view methods run on the main
        // dispatcher, whatever thread the controller calls back on.
        MainScope().launch {
            presenter.view.hideProgress()
            presenter.view.onSensorRemoved(presenter.sensor)
        }
    }

    override fun onError(commissioningException: CommissioningException) {
        super.onError(commissioningException)
        MainScope().launch {
            presenter.view.hideProgress()
            Logger.log(Logger.LogType.ERROR, "Failed to delete sensor.")
            // Falls back to the generic removal-failed string when the exception has no localized
            // message.
            presenter.view.showError(commissioningException.localizedMessage ?: CollectionUtils.getString(R.string.global_failed_to_remove))
        }
    }
}
