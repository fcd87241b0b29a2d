package com.renbevia.hcl.commissioning.sensor.details

import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.logger.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import result.Result
import app.result.ResultCallback

class SensorDetailsResultCallback(private val presenter: SensorDetailsFragmentPresenter,
                                  private val callbackType:Int) : ResultCallback {
  override fun onResult(result: Result) {
    // Any type other than TYPE_UPDATE_NODE_INFO is treated as a finished node test.
    when (callbackType) {
      TYPE_UPDATE_NODE_INFO -> {
        // Cleared before the success check, so a failed lookup still ends the testing state.
        presenter.testing = false
        if (result.isSuccess) {
          // A null node clears the firmware instead of keeping the previous value.
          val nodeInfo = result.result as Node?
          presenter.sensor.firmware = nodeInfo?.firmware
        } else {
          Logger.log(Logger.LogType.WARNING, "Failed to get node info: ${result.error}")
        }
        // The UI update runs on the main dispatcher through MainScope.
        MainScope().launch {
          updateNodeInfo(presenter)
        }
      }
      else -> {
        MainScope().launch {
          finishSensorTesting(result, presenter)
        }
      }
    }
  }

  companion object {
    const val TYPE_UPDATE_NODE_INFO = 0
  }
}
