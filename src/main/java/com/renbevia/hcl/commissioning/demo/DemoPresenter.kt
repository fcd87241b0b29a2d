/*
 * Keeps the demo state for the demo screen, on top of CommissioningController's connection
 * handling. updateDemoState sends SET_HCL_DEMO_ENABLE and hands the reply to DemoStateCallback,
 * which sets demoRunning and starts or stops the polling timer. onDemoStateReceived ends polling
 * when the unit reports the demo as off. Views observe demoRunning, so changes are posted to it
 * rather than pushed to the view.
 */
package com.renbevia.hcl.commissioning.demo

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXResponseHandler
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import java.util.Timer
import app.result.Result2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import commands.CommandMessage

/**
 * Receives the requested demo state, and is called only after the command succeeds.
 */
typealias DemoCallback = (Boolean) -> Unit

class DemoPresenter(
    val view: DemoView,
    controlUnit: ControlUnit
) : CommissioningController(view, controlUnit) {

    /**
     * Starts as false. It is updated with postValue, so observers see a change only on a later
     * main-thread pass.
     */
    val demoRunning = MutableLiveData(false)
    val isDemoRunning get() = demoRunning.value == true

    /**
     * The polling timer. stopTimer cancels the old one before a new one replaces it.
     */
    var timer: Timer? = null

    /**
     * The answer to GET_HCL_DEMO_ENABLED while polling: once the control unit reports that the
     * demo no longer runs, polling stops and the user is told.
     */
    fun onDemoStateReceived(result: Result2<*, *>) {
        // A failed query or a true answer leaves polling running.
        if (result.isSuccess && result.result == false) {
            demoRunning.postValue(false)
            stopTimer()
            MainScope().launch {
                view.updateMenuState()
                view.showMessage(R.string.error_message_demo_mode_stopped)
            }
        }
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    fun updateDemoState(start: Boolean, onDemoRunning: DemoCallback) {
        // Without a connection the state is reset and onDemoRunning is never called.
        if (null == communicationManager) {
            demoRunning.postValue(false)
            stopTimer()
            view.showMessage(R.string.error_message_device_not_connected)
        } else {
            view.showLoader(if (start) LoaderType.START_DEMO else LoaderType.STOP_DEMO)
            communicationManager?.let { manager ->
                Logger.log(Logger.LogType.DEBUG, "Changing demo state to ${if (start) "started" else "stopped"}")
                // The argument is "1" to start and "0" to stop. The reply goes to
                // DemoStateCallback, which dismisses the loader.
                manager.sendRequest(
                    view.activity,
                    CommandMessage(CommandName.SET_HCL_DEMO_ENABLE, listOf(if (start) "1" else "0")),
                    BIOLUXResponseHandler(manager, DemoStateCallback(this, start, onDemoRunning), 1)
                )
            }
        }
    }

    /**
     * The contract the screen implements. activity supplies the context used for sending requests.
     */
    interface DemoView : CommissioningController.CommissioningCallback {
        val activity: Activity
        fun updateMenuState()
        fun showMessage(messageRes: Int)
        fun showLoader(loaderType: LoaderType)
        fun dismissLoader()
    }
}
