/*
 * Builds the attribute list shown on the control unit details screen and drives the actions
 * started from it. buildDetails reads the shared CommissioningController.controlUnit and looks up
 * its device detail by manufacturer and model. It turns the values it finds into rows and hands
 * the result to the view, followed by updateMenu. start builds the list and begins a scan, and
 * openMoreMenu calls onLeave to stop that scan before navigating away. startCommissioning shows a
 * loader and runs resetDevice through SensorController; back on the UI thread it either rebuilds
 * the details or shows an error title.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.commissioning.SensorController
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Manufacturer
import com.renbevia.hcl.commissioning.data.models.NetworkInfo
import com.renbevia.hcl.commissioning.data.uimodels.ControlUnitUIDetailsAttributeName
import com.renbevia.hcl.commissioning.data.uimodels.HeaderAttributeName
import com.renbevia.hcl.commissioning.logger.Logger
import app.uimodel.ControlUnitUIModel
import app.uimodel.ControlUnitUIRow
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The constructor's unit is only handed to CommissioningController together with the view; every
 * method here reads the shared CommissioningController.controlUnit instead.
 */
class ControlUnitDetailsPresenter(
        val view : ControlUnitDetailsView,
        controlUnit : ControlUnit
) : CommissioningController(view, controlUnit) {
    var loaded = false
    /**
     * When non-null at the time buildDetails runs, this adds a Zigbee channel row; null leaves the
     * row out.
     */
    var networkInfo : NetworkInfo? = null
    /**
     * When non-null at build time, this adds a time zone row with its current UTC offset; null
     * leaves the row out.
     */
    var timeZone : TimeZone? = null

    /**
     * Rebuilds the whole row list from scratch on each call. details stays null, and the view
     * receives null, when there is no activity, no shared unit, no hardware, or no device detail
     * for its manufacturer and model.
     */
    fun buildDetails() {
        val context = view.getActivity()
        var details : ControlUnitUIModel? = null
        if (context != null) {
            CommissioningController.controlUnit?.let { controlUnit ->
                controlUnit.hardware?.let { hardware ->
                    val manufacturer = hardware.manufacturer
                    val model = hardware.model
                    // The lookup uses the hardware's manufacturer and model; a miss is logged as
                    // an error and nothing is built.
                    val detail = DeviceService.getInstance(context).getDeviceDetail(manufacturer, model)
                    if (detail == null) {
                        Logger.log(Logger.LogType.ERROR, "Device detail information is not available for model: $model (manufacturer: $manufacturer).")
                    } else {
                        // A detail without a name falls back to the unknown-device string, which
                        // then also serves as the title and the model row.
                        val deviceDetail = detail.name ?: context.getString(R.string.unknown_device)

                        details = ControlUnitUIModel(deviceDetail)

                        // The manufacturer id comes from the device detail, not from the hardware;
                        // an id that fromId cannot resolve shows the unknown-manufacturer string.
                        val manufacturer = Manufacturer.fromId(detail.manufacturer)
                        val manufacturerResId = manufacturer?.titleResId ?: R.string.unknown_manufacturer

                        val items = ArrayList<ControlUnitUIRow>()

                        // Rows appear in the order they are added: MACs, channel, manufacturer,
                        // model, optional device values, firmware, location, time zone.
                        items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.ZIGBEE_MAC, controlUnit.mac))
                        items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.BLUETOOTH_MAC, controlUnit.bluetoothMac))

                        networkInfo?.let {
                            items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.ZIGBEE_CHANNEL, it.channel))
                        }
                        items.add(ControlUnitUIRow.DetailsAttribute(
                                ControlUnitUIDetailsAttributeName.MANUFACTURER,
                                context.getString(manufacturerResId),
                        ))
                        items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.MODEL, deviceDetail))
                        // Each optional device value adds a row only when present; GTIN, watts and
                        // lumen are printed as whole numbers.
                        detail.gtin?.let {
                            items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.GTIN, it.toLong().toString()))
                        }
                        detail.watts?.let {
                            items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.WATTS, it.toInt().toString()))
                        }
                        detail.lumen?.let {
                            items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.LUMEN, it.toInt().toString()))
                        }
                        detail.kelvin?.let {
                            items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.KELVIN, it.getDisplayText(view.getActivity())))
                        }
                        detail.dimension?.let {
                            items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.DIMENSION, it.getDisplayText(view.getActivity())))
                        }
                        detail.cri?.let {
                            items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.CRI, it.getDisplayText(view.getActivity())))
                        }
                        // Firmware adds one row for each version part that is present; a unit
                        // without firmware info gets none.
                        controlUnit.firmwareVersion?.let { firmwareVersion ->
                            firmwareVersion.bleAppVersion?.let {
                                items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.BLE_APP_VERSION, it.getVersionString()))
                            }
                            firmwareVersion.bleStackVersion?.let {
                                items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.BLE_STACK_VERSION, it.getVersionString()))
                            }
                            firmwareVersion.zigbeeVersion?.let {
                                items.add(ControlUnitUIRow.DetailsAttribute(ControlUnitUIDetailsAttributeName.ZIGBEE_VERSION, it.getZigbeeVersionString()))
                            }
                        }

                        controlUnit.location?.let {
                            // Locale.US keeps the decimal separator a dot, and %+07.2f forces a
                            // sign and zero-pads to seven characters, so 48.1374 becomes +048.14
                            // and -7.5 becomes -007.50.
                            val locale = Locale.US
                            val latitude = String.format(locale, "%+07.2f", it.latitude)
                            val longitude = String.format(locale, "%+07.2f", it.longitude)

                            items.add(ControlUnitUIRow.DetailsAttribute(
                                    ControlUnitUIDetailsAttributeName.LOCATION,
                                    context.getString(R.string.template_details_location, latitude, longitude)
                            ))
                        }

                        timeZone?.let {
                            // The offset is taken at the current instant, so it reflects daylight
                            // saving time in effect now.
                            val durationInMillis = it.getOffset(System.currentTimeMillis()).toLong()
                            val unit = TimeUnit.MILLISECONDS
                            val hours = unit.toHours(durationInMillis)
                            // Hours truncate toward zero and the leftover minutes are made
                            // positive. For an offset of -9000000 ms, hours is -2 and total
                            // minutes -150, so minutes is abs(-150 + 120) = 30, giving -02:30.
                            val minutes = abs(unit.toMinutes(durationInMillis) - TimeUnit.HOURS.toMinutes(hours))
                            items.add(ControlUnitUIRow.DetailsAttribute(
                                    ControlUnitUIDetailsAttributeName.TIMEZONE,
                                    context.getString(
                                            R.string.template_details_timezone,
                                            String.format(Locale.ROOT, "%+03d:%02d", hours, minutes)
                                    )
                            ))
                        }

                        // The final list is the title row, then, if any detail rows exist, a
                        // DETAILS header followed by them in the order they were added.
                        val tmp = ArrayList<ControlUnitUIRow>()
                        val detailAttributes = ArrayList<ControlUnitUIRow.DetailsAttribute>()
                        for (attribute in items) {
                            if (attribute is ControlUnitUIRow.DetailsAttribute) {
                                detailAttributes.add(attribute)
                            }
                        }

                        tmp.add(ControlUnitUIRow.TitleAttribute(deviceDetail))
                        if (detailAttributes.isNotEmpty()) {
                            tmp.add(ControlUnitUIRow.HeaderAttribute(HeaderAttributeName.DETAILS))
                            tmp.addAll(detailAttributes)
                        }
                        details?.items = tmp
                    }
                }
            }
        }
        // showDetails and updateMenu run on every path, including each case above where details
        // stayed null.
        view.showDetails(details)

        this.view.updateMenu()
    }

    /** Shows the details and looks for the unit, so the menu follows its reachability. */
    fun start(mode: ControlUnitDetailsMode) {
        Logger.log(Logger.LogType.DEBUG, "Control unit details shown in mode $mode.")
        buildDetails()
        startScan(null)
    }

    /** Called before leaving this screen for another destination of the graph. */
    fun onLeave() = stopScan()

    fun openMoreMenu() {
        val controlUnit = CommissioningController.controlUnit ?: return
        // The scan is stopped, as onLeave requires, before the shared unit is passed to the
        // more-menu destination.
        onLeave()
        view.getFragment().findNavController().navigate(ControlUnitMoreMenuArgs(controlUnit))
    }

    /**
     * Sends the stored configuration to the reachable, commissioned unit again (isLoading shows
     * the error otherwise); the details are rebuilt when it ends.
     */
    fun startCommissioning() {
        // A loader already showing means a run is in progress, so a second request does nothing. A
        // missing activity, unit or BLE device also returns without showing anything.
        if (view.isLoading()) return
        val activity = view.getActivity() ?: return
        val controlUnit = CommissioningController.controlUnit ?: return
        val device = CommissioningController.bleDevice ?: return
        view.showLoading()
        SensorController.getInstance(activity).resetDevice(activity, controlUnit, device,
            object : SensorController.DefaultCallback() {
                override fun onFinished() {
                    // View updates are posted with runOnUiThread so they happen on the main thread
                    // whichever thread the callback runs on; success hides the loader and rebuilds
                    // the list.
                    activity.runOnUiThread { view.hideLoading(); buildDetails() }
                }

                override fun onError(error: CommissioningException) {
                    // The base callback's onError runs first, then the loader is hidden and an
                    // error title is shown; the details are not rebuilt.
                    super.onError(error)
                    activity.runOnUiThread { view.hideLoading(); view.showTitle(R.string.control_unit_details_error) }
                }
            })
    }

    /**
     * Implemented by the screen. getActivity may return null, which both buildDetails and
     * startCommissioning check before using it.
     */
    interface ControlUnitDetailsView : CommissioningController.CommissioningCallback {
        fun showTitle(resId: Int)
        fun showLoading()
        fun hideLoading()
        fun showDetails(details: ControlUnitUIModel?)
        fun showEmpty()
        fun updateMenu()

        fun isLoading(): Boolean
        fun getFragment(): Fragment
        fun getActivity(): Activity?
    }
}
