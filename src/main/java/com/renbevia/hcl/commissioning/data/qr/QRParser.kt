/*
 * Turns a commissioning QR string into a Device model. parseDevice splits the text into
 * '%'-separated interface entries keyed by their first character and turns each into a private
 * QrEntry, checking the Zigbee install-code checksum on the way. It keeps the first entry of each
 * kind, then builds Hardware from the manufacturer entry, with parseData decoding model, firmware
 * and production date. A Zigbee entry with a MAC is required, and the hardware type then selects
 * ControlUnit, Sensor or Luminaire. The parser keeps no state between calls.
 */
package com.renbevia.hcl.commissioning.data.qr

import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Device
import com.renbevia.hcl.commissioning.data.models.Hardware
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.Luminaire
import com.renbevia.hcl.commissioning.data.models.NodeStatus
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.logger.Logger
import app.ui.FileUtils
import app.ui.CodecUtils

object QRParser {

    /**
     * Parsed form of one '%'-separated entry; Data is only ever held inside Manufacturer and is
     * never produced as an entry of its own.
     */
    private sealed class QrEntry {
        data class Zigbee(val macAddress: String, val installCode: String?) : QrEntry()
        data class Bluetooth(val macAddress: String, val pin: String) : QrEntry()
        data class Global(val macAddress: String?, val model: String?) : QrEntry()

        data class Manufacturer(val manufacturerId: HexInt, val data: Data?) : QrEntry()
        data class Data(val model: HexInt?, val firmwareVersion: Int?, val productionWeek: Int?,
                        val productionYear: Int?) : QrEntry()

    }

    private enum class InterfaceType(val key: Char) {
        ZIGBEE('Z'),
        BLUETOOTH('B'),
        GLOBAL('G'),
        MANUFACTURER_SPECIFIC('M')
    }

    /**
     * Keys repeat across interfaces ('A' three times, 'M' twice), so a key only has meaning inside
     * the branch of parseDevice that handles its interface.
     */
    private enum class ParameterType(val key: Char) {
        ZIGBEE_MAC_ADDRESS('A'),
        ZIGBEE_INSTALL_CODE('I'),
        BLUETOOTH_MAC_ADDRESS('A'),
        BLUETOOTH_PIN('P'),
        GLOBAL_MAC_ADDRESS('A'),
        GLOBAL_MODEL_NUMBER('M'),
        MANUFACTURER('M'),
        DATA('D')
    }

    /**
     * Decodes a hex data string: the first four characters become the model, and the rest carries
     * two hex digits of firmware, then two decimal digits of week and two of year.
     */
    private fun parseData(input: String): QrEntry.Data {
        val manufacturer = if (input.length >= 4) HexInt(input.substring(0, 4)) else HexInt(input)
        // replace removes every occurrence of the getHexValue(4) text, not just the leading one.
        var remaining = input.replace(manufacturer.getHexValue(4), "")

        // Padding an odd-length rest keeps the two-character fields aligned, so "305" becomes
        // "0305".
        if (remaining.length % 2 != 0) {
            remaining = "0$remaining"
        }

        // With rest "030524" this gives firmware 0x03 = 3, week 5 and year 24. With the shorter
        // "0305", the year falls back to the whole string and reads 305. An empty rest makes all
        // three 0.
        val firmwareVersion = remaining.parseIntWithRadix(0, 2, 16)
        val productionWeek = remaining.parseIntWithRadix(2, 4)
        val productionYear = remaining.parseIntWithRadix(4, 6)

        return QrEntry.Data(
            manufacturer,
            firmwareVersion,
            productionWeek,
            productionYear
        )
    }

    // Parses the whole string when it is shorter than endIndex; unparsable input yields 0.
    private fun String.parseIntWithRadix(startIndex: Int, endIndex: Int, radix: Int = 10): Int? {
        val value = if (length >= endIndex) substring(startIndex, endIndex) else this
        return try {
            value.toInt(radix)
        } catch (e: NumberFormatException) {
            Logger.log(Logger.LogType.ERROR, "Failed to parse $value to Integer.")
            0
        }
    }

    /**
     * Every sub-entry passed in contains ':', so first() cannot fail here. The value is the text
     * after the last ':', so "A:1234" yields "1234".
     */
    private fun List<String>.findFirstValue(vararg keys: Char): String? = find { entry ->

        entry.first() in keys

    }?.split(":")?.last()?.trim()

