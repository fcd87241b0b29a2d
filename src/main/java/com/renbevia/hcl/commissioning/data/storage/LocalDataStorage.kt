/*
 * Stores commissioning data as JSON files through the app Context: one file per control unit, an
 * index of their MACs, and single files for device details, firmwares and timetables.
 * saveControlUnit writes the unit file and then adds the MAC to the index, while deleteControlUnit
 * removes the file and then the MAC. getDeviceIds reads the index, turns each MAC into a file name
 * with getPreference and parses that file with readControlUnit. Log exports become text files
 * handed out as FileProvider URIs.
 */
package com.renbevia.hcl.commissioning.data.storage

import models.NodeItem
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.text.format.DateFormat
import androidx.core.content.FileProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renbevia.hcl.commissioning.data.backup.MigrationException
import com.renbevia.hcl.commissioning.data.backup.ParseCUJSONResult
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.DeviceDetail
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.firmware.LocallyStoredFirmwares
import com.renbevia.hcl.commissioning.logger.Logger
import com.google.gson.reflect.TypeToken
import backup.migration.ControlUnitParser
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import app.ui.FileUtils
import app.ui.JsonUtils

// cuList.json holds the MAC addresses of all locally stored control units;
// each control unit itself is kept in its own "cu-<mac>.json" file.
class LocalDataStorage(
    val context: Context
) : StorageService() {
    /**
     * When cuList.json loads as null, an empty set is written. A write failure is only logged, and
     * getControlUnitIds still falls back to an empty set.
     */
    init {
        val strType = object : TypeToken<LinkedHashSet<String>>() {}.type
        if ((JsonUtils.loadFromFile(context, "cuList.json", strType) as Set<*>?) == null) {
            try {
                FileUtils.writeJsonFile(context, "cuList.json", LinkedHashSet<String>())
            } catch (ex: IOException) {
                Logger.log(Logger.LogType.ERROR, "Failed to create cuList.json file.")
            }
        }
    }

    @Throws(StorageServiceException::class)
    override fun deleteControlUnit(mac: String?): Boolean {
        try {
            // If deleteFile returns false, the index is left alone and false is returned.
            if (context.deleteFile(getPreference(mac))) {
                val cuIds = getControlUnitIds().toMutableSet()
                val noData = cuIds.isEmpty()
                // True only when the MAC was listed, and only then is the index rewritten, so a
                // deleted file whose MAC was not listed still gives false.
                val result = !noData && cuIds.remove(mac)
                if (result) FileUtils.writeJsonFile(context, "cuList.json", cuIds)
                return result
            }
            return false
        } catch (ex: IOException) {
            throw StorageServiceException(ex)
        }
    }

    @Throws(StorageServiceException::class)
    override fun getDeviceIds(): LinkedHashSet<ControlUnit> {
        try {
            val cuIds = getControlUnitIds()
            if (cuIds.isEmpty()) return LinkedHashSet()
            val cuInfo = LinkedHashSet<ControlUnit>()
            for (mac in cuIds) {
                // A unit that fails migration is logged and skipped, as is an empty file, but an
                // IOException aborts the whole call.
                try {
                    readControlUnit(getPreference(mac))?.let {
                        it.fillNodesWithSequenceNumbers()
                        cuInfo.add(it)
                    }
                } catch (e2: MigrationException) {
                    Logger.log(Logger.LogType.ERROR, "Failed to read control unit information from storage.")
                }
            }
            return cuInfo
        } catch (e: IOException) {
            throw StorageServiceException(e)
        }
    }

    /**
     * Unlike timetables and firmwares there is no default here: a null load is returned as null.
     */
    override fun getDeviceDetails(): List<DeviceDetail>? {
        val type = object : TypeToken<ArrayList<DeviceDetail>>() {}.type
        return JsonUtils.loadFromFile(context, "deviceDetails.json", type) as List<DeviceDetail>?
    }

    override fun getLocallyStoredFirmwares(): LocallyStoredFirmwares =
        JsonUtils.loadFromFile(context, "firmwares.json",
            LocallyStoredFirmwares::class.java) as LocallyStoredFirmwares? ?: LocallyStoredFirmwares()

    /**
     * For example, "AB12" gives "cu-AB12.json", and a null id gives "cu-null.json".
     */
    override fun getPreference(cuId: String?): String = "cu-$cuId.json"

    override fun getTimetables(): List<Timetable> {
        val type = object : TypeToken<ArrayList<Timetable>>() {}.type
        return JsonUtils.loadFromFile(context, "timetables.json", type) as List<Timetable>? ?: ArrayList<Timetable>()
    }

    /**
     * Checks only the index, not the unit files.
     */
    override fun hasData(): Boolean = getControlUnitIds().isNotEmpty()

    @Throws(StorageServiceException::class)
    override fun saveControlUnit(controlUnit: ControlUnit) {
        try {
            // Units awaiting a factory reset are neither written nor indexed.
            if (controlUnit.isFactoryResetRequested) {
                Logger.log(Logger.LogType.DEBUG,
                    "Factory reset requested for Control Unit. Won't save it to local storage.")
                return
            }
            // Stamped before writing so the saved copy carries it.
            controlUnit.lastUpdateDate = Date()
            FileUtils.writeJsonFile(context, getPreference(controlUnit.mac), controlUnit)
            // toMutableSet keeps the stored order, so a new MAC goes last. The index is written
            // after the unit file, so a failure here leaves a unit file that is not in the index.
            val cuIds = getControlUnitIds().toMutableSet()
            if (!cuIds.contains(controlUnit.mac)) {
                cuIds.add(controlUnit.mac)
                FileUtils.writeJsonFile(context, "cuList.json", cuIds)
            }
        } catch (ex: IOException) {
            throw StorageServiceException(ex)
        }
    }

    @Throws(IOException::class)
    override fun saveDeviceDetails(devices: List<DeviceDetail>) {
        FileUtils.writeJsonFile(context, "deviceDetails.json", devices)
    }

    @Throws(IOException::class)
    override fun saveLocallyStoredFirmwares(firmwares: LocallyStoredFirmwares) {
        FileUtils.writeJsonFile(context, "firmwares.json", firmwares)
    }

    @Throws(StorageServiceException::class)
    override fun exportControlUnit(controlUnit: ControlUnit, logData: List<NodeItem>): Uri {
        // The log opens with the current date and time in the locale's preferred pattern, then one
        // message per line.
        val datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy-MM-dd HH:mm")
        val builder = StringBuilder()
        builder.append(DateFormat.format(datePattern, Date()))
        builder.append("\n")
        for (logEntry in logData) {
            builder.append(logEntry.message)
            builder.append("\n")
        }
        val dataBytes = builder.toString().toByteArray(StandardCharsets.UTF_8)
        val device = controlUnit.hardware?.deviceDetails?.name ?: ""
        val name = (controlUnit.name ?: "").takeIf { !TextUtils.isEmpty(controlUnit.name) } ?: ""
        val city = controlUnit.location?.city ?: ""
        val dateFormat = SimpleDateFormat("HHmm", Locale.ROOT)
        Locale.getDefault()
        val time = dateFormat.format(Date())
        // For example, device "xr", name "Hall" and city "Lyon" at 14:05 give
        // "XR_HALL_Lyon_1405.log". Missing parts leave empty segments, and two exports of one unit
        // within the same minute share a name.
        val fileName = "${device.uppercase(Locale.getDefault())}_${name.uppercase()}_${city}_$time.log"
        try {
            FileUtils.writeFileBytes(context, fileName, dataBytes)
        } catch (e: IOException) {
            throw StorageServiceException("Failed to store log data to: $fileName", e)
        }
        val file = File(context.filesDir, fileName)
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // has a path covering filesDir.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.FileProvider", file)
        return uri
    }

    @Throws(IOException::class)
    override fun saveTimetables(timetables: List<Timetable>) {
        FileUtils.writeJsonFile(context, "timetables.json", timetables)
    }

    /**
     * deviceId is a file name from getPreference. Empty text gives null, and any result other than
     * PARSED sends the raw JSON to Crashlytics and throws a MigrationException built with that
     * result.
     */
    @Throws(IOException::class, MigrationException::class)
    fun readControlUnit(deviceId: String): ControlUnit? {
        val data = FileUtils.readFileText(context, deviceId)
        if (TextUtils.isEmpty(data)) return null
        val result = ControlUnitParser.getInstance()
            .parse(data)
        if (result == ParseCUJSONResult.PARSED) return result.controlUnit
        val failureMessage = "Invalid configuration: $data"
        FirebaseCrashlytics.getInstance().log(failureMessage)
        Logger.log(Logger.LogType.ERROR, "Error parsing CU json: " + result.name)
        throw MigrationException(result, "Error parsing CU json.")
    }

    /**
     * Returns the MACs in stored order, or an empty set when nothing loads.
     */
    fun getControlUnitIds(): Set<String> {
        val daType = object : TypeToken<LinkedHashSet<String>>() {}.type
        return JsonUtils.loadFromFile(context, "cuList.json", daType) as Set<String>? ?: LinkedHashSet<String>()
    }
}
