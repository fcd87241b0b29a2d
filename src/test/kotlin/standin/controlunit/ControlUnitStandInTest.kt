package standin.controlunit

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Drives the stand-in through the raw BluetoothGatt API the way the app's BLE classes do. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControlUnitStandInTest {
    private val unit = StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab", nodes = listOf(StandInNode("00158D0001020304", name = "L1")), joinMillis = 0)
    private val notifications = LinkedBlockingQueue<Pair<UUID, ByteArray>>()
    private val connected = LinkedBlockingQueue<Boolean>()
    private lateinit var gatt: BluetoothGatt
    private lateinit var write: BluetoothGattCharacteristic
    private lateinit var otaWrite: BluetoothGattCharacteristic
    private var messageNumber = 0

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        ControlUnitStandIn.install(unit)
    }

    @After
    fun tearDown() = ControlUnitStandIn.uninstall()

    @Test
    fun scanConnectAndCommands() {
        val device = scan()
        connect(device)

        // key exchange: CONNECT is answered by a non-empty notification
        writeMain(byteArrayOf('1'.code.toByte()))
        assertEquals("2", String(next(NOTIFY_UUID)))

        assertEquals("ERROR not logged in", command("get name"))
        assertEquals("ERROR wrong pin", command("login 000000"))
        assertEquals("OK", command("login 123456"))
        assertEquals("OK \"Lab\"", command("get name"))
        assertEquals("OK", command("set name \"Lab 1\""))
        assertEquals("OK \"Lab 1\"", command("get name"))
        assertEquals("Lab 1", unit.name)
        assertEquals("OK", command("set location +048.14 +011.58"))
        assertEquals("OK +048.14 +011.58", command("get location"))
        assertEquals("OK", command("set time 2024 03 04 05 06 07 +01 0"))
        val time = command("get time")
        assert(time.startsWith("OK 2024 03 04 05 06 ") && time.endsWith(" +01 0")) { time }
        assertEquals("OK\n0001 OK", command("list nodes"))
        assertEquals("OK 0002", command("add node 00158D0005060708 ABCD 1234 00000042 0A 24 11"))
        assertEquals("Error node ID 0002 already added", command("add node 00158D0005060708 ABCD 1234 00000042 0A 24 11"))
        assertEquals("OK 00158D0005060708 1234 00000042 0A 18 0B 00000001 OK", command("get node 0002"))
        assertEquals("OK", command("set to unoccupied delay 0002 0045"))
        assertEquals("OK 0045", command("get to unoccupied delay 0002"))
        assertEquals("ERROR_no_timetable", command("get timetable"))

        // a request in two fragments (each confirmed), and a reply in several
        val longName = "N".repeat(300)
        assertEquals("OK", command("set name \"$longName\""))
        assertEquals(longName, unit.name)
        for (hour in 10..29) assertEquals("OK", command("set entry timetable MON $hour:00 011"))
        val timetable = command("get timetable")
        assertEquals(21, timetable.lines().size)
        assertEquals("MON 29:00 011", timetable.lines().last())

        // firmware upload over the OTA channel
        val upload = command("firmware upload cu bluetooth-app 02.00.00 00000002")
        assertEquals("OK cu 2 0001", upload)
        val image = ByteArray(200) { it.toByte() }
        for (sequence in 1..2) {
            val chunk = image.copyOfRange((sequence - 1) * 128, minOf(sequence * 128, image.size))
            write(otaWrite, "80001".toByteArray() + String.format("%08X", sequence).toByteArray() + chunk)
            val ack = next(OTA_NOTIFY_UUID)
            assertEquals('9'.code.toByte(), ack[0])
            assertEquals("0001", String(ack, 1, 4))
            assertEquals(sequence, ByteBuffer.wrap(ack, 5, 4).int)
            assertEquals('0'.code.toByte(), ack[9])
        }
        assertArrayEquals(image, unit.firmwareImages.single().data.toByteArray())
        assertEquals("OK\n0001 bluetooth-app 0001 0001 02.00.00 ImageAvailable", command("firmware list"))
        assertEquals("OK", command("firmware upgrade cu bluetooth-app 0001"))
        assertEquals("OK 02.00.00 00000001 01.00.00", command("firmware version"))
    }

    private fun scan(): BluetoothDevice {
        val results = LinkedBlockingQueue<ScanResult>()
        val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                results.add(result)
            }
        }
        scanner.startScan(listOf(), ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback)
        val result = results.poll(2, TimeUnit.SECONDS) ?: throw AssertionError("no advertisement")
        scanner.stopScan(callback)
        val bytes = result.scanRecord!!.bytes
        // what BioluxBLEScanManager checks and reads
        assertEquals(28, bytes.size)
        assertArrayEquals(byteArrayOf(0x2E, 0x05, 0x21, 0x00), bytes.copyOfRange(5, 9))
        assertEquals("A1B2C3", bytes.copyOfRange(9, 12).reversedArray().joinToString("") { String.format("%02X", it) })
        assertEquals(3, (bytes[12].toInt() shr 1) and 7)
        assertEquals("Lab", String(bytes.copyOfRange(13, 28)).replace("\u0000", ""))
        return result.device
    }

    private fun connect(device: BluetoothDevice) {
        gatt = device.connectGatt(RuntimeEnvironment.getApplication(), false, object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_CONNECTED) gatt.requestMtu(251)
            }

            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
                gatt.discoverServices()
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                val main = gatt.getService(UUID.fromString("0000D1B8-052E-0021-0001-AAAAAAAAAAAA"))
                val ota = gatt.getService(UUID.fromString("0000D1B9-052E-0021-0002-555555555555"))
                write = main.getCharacteristic(UUID.fromString("0000D1B8-052E-0021-0001-AAAAAAAAAA01"))
                otaWrite = ota.getCharacteristic(UUID.fromString("0000D1B9-052E-0021-0002-555555555501"))
                for (notify in listOf(main.getCharacteristic(NOTIFY_UUID), ota.getCharacteristic(OTA_NOTIFY_UUID))) {
                    gatt.setCharacteristicNotification(notify, true)
                    val descriptor = notify.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                    @Suppress("DEPRECATION")
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    @Suppress("DEPRECATION")
                    gatt.writeDescriptor(descriptor)
                }
                connected.add(true)
            }

            // like GattCallback: a notification is followed by a read, whose value is the data
            override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
                @Suppress("DEPRECATION")
                gatt.readCharacteristic(characteristic)
            }

            @Deprecated("the app's form")
            override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                @Suppress("DEPRECATION")
                notifications.add(characteristic.uuid to characteristic.value.copyOf())
            }
        }, BluetoothDevice.TRANSPORT_LE)
        assertNotNull(connected.poll(5, TimeUnit.SECONDS))
    }

    /** Sends [text] framed as CommunicationManager.sendCommand does and returns the joined reply body. */
    private fun command(text: String): String {
        val number = messageNumber++
        val session = ByteArray(8) { 7 }
        val parts = text.toByteArray().toList().chunked(208).map { it.toByteArray() }
        val total = if (parts.size <= 1) 0 else parts.size
        parts.forEachIndexed { index, payload ->
            val header = String.format("0C%04X%02X%02X%02XCCCC", number, total, index, payload.size).toByteArray()
            writeMain(if (index == 0) byteArrayOf('3'.code.toByte()) + session + header + payload else byteArrayOf('4'.code.toByte()) + header + payload)
            if (total != 0) assertArrayEquals(byteArrayOf('7'.code.toByte()) + header, next(NOTIFY_UUID))
        }
        val body = StringBuilder()
        while (true) {
            val frame = next(NOTIFY_UUID)
            assertEquals('5', frame[0].toInt().toChar())
            val header = String(frame, 1, 16)
            assertEquals(String.format("0R%04X", number), header.substring(0, 6))
            assertEquals(frame.size - 17, header.substring(10, 12).toInt(16))
            body.append(String(frame, 17, frame.size - 17))
            val fragments = header.substring(6, 8).toInt(16)
            if (fragments == 0 || header.substring(8, 10).toInt(16) == fragments) return body.toString()
            writeMain(byteArrayOf('7'.code.toByte()) + frame.copyOfRange(1, 17))
        }
    }

    private fun writeMain(bytes: ByteArray) = write(write, bytes)

    @Suppress("DEPRECATION")
    private fun write(characteristic: BluetoothGattCharacteristic, bytes: ByteArray) {
        characteristic.value = bytes
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        gatt.writeCharacteristic(characteristic)
    }

    private fun next(uuid: UUID): ByteArray {
        val (from, value) = notifications.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no notification")
        assertEquals(uuid, from)
        return value
    }

    companion object {
        val NOTIFY_UUID: UUID = UUID.fromString("0000D1B8-052E-0021-0001-AAAAAAAAAA02")
        // spelled as BLEUuids spells it
        val OTA_NOTIFY_UUID: UUID = UUID.fromString("000D1B9-052E-0021-0002-555555555502")
    }
}
