/*
 * Carries the context, control unit and BLE device of a sensor setting request, so the presenter's
 * result handler gets them back with the reply. Type 0 routes to the enabled-state handler and
 * every other value to the low sensitivity handler. Each is launched on MainScope so the presenter
 * runs on the main thread.
 */
package com.renbevia.hcl.commissioning.sensor.details

import android.content.Context
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.result.Result2
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError

class SensorSettingUpdateCallback(private val presenter: SensorDetailsFragmentPresenter,
                                  private val context: Context,
                                  private val controlUnit: ControlUnit,
                                  private val bleDevice: BLEDevice,
                                  private val callbackType:Int) : (Result2<Boolean, BIOLUXCommunicationError>) -> Unit {
  override fun invoke(result: Result2<Boolean, BIOLUXCommunicationError>) {
    when(callbackType){
      TYPE_ENABLED_STATE -> {
        MainScope().launch {
          presenter.updateSensorEnabledStateResult(result, context, controlUnit, bleDevice)
        }
      }
      else -> {
        MainScope().launch {
          presenter.updateSensorLowSensitivityResult(result, context, controlUnit, bleDevice)
        }
      }
    }
  }

  companion object{
    const val TYPE_ENABLED_STATE = 0
    /**
     * Never compared directly: the else branch handles it, so any unknown type also lands in the
     * low sensitivity handler.
     */
    const val TYPE_LOW_SENSITIVITY = 1
  }
}
