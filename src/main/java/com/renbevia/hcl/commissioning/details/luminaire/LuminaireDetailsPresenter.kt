/*
 * Backs the luminaire details screen with the shared control unit and BLE connection. Construction
 * immediately tells the view whether a control unit is present. The communication manager is
 * looked up from a cache per BLE device, and resetNode uses it to stop the node test when the
 * countdown ends. cancelCountdown clears the timer and its dialog together.
 */
package com.renbevia.hcl.commissioning.details.luminaire

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import app.commissioning.testing.LuminaireDetailsPopulator
import app.commissioning.testing.LuminaireNodeInfoCallback
import app.common.BleManagerCache
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class LuminaireDetailsPresenter(
    val view: LuminaireDetailsView,
    controlUnit: ControlUnit?,
    val node: Node?,
    val mode: NodeDetailsMode
) : CommissioningController(view, controlUnit) {

    companion object {

        @JvmStatic
        fun getCommunicationManager(): BIOLUXCommunicationManager? {
            // Returns null when either the shared control unit or the BLE device is missing.
            // Otherwise a cached manager for the device is reused before a new one is created.
            val controlUnit = CommissioningController.controlUnit ?: return null
            val bleDevice = CommissioningController.bleDevice ?: return null
            return BleManagerCache.getManager(bleDevice) ?: BleManagerCache.getOrCreateManager(controlUnit, bleDevice)
        }
    }

    var countdownTimer: CountDownTimer? = null
    var timerRunning: Boolean = false

    init {
        // showContent returns Unit, which is never null, so showConnectionError runs only when no
        // shared control unit is set.
        CommissioningController.controlUnit?.run { view.showContent() } ?: view.showConnectionError()
    }

    fun scheduleStatusCheck() {
        // A new Handler is made on each call and not kept, so the check, posted one second later,
        // cannot be cancelled from here.
        Handler(Looper.getMainLooper()).postDelayed(
            LuminaireDetailsPopulator(this, 0),
            TimeUnit.SECONDS.toMillis(1)
        )
    }

    fun resetNode() {
        val node = this.node ?: return
        // With no manager the test cannot be stopped, so the countdown and its dialog are cleared
        // instead.
        val manager = getCommunicationManager() ?: run {
            cancelCountdown()
            return
        }

        manager.stopNodeTest(
            view.activity,
            node.zigbeeId,
            LuminaireNodeInfoCallback(this, 2)
        )
    }

    @Synchronized
    fun cancelCountdown() {
        countdownTimer?.cancel()
        countdownTimer = null
        view.dismissCountdown()
    }

    interface LuminaireDetailsView : CommissioningController.CommissioningCallback {
        fun showDetails(items: ArrayList<LuminaireListItem>?)
        fun showConnectionError()
        fun showToast(message: String?)
        fun confirmExit(): Boolean
        val activity: Activity
        fun updateMenu()

        fun showCountdown(finishAt: Long)
        fun updateCountdown(finishAt: Long)
        fun dismissCountdown()

        fun showContent()
        fun showLoader(loaderType: LoaderType?)
        fun hideLoader()
        fun returnNode(node: Node?)
    }
}
