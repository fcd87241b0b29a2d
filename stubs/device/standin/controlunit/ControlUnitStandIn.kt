// Stands for the BLE side of control units (CUs), which this machine lacks: on Robolectric's Bluetooth
// shadows it advertises each unit, accepts the GATT connection with the unit's two services, and
// answers the app's frames (key exchange, requests in fragments, RECEIVED, responses, OTA chunks and
// their ACKs). What a unit answers to the command texts is in StandInUnit.kt.
package standin.controlunit

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.SystemClock
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Brings units up for a test (or the program start) and takes them down again:
 * `ControlUnitStandIn.install(StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab"))` ...
 * `ControlUnitStandIn.uninstall()` (Robolectric resets its shadows between tests: install in each
 * test). Installing turns the default adapter on; the units then advertise to the app's own scanner,
 * and its GATT connections to them reach the stand-in. The Bluetooth permissions stay the app's (or
 * the test's) business. The units' replies come from one background thread
 * ("control-unit-stand-in"), as a real peripheral's would.
 */
object ControlUnitStandIn {
    val SERVICE: UUID = UUID.fromString("0000D1B8-052E-0021-0001-AAAAAAAAAAAA")
    val NOTIFY: UUID = UUID.fromString("0000D1B8-052E-0021-0001-AAAAAAAAAA02")
    val WRITE: UUID = UUID.fromString("0000D1B8-052E-0021-0001-AAAAAAAAAA01")
    val OTA_SERVICE: UUID = UUID.fromString("0000D1B9-052E-0021-0002-555555555555")
    val OTA_NOTIFY: UUID = UUID.fromString("0000D1B9-052E-0021-0002-555555555502")
    val OTA_WRITE: UUID = UUID.fromString("0000D1B9-052E-0021-0002-555555555501")
    val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /** Longest payload of one response fragment (the app cuts its requests the same way). */
    const val FRAGMENT_SIZE = 208
    const val ADVERTISING_INTERVAL_MS = 100L

    /**
     * A unit handles each write this long after the app made it, as over a real link (a few
     * connection intervals). Answering at once, from the worker, would beat the app's own thread
     * back from the write it is still finishing.
     */
    const val LINK_LATENCY_MS = 10L

    private val installed = mutableListOf<StandInUnit>()
    private var worker: ScheduledExecutorService? = null

    val units: List<StandInUnit> get() = synchronized(this) { installed.toList() }

    fun unit(mac: String): StandInUnit? = units.find { it.mac.equals(mac, ignoreCase = true) }

    @JvmStatic
    fun install(vararg units: StandInUnit) = install(units.toList())

