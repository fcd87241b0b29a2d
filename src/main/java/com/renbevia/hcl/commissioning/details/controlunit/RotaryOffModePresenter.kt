/*
 * Holds the rotary off-mode setting of a control unit and stores it. The companion check decides
 * whether the feature may be offered, based on reachability, commissioning state and the unit's
 * BLE app firmware version. rotaryOffMode starts from the shared control unit and is changed by
 * the switch through selectOffMode. setRotaryOffMode instead writes a value into the control unit
 * and saves it with StorageService. The view supplies the activity and fragment that these steps
 * need.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.app.Activity
import androidx.fragment.app.Fragment
import app.ui.base.CallbackHandler
import app.ui.base.CommissioningController
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.utils.FeatureSupportUtil

class RotaryOffModePresenter(
    val view: RotaryOffModeView,
    controlUnit: ControlUnit?
) : CommissioningController(view, controlUnit) {
    companion object {
        @JvmStatic
        fun isRotaryOffModeSupported(): Boolean {
            var result = false

            // Because of &&, the firmware check and its log line run only when the device is
            // reachable and commissioned. A missing control unit, firmware version or BLE app
            // version gives false without logging.
            val offModeSupported =
                isDeviceReachable() && isCommissioned() && controlUnit?.firmwareVersion?.bleAppVersion?.let {
                    val supported = FeatureSupportUtil.isFeatureSupported(
                        FeatureSupportUtil.Feature.ENABLE_OFF_MODE_ROTARY,
                        null,
                        it
                    )

                    Logger.log(
                        Logger.LogType.INFO,
                        "Off mode rotary available:$supported"
                    )

                    supported
                } ?: false

            if (offModeSupported) {
                result = true
            }

            return result
        }
    }

    // Initial state comes from the shared control unit, not the constructor argument
    @JvmField
    var rotaryOffMode = CommissioningController.controlUnit?.rotaryOffMode ?: true
    var offModeAvailable: Boolean = false

    /** True while a new off mode is being sent to the unit, so a second tap sends nothing. */
    var updating: Boolean = false

    fun setRotaryOffMode(checked: Boolean) {
        // Without an activity nothing is changed, not even the in-memory control unit.
        val activity = view.getActivity() ?: return

        controlUnit?.let {
            // The value is set before saving. If saving fails, the control unit keeps the new
            // value in memory while storage keeps the old one, and the error is only logged.
            it.rotaryOffMode = checked
            try {
                StorageService.getInstance(activity).saveControlUnit(it)
            } catch (exception: StorageServiceException) {
                Logger.write(
                    Logger.LogType.ERROR,
                    "Failed to save control unit off mode state"
                )
            }
        }
    }

    /** Builds the rows of the screen (CallbackHandler 5) on the UI thread. */
    fun loadRotaryOffMode() {
        view.getFragment()?.runOnUiThreadSafe { CallbackHandler(5, this).invoke(null) }
    }

    /** Takes the value of the off-mode switch; it is sent to the unit from the bottom navigation. */
    fun selectOffMode(checked: Boolean) {
        rotaryOffMode = checked
    }

    interface RotaryOffModeView : CommissioningController.CommissioningCallback {
        fun showMessage(message: String)
        fun showNotConnected()
        fun getActivity(): Activity?
        fun showLoader(loaderType: LoaderType)
        fun getFragment(): Fragment?
        fun showItems(items: ArrayList<*>?)
        fun refresh()
        fun postDelayed(runnable: Runnable?, delayMillis: Long)
    }
}