    /**
     * Returns null for null input and for input with no usable Zigbee entry. It also returns null
     * for a device that is not a control unit and has no install code.
     */
    @JvmStatic fun parseDevice(input: String?, deviceDetailsService: DeviceService): Device? {

        if (input == null) return null

        // Entries with an unknown or missing first character, or that fail their branch's checks,
        // become null and are dropped.
        val entries = input.split("%").mapNotNull { entry ->

            when (InterfaceType.values().firstOrNull { it.key == entry.firstOrNull() }) {

                InterfaceType.ZIGBEE -> {
                    // Only sub-entries containing ':' are searched. The MAC is the first one
                    // starting with 'Z' or 'A', so a leading "Z:..." tag can itself supply the
                    // MAC.
                    val subEntries = entry.split("$").filter { it.contains(':') }
                    val mac = subEntries.findFirstValue(InterfaceType.ZIGBEE.key, ParameterType.ZIGBEE_MAC_ADDRESS.key)
                    val install = subEntries.findFirstValue(ParameterType.ZIGBEE_INSTALL_CODE.key)

                    // One to three characters cannot hold the four-character checksum, so the
                    // whole Zigbee entry is rejected.
                    if (install != null && install.length in 1..3) return@mapNotNull null
                    if (install?.isNotEmpty() == true) {

                        // The last four hex characters are the checksum; a code of exactly four
                        // characters leaves an empty code before it.
                        val lengthWithoutChecksum = install.length - 4
                        val installCodeWithoutChecksum: String = install.substring(0, lengthWithoutChecksum)
                        val checksum: String = install.substring(lengthWithoutChecksum, install.length)

                        val expectedChecksum: ByteArray = CodecUtils.hexToBytes(checksum)
                        val installCodeBin: ByteArray = CodecUtils.hexToBytes(installCodeWithoutChecksum)

                        // CRC-16/CCITT over the bit-reversed install code bytes
                        var crc16CCITT = 0xFFFFL
                        // Each byte is bit-reversed and fed in most significant bit first. crc is
                        // a Long that is only shifted left, so bits above 16 never affect the low
                        // 16 bits or the bit-15 test.
                        installCodeBin.forEach { byte ->
                            var b: Long = FileUtils.reverseBits(8, byte.toLong() and 0xFFL)

                            for (i in 0..7) {
                                val bit = ((b and 0x80L) != 0L) xor ((crc16CCITT and 0x8000L) != 0L)
                                crc16CCITT = crc16CCITT shl 1
                                if (bit) crc16CCITT = crc16CCITT xor 0x1021L
                                b = b shl 1
                            }
                        }

                        // Reversing the 16 bits and then inverting them gives the final value,
                        // masked to 16 bits.
                        crc16CCITT = (FileUtils.reverseBits(16, crc16CCITT) xor 0xFFFFL) and 0xFFFFL

                        // Produces four uppercase hex digits, so the direct string compare below
                        // is case-sensitive against the QR text.
                        val computedChecksum: String = java.lang.String.format("%04X", crc16CCITT)
                        var computedBytes: ByteArray = CodecUtils.hexToBytes(computedChecksum)

                        fun swap(array: ByteArray, index1: Int, index2: Int) {
                            val temp = array[index1]
                            array[index1] = array[index2]
                            array[index2] = temp
                        }

                        // The checksum is also accepted in reversed byte order
                        for (i in 0 until computedBytes.size / 2) {
                            val tmp = computedBytes.size - 1 - i
                            swap(computedBytes, i, tmp)
                        }

                        // For a computed "1234", the entry is accepted if the QR gives "1234" or,
                        // through the swapped bytes, "3412". Otherwise it is dropped.
                        if (checksum != computedChecksum && !expectedChecksum.contentEquals(computedBytes)) {

                            return@mapNotNull null
                        }

                    }

                    // The stored install code leaves out the checksum; a missing or empty code
                    // becomes null.
                    val installCode = if (install.isNullOrEmpty()) null else install.substring(0, install.length - 4)
                    // Without a MAC no Zigbee entry is produced, even when the checksum matched.
                    mac?.run { QrEntry.Zigbee(this, installCode) }
                }
                // A Bluetooth entry needs both a MAC (under 'B' or 'A') and a PIN.
                InterfaceType.BLUETOOTH -> {
                    val subEntries = entry.split("$").filter { it.contains(':') }
                    val mac = subEntries.findFirstValue(InterfaceType.BLUETOOTH.key, ParameterType.BLUETOOTH_MAC_ADDRESS.key)
                    val pin = subEntries.findFirstValue(ParameterType.BLUETOOTH_PIN.key)

                    if (mac != null && pin != null) QrEntry.Bluetooth(mac, pin)
                    else null
                }

                // A Global entry is kept when either the MAC or the model is present.
                InterfaceType.GLOBAL -> {
                    val subEntries = entry.split("$").filter { it.contains(':') }
                    val mac = subEntries.findFirstValue(ParameterType.GLOBAL_MAC_ADDRESS.key)
                    val model = subEntries.findFirstValue(ParameterType.GLOBAL_MODEL_NUMBER.key)

                    if (mac != null || model != null) QrEntry.Global(mac, model)
                    else null
                }

                // Only the manufacturer is required; a missing 'D' value leaves data null.
                InterfaceType.MANUFACTURER_SPECIFIC -> {
                    val subEntries = entry.split("$").filter { it.contains(':') }
                    val manufacturer = subEntries.findFirstValue(ParameterType.MANUFACTURER.key)
                            ?.let(::HexInt)
                    val data = subEntries.findFirstValue(ParameterType.DATA.key)
                            ?.let(::parseData)

                    if (manufacturer != null) QrEntry.Manufacturer(manufacturer, data)
                    else null
                }
                // Empty entries and unknown leading characters land here and are logged as
                // warnings.
                null -> {
                    Logger.write(Logger.LogType.WARNING, "Unhandled interface appeared in QR code: $entry")
                    null
                }
            }
        }

        // Only the first entry of each kind is used, and without a Zigbee entry no device is
        // built.
        val zigbee = entries
                .filterIsInstance<QrEntry.Zigbee>()
                .firstOrNull() ?: return null

        val bluetooth = entries
                .filterIsInstance<QrEntry.Bluetooth>()
                .firstOrNull()

        val global = entries
                .filterIsInstance<QrEntry.Global>()
                .firstOrNull()

        val manufacturer = entries
                .filterIsInstance<QrEntry.Manufacturer>()
                .firstOrNull()

        // Hardware exists only when a manufacturer entry was found. For each field the
        // manufacturer data lacks, the global model number is decoded with parseData as a
        // fallback, and revision, week and year default to 0.
        val hardware = manufacturer?.let {

            val dataFromModel = global?.model?.let(::parseData)

            Hardware().apply {
                this@apply.manufacturer = it.manufacturerId
                this@apply.model = it.data?.model ?: dataFromModel?.model
                this@apply.revision = it.data?.firmwareVersion ?: dataFromModel?.firmwareVersion ?: 0
                this@apply.week = it.data?.productionWeek ?: dataFromModel?.productionWeek ?: 0
                this@apply.year = it.data?.productionYear ?: dataFromModel?.productionYear ?: 0
            }
        }

        // A control unit needs no install code and also receives the Bluetooth MAC and PIN.
        return when {
            hardware != null && hardware.isCU() -> ControlUnit(zigbee.macAddress, zigbee.installCode, hardware).also {

                it.bluetoothMac = bluetooth?.macAddress
                it.bluetoothPin = bluetooth?.pin

                it.status = ControlUnitStatus.UNCOMMISSIONED
            }
            else -> zigbee.installCode?.let { installCode ->
                val deviceDetail = hardware?.run { deviceDetailsService.getDeviceDetail(this.manufacturer, model) }
                // When details are found they are attached, and isSensor picks Sensor or
                // Luminaire. Without details, including when hardware is null, the device becomes
                // a Luminaire.
                if (deviceDetail != null) {
                    hardware!!.deviceDetails = deviceDetail
                    if (hardware.isSensor()) Sensor(
                        zigbee.macAddress,
                        installCode,
                        hardware
                    ).also { it.status = NodeStatus.NOT_COMMISSIONED }
                    else Luminaire(
                        zigbee.macAddress,
                        installCode,
                        hardware
                    ).also { it.status = NodeStatus.NOT_COMMISSIONED }
                } else Luminaire(zigbee.macAddress, installCode, hardware).also {
                    it.status = NodeStatus.NOT_COMMISSIONED
                }
            }
        }
    }
}