    @JvmStatic
    @Synchronized
    fun install(units: List<StandInUnit>) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        if (worker == null) {
            worker = Executors.newSingleThreadScheduledExecutor { Thread(it, "control-unit-stand-in").apply { isDaemon = true } }
                .apply { scheduleWithFixedDelay(::advertise, 0, ADVERTISING_INTERVAL_MS, TimeUnit.MILLISECONDS) }
        }
        for (unit in units) {
            installed += unit
            shadowOf(device(unit)).setGattConnectionInterceptor { gatt -> Link(unit, gatt).open() }
        }
    }

    @JvmStatic
    @Synchronized
    fun uninstall() {
        for (unit in installed) shadowOf(device(unit)).setGattConnectionInterceptor(null)
        installed.clear()
        worker?.shutdownNow()
        worker = null
    }

    /** The unit's Bluetooth device: "F0D1B8A1B2C3" is F0:D1:B8:A1:B2:C3. */
    private fun device(unit: StandInUnit) =
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(unit.mac.chunked(2).joinToString(":"))

    /**
     * Every interval, each unit's advertisement reaches each running scan. (The scanner shadow's own
     * addScanResult passes nothing to a scan started with an empty filter list, as the app's is; on a
     * phone that list lets every advertisement through.)
     */
    private fun advertise() {
        try {
            val scanner = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner ?: return
            val callbacks = shadowOf(scanner).scanCallbacks
            for (unit in units) {
                val result = ScanResult(device(unit), ScanRecord.parseFromBytes(advertisement(unit)), -50, SystemClock.elapsedRealtimeNanos())
                callbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
            }
        } catch (e: RuntimeException) {
            // the scan list changed under the worker (or the adapter went away): the next round retries
        }
    }

    /**
     * The advertisement the app's scanner parses: flags, then manufacturer data 2E 05 | 21 00 | the
     * last three MAC bytes reversed | status (bit 0 connected, bits 1-3 Zigbee state) | 15 bytes of
     * name, NUL-padded ("Uncommissioned" while the unit has no name).
     */
    fun advertisement(unit: StandInUnit): ByteArray {
        val record = ByteArray(28)
        byteArrayOf(0x02, 0x01, 0x06, 0x18, 0xFF.toByte(), 0x2E, 0x05, 0x21, 0x00).copyInto(record)
        unit.mac.takeLast(6).chunked(2).map { it.toInt(16).toByte() }.reversed().toByteArray().copyInto(record, 9)
        record[12] = ((unit.zigbeeState and 7) shl 1).toByte()
        (unit.name ?: "Uncommissioned").toByteArray(Charsets.UTF_8).take(15).toByteArray().copyInto(record, 13)
        return record
    }

    private fun post(task: () -> Unit) {
        worker?.execute(task)
    }

    /**
     * One GATT connection to a unit. The shadow calls the app's callback directly for the app's own
     * operations; the link puts a relay in between, so it sees each write (and each read served),
     * and sends its notifications one at a time: the app reads the characteristic on every
     * notification, so the next value is set only after that read.
     */
    private class Link(val unit: StandInUnit, val gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val app: BluetoothGattCallback = shadow.gattCallback
        val session = StandInSession()
        val notify = characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY)
        val write = characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE)
        val otaNotify = characteristic(OTA_NOTIFY, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY)
        val otaWrite = characteristic(OTA_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE)
        private val outbox = ArrayDeque<Pair<BluetoothGattCharacteristic, ByteArray>>()
        private var awaitingRead: BluetoothGattCharacteristic? = null
        private val request = ByteArrayOutputStream()
        private var requestFragments = 0
        private val responseFragments = ArrayDeque<ByteArray>()
        private var echoAwaited: ByteArray? = null

        fun open() {
            shadow.addDiscoverableService(service(SERVICE, notify, write))
            shadow.addDiscoverableService(service(OTA_SERVICE, otaNotify, otaWrite))
            shadow.allowCharacteristicNotification(notify)
            shadow.allowCharacteristicNotification(otaNotify)
            shadow.setGattCallback(Relay(this))
            // connectGatt returns first, so the app holds the BluetoothGatt before the callbacks run.
            worker?.schedule({ gatt.connect() }, 50, TimeUnit.MILLISECONDS)
        }

        /** A write from the app, on the worker thread. */
        fun written(uuid: UUID, bytes: ByteArray) {
            if (bytes.isEmpty()) return
            if (uuid == OTA_WRITE) return otaChunk(bytes)
            when (bytes[0].toInt().toChar()) {
                // CONNECT: a new key exchange (and a new login) starts; the unit answers READY.
                '1' -> {
                    session.loggedIn = false
                    responseFragments.clear()
                    echoAwaited = null
                    send(notify, byteArrayOf('2'.code.toByte()))
                }
                // REQUEST: 8 session bytes, 16-byte header, payload. It starts a new message.
                '3' -> if (bytes.size >= 25) {
                    request.reset()
                    requestFragments = 0
                    fragment(bytes.copyOfRange(9, 25), bytes.copyOfRange(25, bytes.size))
                } else error()
                // FRAGMENTED_REQUEST: 16-byte header, payload.
                '4' -> if (bytes.size >= 17) fragment(bytes.copyOfRange(1, 17), bytes.copyOfRange(17, bytes.size)) else error()
                // RECEIVED: the app confirms a response fragment by echoing its header.
                '7' -> if (echoAwaited?.contentEquals(bytes.copyOfRange(1, bytes.size)) == true) nextResponseFragment()
                else -> error()
            }
        }

        /**
         * Header: '0', direction 'C', message number (4 hex), fragment total (2 hex, 00 for a single
         * fragment), index (2 hex), payload length (2 hex), "CCCC". Each part of a fragmented request
         * is confirmed with RECEIVED + its header; the reply follows the last part.
         */
        private fun fragment(header: ByteArray, payload: ByteArray) {
            val text = String(header, Charsets.US_ASCII)
            val number = text.substring(2, 6).toIntOrNull(16)
            val total = text.substring(6, 8).toIntOrNull(16)
            if (text[0] != '0' || text[1] != 'C' || number == null || total == null ||
                text.substring(10, 12).toIntOrNull(16) != payload.size) return error()
            request.write(payload)
            if (total != 0) send(notify, byteArrayOf('7'.code.toByte()) + header)
            if (total == 0 || ++requestFragments >= total) respond(number, unit.answer(request.toString(Charsets.UTF_8.name()), session))
        }

        /**
         * RESPONSE frames: '5' + header ('0', 'R', the request's message number, total, index, length,
         * "CCCC") + body. A long body goes in parts numbered 1..total; the app echoes each part but the
         * last, and the next part waits for that echo.
         */
        private fun respond(number: Int, reply: String) {
            val parts = reply.toByteArray(Charsets.UTF_8).toList().chunked(FRAGMENT_SIZE).map { it.toByteArray() }
            val total = if (parts.size == 1) 0 else parts.size
            parts.forEachIndexed { i, body ->
                val index = if (total == 0) 0 else i + 1
                val header = String.format("0R%04X%02X%02X%02XCCCC", number and 0xFFFF, total, index, body.size)
                responseFragments.addLast(byteArrayOf('5'.code.toByte()) + header.toByteArray(Charsets.US_ASCII) + body)
            }
            nextResponseFragment()
        }

        private fun nextResponseFragment() {
            val frame = responseFragments.removeFirstOrNull() ?: return
            echoAwaited = if (responseFragments.isEmpty()) null else frame.copyOfRange(1, 17)
            send(notify, frame)
        }

        /**
         * BINARY_TRANSFER on the OTA channel: '8' + the transfer id the unit gave ("firmware upload")
         * + sequence (8 hex) + up to 128 bytes. Answered with ACK: '9' + the id's 4 bytes + count
         * (int32, big-endian) + status '0' (OK), once the unit has stored the chunk ([StandInUnit.chunkMillis]).
         */
        private fun otaChunk(bytes: ByteArray) {
            val text = String(bytes, Charsets.ISO_8859_1)
            val image = if (text[0] == '8' && text.length >= 13) unit.uploadFor(text.substring(1, 5)) else null
            val sequence = if (text.length >= 13) text.substring(5, 13).toIntOrNull(16) else null
            if (image == null || sequence == null) return send(otaNotify, byteArrayOf('0'.code.toByte()))
            unit.storeChunk(image, sequence, bytes.copyOfRange(13, bytes.size))
            val ack = byteArrayOf('9'.code.toByte()) + image.transferId.toByteArray(Charsets.US_ASCII) +
                ByteBuffer.allocate(4).putInt(sequence).array() + byteArrayOf('0'.code.toByte())
            worker?.schedule({ send(otaNotify, ack) }, unit.chunkMillis, TimeUnit.MILLISECONDS)
        }

        /** ERROR: a frame the unit cannot read. */
        private fun error() = send(notify, byteArrayOf('0'.code.toByte()))

        private fun send(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            outbox.addLast(characteristic to value)
            pump()
        }

        private fun pump() {
            if (awaitingRead != null || shadow.isClosed) return
            val (characteristic, value) = outbox.removeFirstOrNull() ?: return
            characteristic.value = value
            awaitingRead = characteristic
            app.onCharacteristicChanged(gatt, characteristic, value)
        }

        fun readServed(characteristic: BluetoothGattCharacteristic) {
            if (awaitingRead === characteristic) awaitingRead = null
            pump()
        }
    }

    /** Passes every event on to the app's callback; writes and reads also reach the link (on the worker). */
    private class Relay(val link: Link) : BluetoothGattCallback() {
        private val app = link.app

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(gatt, status, newState)
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(gatt, descriptor, status)

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val bytes = characteristic.value?.copyOf() ?: ByteArray(0)
            val uuid = characteristic.uuid
            // Queued before the app hears of the write: the app may write again from inside its callback.
            worker?.schedule({ link.written(uuid, bytes) }, LINK_LATENCY_MS, TimeUnit.MILLISECONDS)
            app.onCharacteristicWrite(gatt, characteristic, status)
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            app.onCharacteristicRead(gatt, characteristic, value, status)
            post { link.readServed(characteristic) }
        }

        @Deprecated("Before API 33")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            @Suppress("DEPRECATION")
            app.onCharacteristicRead(gatt, characteristic, status)
            post { link.readServed(characteristic) }
        }
    }

    private fun characteristic(uuid: UUID, properties: Int) =
        BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
            if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            }
        }

    private fun service(uuid: UUID, vararg characteristics: BluetoothGattCharacteristic) =
        BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { characteristics.forEach { addCharacteristic(it) } }
}
