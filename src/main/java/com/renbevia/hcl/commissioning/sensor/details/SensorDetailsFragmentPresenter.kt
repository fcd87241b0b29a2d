package com.renbevia.hcl.commissioning.sensor.details

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.JsonUtils
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.loader.LoaderType
import commands.CommandMessage
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.details.putSensorDetails
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.DeviceDetail
import com.renbevia.hcl.commissioning.data.models.DeviceType
import com.renbevia.hcl.commissioning.data.models.Manufacturer
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.uimodels.HeaderAttributeName
import com.renbevia.hcl.commissioning.data.uimodels.SensorSettingsAttributeName
import com.renbevia.hcl.commissioning.data.uimodels.SensorTypeInfo
import com.renbevia.hcl.commissioning.data.uimodels.SensorUIAttributeName
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode
import com.renbevia.hcl.commissioning.utils.AppConstants
import com.renbevia.hcl.commissioning.utils.FeatureSupportUtil
import app.commissioning.SensorController
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.result.Result2
import app.uimodel.SensorRow
import util.CollectionUtils
import java.util.Locale

/**
 * SensorDetailsFragmentPresenter class which handles the business logic of the SensorDetailsFragment.
 *
 * <p>
 * This class handles populating the details of the sensor in the UI and caters to the following use cases:
 * <pre>
 *     <li>Presents the information regarding this sensor, such as its name, manufacturer and model.</li>
 *     <li>Shows all its configurable settings such as enable/disable, sensitivity and room occupancy.</li>
 *     <li>Allows testing the sensor as well as removing this sensor.</li>
 * </pre>
 * </p>
 */
class SensorDetailsFragmentPresenter(view: SensorDetailsView, unit: ControlUnit, val sensor: Sensor, private val mode: NodeDetailsMode) : CommissioningController(view, unit) {
    val view: SensorDetailsView = view
    /** The view, under the name the callbacks read it by. */
    val detailsView: SensorDetailsView get() = view
    var testing = false
    var timer: CountDownTimer? = null
    /**
     * Stays null when the fragment has no context at construction; the settings read-back after an
     * update is then skipped.
     */
    val sensorManager: SensorController? = view.fragment.context?.let { SensorController.getInstance(it) }

