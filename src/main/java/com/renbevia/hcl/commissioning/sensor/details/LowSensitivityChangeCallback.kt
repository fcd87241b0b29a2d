/*
 * Mirrors the enabled-state callback for the low sensitivity flag: on each change it reads the
 * flag, checks for a communication manager and a Zigbee ID, shows the low sensitivity loader and
 * passes the value to the sensor manager's setSensorAutomatic call. The result comes back through
 * SensorSettingUpdateCallback with the low sensitivity type, which selects the presenter's low
 * sensitivity result handler.
 */
package com.renbevia.hcl.commissioning.sensor.details

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import app.ui.base.CommissioningController

class LowSensitivityChangeCallback(private val presenter: SensorDetailsFragmentPresenter,
                                   private val lowSensitivity: ObservableBoolean) : Observable.OnPropertyChangedCallback() {
  override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    val lowSensitivityEnabled = lowSensitivity.get()
    Logger.log(Logger.LogType.DEBUG, "Update sensor's low sensitivity to $lowSensitivityEnabled")
    val context = presenter.detailsView.fragment.context ?: return
    if (CommissioningController.communicationManager == null || presenter.sensor.zigbeeId.isNullOrEmpty()) {
      val error = context.getString(2131951922)
      (presenter.detailsView as SensorDetailsFragment).showError(error)
      return
    }
    // As with the checks above, a missing control unit or BLE device returns quietly, before the
    // loader is shown, so nothing is left spinning.
    val controlUnit = CommissioningController.controlUnit ?: return
    val bleDevice = CommissioningController.bleDevice ?: return
    (presenter.detailsView as SensorDetailsFragment)
        .showLoader(LoaderType.UPDATE_SENSOR_SETTINGS_LOW_SENSITIVITY)
    presenter.sensorManager?.setSensorAutomatic(context, controlUnit, bleDevice, presenter.sensor,
        lowSensitivityEnabled,
        SensorSettingUpdateCallback(
            presenter, context, controlUnit, bleDevice, SensorSettingUpdateCallback.TYPE_LOW_SENSITIVITY)
    )

  }
}
