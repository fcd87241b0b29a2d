/*
 * Pushes a change of a bound enabled flag to the presenter's sensor over the control unit link.
 * The new value is read from the flag and checked against the presence of a communication manager
 * and a Zigbee ID. It is then sent through the presenter's sensor manager, and the reply reaches
 * the presenter via SensorSettingUpdateCallback typed as an enabled-state update.
 */
package com.renbevia.hcl.commissioning.sensor.details

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import app.ui.base.CommissioningController

class EnabledStateChangeCallback(private val presenter: SensorDetailsFragmentPresenter,
                                 private val enabledState: ObservableBoolean) : Observable.OnPropertyChangedCallback() {
  override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    val enabled = enabledState.get()
    Logger.log(Logger.LogType.DEBUG, "Update sensor's enabled state to $enabled")
    val context = presenter.detailsView.fragment.context ?: return
    // Either check failing shows an error string and stops before any loader appears.
    if (CommissioningController.communicationManager == null || presenter.sensor.zigbeeId.isNullOrEmpty()) {
      val error = context.getString(R.string.e_sensor_zigbee_id_missing)
      (presenter.detailsView as SensorDetailsFragment).showError(error)
      return
    }
    // The loader is shown only after these lookups succeed, so a missing control unit or BLE
    // device returns without leaving a loader on screen and without any error message.
    val controlUnit = CommissioningController.controlUnit ?: return
    val bleDevice = CommissioningController.bleDevice ?: return
    (presenter.detailsView as SensorDetailsFragment)
        .showLoader(LoaderType.UPDATE_SENSOR_SETTINGS_ENABLE)
    presenter.sensorManager?.setSensorEnabled(context, controlUnit, bleDevice, presenter.sensor, enabled,
        SensorSettingUpdateCallback(
            presenter, context, controlUnit, bleDevice, SensorSettingUpdateCallback.TYPE_ENABLED_STATE)
    )

  }
}
