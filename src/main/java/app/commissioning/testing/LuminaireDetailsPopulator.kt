/*
 * Runs one of three presenter tasks: action 0 builds the luminaire detail rows and shows them,
 * action 1 schedules a status check, and any other action hides the loader and hands the node back
 * through the view. For action 0, the node's manufacturer and model are used to look up a
 * DeviceDetail from DeviceService. When that detail is found, it supplies the model name, the
 * manufacturer and optional technical attributes, and the node's own hardware and firmware fill in
 * what it lacks. LuminaireNodeInfoCallback posts action 1 to the UI thread after a node info
 * request.
 */
package app.commissioning.testing

import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.models.DeviceDetail
import com.renbevia.hcl.commissioning.data.models.Manufacturer
import com.renbevia.hcl.commissioning.data.uimodels.LuminaireUIAttributeName
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsActivity
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsPresenter
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireListItem
import com.renbevia.hcl.commissioning.logger.Logger

import java.util.ArrayList
import java.util.Locale

/**
 * Runs one of the luminaire details presenter actions.
 *
 * @param presenter Luminaire details presenter
 * @param action Luminaire details action
 */
class LuminaireDetailsPopulator(val presenter: LuminaireDetailsPresenter, val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                val view = presenter.view
                // When the presenter has no node, details is null; showDetails still receives it,
                // and updateMenu still runs.
                val details = presenter.node?.let { node ->
                    val hardware = node.hardware
                    var deviceInfo: DeviceDetail? = null
                    if (hardware != null) {
                        val manufacturer = hardware.manufacturer
                        val model = hardware.model

                        val deviceService = DeviceService.getInstance(view.activity)
                        // The lookup runs only when hardware is known; a miss logs the model and
                        // manufacturer, and the generic message below is logged as well.
                        deviceInfo = deviceService.getDeviceDetail(manufacturer, model)
                        if (deviceInfo == null) {
                            Logger.log(
                                Logger.LogType.ERROR,
                                "Device detail information is not available for model: $model (manufacturer: $manufacturer)."
                            )
                        }
                    }
                    // This is reached both when hardware is missing and when the lookup found
                    // nothing, so a miss with hardware logs two error lines.
                    if (deviceInfo == null) {
                        Logger.log(Logger.LogType.ERROR, "Device detail information is not available.")
                    }

                    // Fallback model name
                    val loadedModelName = deviceInfo?.name ?: view.activity.getString(2131952014)
                    // The manufacturer is resolved from the device detail first and then from the
                    // hardware's manufacturer value; it stays null when neither gives a match, and
                    // then the fallback title is used.
                    val manufacturer = deviceInfo?.let {
                        Manufacturer.fromId(it.manufacturer)
                    } ?: node.hardware?.let {
                        Manufacturer.fromId(it.manufacturer.intValue)
                    }
                    // Fallback manufacturer title
                    val titleResId = manufacturer?.titleResId ?: 2131951987

                    // Rows are ordered as header, MAC, manufacturer, model, then device-detail
                    // attributes, then firmware.
                    val items = ArrayList<LuminaireListItem>()
                    // Locale.ROOT keeps the number format independent of the device locale;
                    // sequence number 7 with model name Foo gives the header 7-Foo.
                    val header = String.format(Locale.ROOT, "%d-%s", node.sequenceNumber, loadedModelName)
                    items.add(LuminaireListItem.HeaderItem(header))

                    val mac = node.mac
                    items.add(LuminaireListItem.AttributeItem(LuminaireUIAttributeName.MAC, mac))

                    val manufacturerName = view.activity.getString(titleResId)
                    items.add(LuminaireListItem.AttributeItem(LuminaireUIAttributeName.MANUFACTURER, manufacturerName))

                    items.add(LuminaireListItem.AttributeItem(LuminaireUIAttributeName.MODEL, loadedModelName))

                    // Each optional attribute adds a row only when it is non-null; gtin, watts and
                    // lumen use toString, and the others use getDisplayText.
                    deviceInfo?.run {
                        gtin?.let {
                            val valueStr = it.toString()
                            items.add(LuminaireListItem.AttributeItem(LuminaireUIAttributeName.GTIN, valueStr))
                        }
                        watts?.let {
                            val valueStr = it.toString()
                            items.add(LuminaireListItem.AttributeItem(LuminaireUIAttributeName.WATTS, valueStr))
                        }
                        lumen?.let {
                            val valueStr = it.toString()
                            items.add(LuminaireListItem.AttributeItem(LuminaireUIAttributeName.LUMEN, valueStr))
                        }
                        kelvin?.let {
                            // view is cast to LuminaireDetailsActivity for getDisplayText, so a
                            // view of another type throws ClassCastException here.
                            val valueStr = it.getDisplayText(view as LuminaireDetailsActivity)
                            items.add(LuminaireListItem.AttributeItem(LuminaireUIAttributeName.KELVIN, valueStr))
                        }
                        dimension?.let {
                            val valueStr = it.getDisplayText(view as LuminaireDetailsActivity)
                            items.add(LuminaireListItem.AttributeItem(LuminaireUIAttributeName.DIMENSION, valueStr))
                        }
                        cri?.let {
                            val valueStr = it.getDisplayText(view as LuminaireDetailsActivity)
                            items.add(LuminaireListItem.AttributeItem(LuminaireUIAttributeName.CRI, valueStr))
                        }
                    }
                    // Firmware comes from the node rather than the device detail, so it can appear
                    // even when the lookup failed; LuminaireNodeInfoCallback refreshes it through
                    // setFirmware.
                    node.firmware?.run {
                        val fwString = getZigbeeVersionString()
                        items.add(LuminaireListItem.AttributeItem(LuminaireUIAttributeName.FIRMWARE, fwString))
                    }
                    items
                }

                view.showDetails(details)
                view.updateMenu()
            }
            1 -> presenter.scheduleStatusCheck()
            else -> presenter.view.run {
                // Hides the loader first, then hands back the presenter's current node, which may
                // be null.
                hideLoader()
                returnNode(presenter.node)
            }
        }
    }

}
