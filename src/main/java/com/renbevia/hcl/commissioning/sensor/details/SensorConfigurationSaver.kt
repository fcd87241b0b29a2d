/*
 * Acts as a result handler that stores a returned sensor configuration on the presenter's sensor,
 * keeping the existing one when the result is null. Whether or not a configuration came back, it
 * then asks the communication manager for node details, so SensorDetailsResultCallback can refresh
 * the firmware and notify the presenter.
 */
package com.renbevia.hcl.commissioning.sensor.details

import android.content.Context
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import app.ui.base.CommissioningController
import app.result.Result2

class SensorConfigurationSaver(private val presenter: SensorDetailsFragmentPresenter,
                               private val context: Context) : (Result2<*, *>) -> Unit {
  override fun invoke(result: Result2<*, *>) {
    (result.result as SensorConfiguration?)?.let { presenter.sensor.configuration = it }
    CommissioningController.communicationManager?.getNode(context, presenter.sensor.zigbeeId,
        SensorDetailsResultCallback(presenter, SensorDetailsResultCallback.TYPE_UPDATE_NODE_INFO))
  }
}
