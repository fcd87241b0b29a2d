/*
 * Supplies catalog entries describing device hardware, looked up by manufacturer and model codes.
 * On construction the list comes from StorageService and, only when that yields null, from the
 * bundled deviceDetails.json asset, with an empty list if reading or parsing fails.
 * saveControlUnit and saveNode store nothing themselves: they attach the matching entry to each
 * hardware object, first the control unit's and then every node's. clearAll hands its work to a
 * ConfigTask run in the background.
 */
package com.renbevia.hcl.commissioning.data.device

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import app.event.ConfigTask
import app.ui.JsonUtils
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.DeviceDetail
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.utils.JsonException
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Scanner

class DeviceDetailRepository(context: Context) : DeviceService() {
    @JvmField
    var deviceDetails: List<DeviceDetail?>?

    init {
        // An empty list from storage is not null, so it is kept and the asset is not read.
        deviceDetails = StorageService.getInstance(context).deviceDetails
        if (deviceDetails == null) {
            var content = ""
            try {
                context.assets.open("deviceDetails.json").use { inputStream ->
                    val builder = StringBuilder()
                    Scanner(inputStream, StandardCharsets.UTF_8.name()).use { scanner ->
                        while (scanner.hasNextLine()) {
                            // nextLine drops line breaks, and JSON uses them only as whitespace,
                            // so the joined text parses the same.
                            builder.append(scanner.nextLine())
                        }
                    }
                    content = builder.toString()
                }
            } catch (e: IOException) {
                // Content stays empty here, so the branch below yields an empty list.
                Logger.log(Logger.LogType.ERROR, "Failed to load device details from /assets")
            }
            deviceDetails = if (!TextUtils.isEmpty(content)) {
                try {
                    JsonUtils.fromJson(content, DeviceDetailListLoader().type)
                } catch ( e: JsonException) {
                    Logger.logMessage(Logger.LogType.ERROR, "Failed to parse Device details from JSON.")
                    // A parse failure leaves an empty list, so lookups then return null instead of
                    // throwing.
                    ArrayList()
                }
            } else ArrayList()
        }
    }

    override fun getDeviceDetail(manufacturer: HexInt?, model: HexInt?): DeviceDetail? {
        if (!deviceDetails.isNullOrEmpty() && manufacturer != null && model != null) {
            for (deviceDetail in deviceDetails!!) {
                // Codes compare by intValue, and the first match wins when entries repeat.
                if (deviceDetail!!.manufacturer == manufacturer.intValue && deviceDetail.model == model.intValue) {
                    return deviceDetail
                }
            }
        }
        return null
    }

    override fun saveControlUnit(controlUnit: ControlUnit) {
        val controlUnitHardware = controlUnit.hardware
        if (controlUnitHardware != null) {
            // Assigned even when the lookup returns null, which clears any earlier details.
            controlUnitHardware.deviceDetails = getDeviceDetail(controlUnitHardware.manufacturer, controlUnitHardware.model)
        }
        // True only when nodes is non-null and has at least one element.
        if (controlUnit.nodes?.isEmpty() == false) {
            for (node in controlUnit.nodes!!.all()) {
                saveNode(node)
            }
            controlUnit.fillNodesWithSequenceNumbers()
        }
    }

    override fun saveNode(node: Node) {
        val nodeHardware = node.hardware
        if (nodeHardware != null) {
            nodeHardware.deviceDetails = getDeviceDetail(nodeHardware.manufacturer, nodeHardware.model)
        }
    }

    override fun clearAll(context: Context) {
        // Returns at once, and the task runs on AsyncTask's serial executor.
        AsyncTask.execute(ConfigTask(this, 18, context))
    }

}