    /**
     * Populates the sensor details to the UI, such as information about it and its configurable settings.
     */
    fun populateDetails() {
        val hardware = sensor.hardware
        var detail: DeviceDetail? = null
        // The device context is only looked up when hardware info exists; otherwise detail stays
        // null and the fallback name is used.
        val context = if (hardware != null) view.fragment.context else null
        if (hardware != null && context != null) {
            val deviceService = DeviceService.getInstance(context)

            detail = deviceService.getDeviceDetail(hardware.manufacturer, hardware.model)
            if (detail == null) {
                Logger.log(Logger.LogType.ERROR, "Device detail information is not available for model: ${hardware.model} (manufacturer: ${hardware.manufacturer}).")
            }
        }

        val name = detail?.name ?: (view.fragment.getString(R.string.unknown_device_name) ?: "Unknown device")

        // Build nodes for items
        val items = mutableListOf<SensorRow>()

        // Node title item
        val title = "${sensor.sequenceNumber}" + "-" + name
        // For example, sequence number 3 and name "Sensor" give the title "3-Sensor".
        items.add(SensorRow.SensorTitleRow(title))

        // Node details header item
        items.add(SensorRow.SensorHeaderRow(HeaderAttributeName.DETAILS))

        // Resolve manufacturer name item
        val manufacturer = if (detail != null) Manufacturer.fromId(detail.manufacturer) else sensor.hardware?.let { Manufacturer.fromId(it.manufacturer.intValue) }
        // The manufacturer comes from the catalogue detail if found, else from the hardware id;
        // the unknown label is used when neither resolves.
        val manufacturerRes = manufacturer?.titleResId ?: R.string.device_detail_unknown_manufacturer

        // Add items to list dynamically if details are available
        items.add(SensorRow.SensorInformationRow(SensorUIAttributeName.MAC, sensor.mac))
        items.add(SensorRow.SensorInformationRow(SensorUIAttributeName.MANUFACTURER, view.fragment.getString(manufacturerRes) ?: "Unknown manufacturer"))
        items.add(SensorRow.SensorInformationRow(SensorUIAttributeName.MODEL, name))

        detail?.let {
            it.gtin?.let { value -> items.add(SensorRow.SensorInformationRow(SensorUIAttributeName.GTIN, value.toString())) }
            it.dimension?.let { value -> items.add(SensorRow.SensorInformationRow(SensorUIAttributeName.SENSOR_DIMENSION, value.getDisplayText((view as SensorDetailsFragment).context))) }
            it.mountingMethod?.let { key ->
                var value = key
                (view as SensorDetailsFragment).context?.let { ctx ->
                    val resId = ctx.resources.getIdentifier(value, "string", ctx.packageName)
                    // getIdentifier returns 0 when no string resource matches, and the raw key is
                    // then shown.
                    if (resId > 0) value = ctx.resources.getString(resId)
                }
                items.add(SensorRow.SensorInformationRow(SensorUIAttributeName.MOUNTING_METHOD, value))
            }
            it.ipRating?.let { value ->
                val prefix = (view as SensorDetailsFragment).context?.getString(R.string.ip_rating_title) ?: ""
                // The trim drops the leading space when no prefix is available, e.g. "" and "IP65"
                // give "IP65".
                items.add(SensorRow.SensorInformationRow(SensorUIAttributeName.IP_RATING, "$prefix $value".trim()))
            }
            it.supplyVoltage?.let { value -> items.add(SensorRow.SensorInformationRow(SensorUIAttributeName.SUPPLY_VOLTAGE, "${value.getDisplayText((view as SensorDetailsFragment).context)} V")) }
            it.deviceType?.let { type ->
                val sensorType = when (type) {
                    // Only these four device types have a sensor type label; any other type is
                    // shown as unknown.
                    DeviceType.SENSOR_PIR -> SensorTypeInfo.PIR
                    DeviceType.SENSOR_PIR_DAYLIGHT -> SensorTypeInfo.PIR_DAYLIGHT
                    DeviceType.SENSOR_DAYLIGHT -> SensorTypeInfo.DAYLIGHT
                    DeviceType.SENSOR_RADAR -> SensorTypeInfo.RADAR
                    else -> null
                }
                val context = (view as SensorDetailsFragment).context
                val displayName = if (sensorType != null) {
                    context?.getString(sensorType.title) ?: sensorType.name
                } else {
                    context?.getString(R.string.unknown_device_name) ?: "Unknown sensor type"
                }
                items.add(SensorRow.SensorInformationRow(SensorUIAttributeName.SENSOR_TYPE, displayName))
            }
        }

        // Node firmware version
        sensor.firmware?.let { items.add(SensorRow.SensorInformationRow(SensorUIAttributeName.FIRMWARE, it.getZigbeeVersionString())) }

        // Add node settings header item
        items.add(SensorRow.SensorHeaderRow(HeaderAttributeName.SETTINGS))

        // Add node settings items
        val feature = controlUnit?.firmwareVersion?.bleAppVersion?.takeIf { it.isValid() }
        // A missing or invalid BLE app version counts as unsupported.
        val isFeatureSupported = feature?.let { FeatureSupportUtil.isFeatureSupported(FeatureSupportUtil.Feature.SENSOR_SETTINGS, null, it) } ?: false

        val settingsContext = (view as SensorDetailsFragment).context

        // If feature isn't supported or version not available, show information message
        val versionMessage = when {
            // The missing-version check comes first, so a unit without a valid BLE app version
            // gets that message rather than the update prompt.
            feature == null -> settingsContext?.getString(R.string.group_settings_version_not_available)
            !isFeatureSupported -> settingsContext?.getString(R.string.group_node_settings_update_version_message)
            else -> null
        }

        // Add version message if available
        if (!versionMessage.isNullOrEmpty()) {
            // A row with no attribute name carries only the version message.
            items.add(SensorRow.SensorInformationRow(null, versionMessage))
        }

        // The settings rows are always listed but only editable when the firmware supports them,
        // the device is reachable and the unit is commissioned.
        val enabled = (isFeatureSupported && isDeviceReachable() && controlUnit?.status == ControlUnitStatus.COMMISSIONED)

        // The callback is added after the ObservableBoolean is built with the stored value, so
        // filling the list does not send an update.
        items.add(SensorRow.SensorOnOffRow(SensorSettingsAttributeName.ENABLE, enabled = enabled, value = ObservableBoolean(sensor.configuration.enabled).apply { addOnPropertyChangedCallback(EnabledStateChangeCallback(this@SensorDetailsFragmentPresenter, this)) }))
        items.add(SensorRow.SensorOnOffRow(SensorSettingsAttributeName.LOW_SENSITIVITY, enabled = enabled, value = ObservableBoolean(sensor.configuration.lowSensitivity).apply { addOnPropertyChangedCallback(LowSensitivityChangeCallback(this@SensorDetailsFragmentPresenter, this)) }))
        items.add(SensorRow.SensorNavigationRow(SensorSettingsAttributeName.ROOM_OCCUPANCY,  enabled = enabled))
        String.format(Locale.ROOT, "%d-%s", sensor.sequenceNumber, name)

        // The view must be a SensorDetailsFragment; this cast and the ones above throw otherwise.
        val fragment = view as SensorDetailsFragment
        fragment.binding?.let {
            // Without a binding the list is not submitted, but the menu state is still updated.
            it.setIsEmpty(false)
            (it.nodeList.adapter as? SensorDetailsAdapter)?.submitList(items)
        }

        fragment.updateMenuState()
    }

