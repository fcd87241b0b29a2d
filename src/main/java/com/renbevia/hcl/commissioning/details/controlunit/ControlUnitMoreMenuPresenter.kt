/*
 * Presenter for the control unit more menu, built on CommissioningController from the view and an
 * optional control unit. disconnectControlUnit tears down the Bluetooth link and returns to the
 * room list. navigateBack and prepareReplacement hand off to the view and to stopScan. The nested
 * interface lists what the screen must provide, and the companion check decides whether the
 * off-mode rotary feature applies to the current firmware.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.app.Activity
import androidx.fragment.app.Fragment
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.utils.FeatureSupportUtil
import app.common.BleManagerCache
import app.common.NavigationHelper

class ControlUnitMoreMenuPresenter(
    @JvmField val view: ControlUnitMoreMenuView,
    controlUnit: ControlUnit?
) : CommissioningController(view, controlUnit) {

    /**
     * Does nothing when the view has no activity. Holding a lock on the presenter, it stops
     * scanning, then resets a cached or newly created BIOLUXCommunicationManager for the current
     * unit and device. Without a unit or device it falls back to disconnecting the bare device. It
     * then resets the controller and opens the room list outside the lock.
     */
    fun disconnectControlUnit() {
        val view = this.view
        view.getActivity()?.let { activity ->
            synchronized(this) {
                stopScan()
                val bleCommunicationManager: BIOLUXCommunicationManager? = controlUnit?.let { controlUnit ->
                    bleDevice?.let { bleDevice ->
                        BleManagerCache.getManager(bleDevice)
                            ?: BleManagerCache.getOrCreateManager(controlUnit, bleDevice)
                    }
                }

                if (bleCommunicationManager != null) {
                    bleCommunicationManager.reset()
                } else {
                    bleDevice?.disconnect()
                }
                reset()
            }

            NavigationHelper.openRoomList(activity, false)
        }
    }

    /** Leaves the more menu. */
    fun navigateBack() = view.finishScreen()

    /** Stops this screen's control unit scan before the replacement screen starts its own. */
    fun prepareReplacement() = stopScan()

    interface ControlUnitMoreMenuView : CommissioningController.CommissioningCallback {

        fun isBusy(): Boolean

        fun showControlUnit(controlUnit: ControlUnit)

        fun getActivity(): Activity?

        fun hideLoader()

        fun showLoader(loaderType: LoaderType)

        fun getFragment(): Fragment

        fun finishScreen()

        fun showErrorResource(messageRes: Int)

        fun isAttached(): Boolean

        fun navigateBack()

        fun showErrorMessage(vararg args: Any?)

        fun openEditor()
    }

    companion object {
        /**
         * Returns false without logging when the current unit has no BLE app version. Otherwise it
         * logs the ENABLE_OFF_MODE_ROTARY feature check against that version and returns the
         * result.
         */
        fun isOffModeRotaryAvailable(): Boolean {
            val bleAppVersion = CommissioningController.controlUnit?.firmwareVersion?.bleAppVersion ?: return false
            val isOffModeRotaryAvailable =
                FeatureSupportUtil.isFeatureSupported(FeatureSupportUtil.Feature.ENABLE_OFF_MODE_ROTARY, null, bleAppVersion)
            Logger.log(
                Logger.LogType.INFO, "Off mode rotary available:".plus(isOffModeRotaryAvailable)
            )
            return isOffModeRotaryAvailable
        }
    }
}
