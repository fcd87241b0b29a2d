/*
 * Receives results from communication manager requests and dispatches them by type. A node info
 * result clears the presenter's testing flag, then copies the firmware on success or logs a
 * warning on failure, and finally notifies the presenter. Any other type is treated as the end of
 * a sensor test.
 */
package com.renbevia.hcl.commissioning.sensor.details

import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.logger.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.result.Result2
import app.result.ResultCallback

class SensorDetailsResultCallback(private val presenter: SensorDetailsFragmentPresenter,
                                  private val callbackType:Int) : ResultCallback<Any?, Any?> {
  override fun onResult(result: Result2<*, *>) {
    when (callbackType) {
      TYPE_UPDATE_NODE_INFO -> {
        presenter.testing = false
        if (result.isSuccess) {
          val nodeInfo = result.result as Node?
          presenter.sensor.firmware = nodeInfo?.firmware
        } else {
          Logger.log(Logger.LogType.WARNING, "Failed to get node info: ${result.error}")
        }
        // Presenter updates are launched on MainScope, so they run on the main thread whichever
        // thread delivered the result.
        MainScope().launch {
          presenter.onNodeInfoReceived()
        }
      }
      else -> {
        MainScope().launch {
          presenter.finishSensorTestingResult(result)
        }
      }
    }
  }

  companion object {
    const val TYPE_UPDATE_NODE_INFO = 0
  }
}