    /**
     * Stops the running sensor test. Without a communication manager the test is finished right away.
     */
    fun finishSensorTesting() {
        // Without a communication manager no stop request is sent; the local countdown is
        // cancelled and the test ends at once.
        communicationManager ?: run {
            timer?.cancel()
            timer = null
            view.onTestCompleted()
            return
        }

        // With no context nothing is sent and the countdown keeps running.
        val context = view.fragment.context ?: return
        communicationManager?.stopNodeTest(context, sensor.zigbeeId) { result ->
            MainScope().launch {
                finishSensorTestingResult(result)
            }
        }
    }

    /**
     * Called when the node info results have been received from the communication manager.
     * Populates the details again on the main thread.
     */
    fun onNodeInfoReceived() {
        // Rebuilding the list touches the binding and views, so it runs on the main dispatcher.
        MainScope().launch {
            populateDetails()
        }
    }

    /**
     * Finish sensor test.
     *
     * @param result the result of finishing the sensor test.
     */
    fun finishSensorTestingResult(result: Result2<*, *>) {
        // On failure the countdown keeps running and the test stays in progress.
        if (result.isSuccess) {
            timer?.cancel()
            timer = null
            view.onTestCompleted()
        } else {
            view.showError(CollectionUtils.getString(R.string.global_failed_to_stop_test))
        }
    }

    /**
     * Test selected sensor.
     *
     * Sends a test request and starts the test countdown if it succeeded.
     *
     * @param context the context which is passed from UI.
     */
    fun testSensor(context: Context) {
        // Any running countdown is cancelled first; a new one is started only if the test request
        // succeeds.
        timer?.cancel()
        timer = null

        communicationManager?.startNodeTest(context, sensor.zigbeeId) { result ->
            MainScope().launch {
                view.hideProgress()
                if (result.isSuccess) {

                    // log analytics event
                    val analytics = AnalyticsService.getInstance(context)
                    val params = Bundle()
                    analytics.putSensorDetails(params, sensor)
                    analytics.logEvent(AnalyticsService.Event.TEST_NODE, params)

                    // start test countdown timer if test triggered successfully.
                    view.showCountdown(AppConstants.SENSOR_TEST_DURATION_MILLIS)
                    // The timer uses the same duration passed to showCountdown, ticking at the
                    // test interval.
                    timer = SensorTestCountdownTimer(this@SensorDetailsFragmentPresenter, AppConstants.SENSOR_TEST_DURATION_MILLIS, AppConstants.SENSOR_TEST_INTERVAL_MILLIS).start()
                } else {
                    view.showError(CollectionUtils.getString(R.string.global_failed_to_test))
                }
            }
        }
    }

    /**
     * Handles the result of updating the enabled state of the sensor.
     *
     * @param result : The result of the request.
     */
    suspend fun updateSensorEnabledStateResult(result: Result2<Boolean, BIOLUXCommunicationError>, context: Context, unit: ControlUnit, originalBLEDevice: BLEDevice) {

        // Success is judged only by the absence of an error, not by the Boolean value. On success
        // the state is read back from the sensor so the switches match the device; the action code
        // 0 marks the enabled setting.
        if ((result.error == null) == true) {
            // Read the state again from the sensor
            sensorManager?.readSensorState(context, unit, originalBLEDevice, sensor, SensorDetailsAction(0, this))
        } else {
            // The delay runs in the caller's coroutine, so the progress is hidden one second after
            // the failure.
            delay(1000) // Small delay, then we call back to the UI
            view.hideProgress()
            view.showError(CollectionUtils.getString(R.string.global_failed_to_update_settings))
        }
    }

    /**
     * Handles the result of updating the low sensitivity setting of the sensor.
     *
     * @param result : The result of the request.
     */
    suspend fun updateSensorLowSensitivityResult(result: Result2<Boolean, BIOLUXCommunicationError>, context: Context, unit: ControlUnit, originalBLEDevice: BLEDevice) {
        // Same flow as the enabled update; action code 1 marks the low-sensitivity setting.
        if ((result.error == null) == true) {
            // Read the state again from the sensor
            sensorManager?.readSensorState(context, unit, originalBLEDevice, sensor, SensorDetailsAction(1, this))
        } else {
            delay(1000) // Small delay, then we call back to the UI
            view.hideProgress()
            view.showError(CollectionUtils.getString(R.string.global_failed_to_update_sensitivity))
        }
    }

    /**
     * Reads the sensor's configuration from the control unit (SensorConfigurationSaver stores it
     * and asks for the node info, which redraws the list).
     */
    fun requestSensorInfo() {
        val context = view.fragment.context ?: return
        val controlUnit = CommissioningController.controlUnit ?: return
        val device = bleDevice ?: return
        sensorManager?.readSensorDetails(context, controlUnit, device, sensor, SensorConfigurationSaver(this, context))
    }

    /** Asks the control unit for the node (firmware) again; the list is redrawn with the answer. */
    fun requestNodeInfo() {
        val context = view.fragment.context ?: return
        val manager = communicationManager
        if (manager == null || sensor.zigbeeId.isNullOrEmpty()) {
            populateDetails()
            return
        }
        testing = true
        manager.getNode(context, sensor.zigbeeId, SensorDetailsResultCallback(this, SensorDetailsResultCallback.TYPE_UPDATE_NODE_INFO))
    }

    /** Opens the room occupancy configuration, as the settings row does. */
    fun turnAdvanceConfiguration() {
        val controlUnitJson = CommissioningController.controlUnit?.let { JsonUtils.gson.toJson(it) } ?: return
        view.fragment.findNavController().navigate(ToSensorConfigurationAction(controlUnitJson, JsonUtils.gson.toJson(sensor)))
    }

    /** Removes the sensor from the control unit; DeleteSensorCallback reports back to the view. */
    fun deleteSensor() {
        val context = view.fragment.context ?: return
        val controlUnit = CommissioningController.controlUnit ?: return
        (view as SensorDetailsFragment).showLoader(LoaderType.REMOVE_NODE)
        SensorController.getInstance(context).updateUnit(context, controlUnit, sensor.zigbeeId, true,
            DeleteSensorCallback(context, controlUnit, this))
    }

    /**
     * Result of the test started from the menu: the countdown starts on success, otherwise the
     * error is shown.
     */
    fun onSensorTestResult(result: Result2<*, *>, context: Context) {
        view.hideProgress()
        if (result.isSuccess) {
            val params = Bundle()
            val analytics = AnalyticsService.getInstance(context)
            analytics.putSensorDetails(params, sensor)
            analytics.logEvent(AnalyticsService.Event.TEST_NODE, params)
            view.showCountdown(AppConstants.SENSOR_TEST_DURATION_MILLIS)
            timer?.cancel()
            timer = SensorTestCountdownTimer(this, AppConstants.SENSOR_TEST_DURATION_MILLIS, AppConstants.SENSOR_TEST_INTERVAL_MILLIS).start()
        } else {
            view.showError(CollectionUtils.getString(R.string.global_failed_to_test))
        }
    }

    /**
     * Callback for receiving sensor details actions and results.
     */
    interface SensorDetailsView : CommissioningController.CommissioningCallback {
        /**
         * Hides an already showing progress.
         */
        fun hideProgress()

        /**
         * Shows information about the countdown information for sensor test.
         */
        fun showCountdown(milli: Long)

        /**
         * Updated the UI with the remaining time until the test of the sensor finishes.
         *
         * @param milli the remaining time in milliseconds.
         */
        fun showRemainingTime(milli: Long)

        /**
         * Shows an error message.
         *
         * @param message the message from which the information will be taken.
         */
        fun showError(message: String)

        /**
         * Called when the test of the sensor was completed.
         */
        fun onTestCompleted()

        /*
         * Called when the sensor was successfully deleted.
         */
        fun onSensorRemoved(currentNode: Node)

        /*
         * Returns the fragment for the sensor details page.
         */
        val fragment: Fragment
    }
}
