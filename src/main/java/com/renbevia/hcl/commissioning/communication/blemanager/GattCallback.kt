/*
 * Receives Android GATT events for one connection and drives its setup. On connect it raises the
 * priority and requests an MTU, and a successful MTU change starts service discovery. Discovery
 * stores the main and OTA notify and write characteristics on the handler, then reports through
 * complete. Notifications, reads, writes and descriptor writes feed the handler's operation queue,
 * so the next queued operation starts once the previous one is acknowledged. Both handler and
 * timeoutTimer must be assigned before any event arrives.
 */
package com.renbevia.hcl.commissioning.communication.blemanager

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import app.event.ConfigTask
import com.renbevia.hcl.commissioning.logger.Logger
import app.hex.HexUtils
import java.util.Timer

internal class GattCallback : BluetoothGattCallback() {

    /**
     * The connection that receives the outcome, the stored characteristics and every queue
     * advance.
     */
    lateinit var handler: GattConnection

    lateinit var timeoutTimer: Timer

    /**
     * Set only by a CONNECTION_TIMEOUT completion. Once it is true, complete ignores every later
     * call.
     */
    @JvmField
    var timedOut = false

    /**
     * Synchronized so that calls from different threads can't interleave. A timeout error sets
     * timedOut before it is delivered, so a later disconnect or discovery result is dropped.
     * Success and other errors don't set it, so later calls still reach the handler and cancel the
     * timer again.
     */
    @Synchronized
    fun complete(result: Boolean, error: BLEError?) {
        if (timedOut) {
            return
        }

        val isTimedOutError = error == BLEError.CONNECTION_TIMEOUT
        if (isTimedOutError) {
            timedOut = true
        }

        timeoutTimer.cancel()
        handler.onConnectionStateChanged(result, error)
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        Logger.logWithModule(
            Logger.LogType.DEBUG,
            "onCharacteristicChange",
            characteristic.uuid.toString()
        )

        // Each notification is queued as a ConfigTask behind pending operations and starts at once
        // only when nothing is in progress. If the put is interrupted, the task is dropped and
        // only the stack trace is printed.
        val task =
            ConfigTask(handler, 17, characteristic)
        try {
            handler.operationQueue.put(task)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        if (!handler.operationInProgress) {
            handler.runNextOperation()
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        super.onCharacteristicRead(gatt, characteristic, status)
        Logger.log(
            Logger.LogType.DEBUG,
            "onCharacteristicRead (${characteristic.uuid}) : value: ${HexUtils.toHexString(characteristic.value)}"
        )

        val data = characteristic.value

        // The queue advances before the read value is handed on. An empty or missing value is
        // passed as null, so the handler sees one case for no data.
        handler.runNextOperation()

        if (data == null || data.isEmpty()) {
            handler.onCharacteristicChanged(null, characteristic)
        } else {
            handler.onCharacteristicChanged(data, characteristic)
        }
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)

        Logger.log(Logger.LogType.DEBUG, "onCharacteristicWrite: ${characteristic.uuid}")
        // A write acknowledgement just starts the next queued operation.
        handler.runNextOperation()
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        Logger.log(Logger.LogType.DEBUG, "onConnectionStateChange: $status")

        // A disconnect fails the connection with CONNECTION_ERROR unless a timeout was already
        // reported. Success is reported only after service discovery, never here.
        when (newState) {
            BluetoothProfile.STATE_DISCONNECTED -> {
                complete(false, BLEError.CONNECTION_ERROR)
                Logger.log(Logger.LogType.DEBUG, "STATE_DISCONNECTED")
            }
            BluetoothProfile.STATE_CONNECTED -> {
                Logger.log(Logger.LogType.DEBUG, "STATE_CONNECTED")

                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                // Requesting an MTU of 251 starts the chain, since onMtuChanged then triggers
                // service discovery.
                gatt.requestMtu(251)
            }
            else -> {
                Logger.log(Logger.LogType.ERROR, "STATE_OTHER")
            }
        }
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        Logger.logWithModule(Logger.LogType.DEBUG, "onDescriptorWrite", "descriptor:   $descriptor")
        super.onDescriptorWrite(gatt, descriptor, status)
        // Descriptor writes are queued operations too, so their acknowledgement starts the next
        // one.
        handler.runNextOperation()
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        Logger.log(
            Logger.LogType.DEBUG,
            "onMtuChanged, New MTU: $mtu" +
                    " , Status: $status" +
                    " , Succeed: ${status == BluetoothGatt.GATT_SUCCESS}"
        )

        // When the MTU change fails, discovery is not started, so this class reports no outcome
        // for that attempt.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // discover services after setting MTU
            gatt.discoverServices()
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)

        val services = gatt.services

        Logger.log(Logger.LogType.DEBUG, "Services discovered: ${services.toString()}")

        // An empty service list fails at once, without the disconnect done further down.
        if (services.isEmpty()) {
            complete(false, BLEError.SERVICES_DISCOVERY_ERROR)
            return
        }

        // Services other than the main and OTA ones are ignored. In a matched service, a missing
        // characteristic reports DISCOVER_CHARACTERISTICS_ERROR and stops at once. Notifications
        // are enabled on the notify characteristic before the write characteristic is looked up.
        for (service in services) {
            Logger.log(Logger.LogType.DEBUG, "discovered service: ${service.uuid}")
            when {
                service.uuid == BLEUuids.serviceUuid -> {
                    val readCharacteristic = service.getCharacteristic(BLEUuids.notifyUuid)
                    if (readCharacteristic == null) {
                        Logger.log(Logger.LogType.DEBUG, "Read characteristic not available for main service.")
                        complete(false, BLEError.DISCOVER_CHARACTERISTICS_ERROR)
                        return
                    }
                    Logger.log(Logger.LogType.DEBUG, "Read characteristic found for main service.")
                    handler.readCharacteristic = readCharacteristic
                    gatt.setCharacteristicNotification(readCharacteristic, true)

                    val writeCharacteristic = service.getCharacteristic(BLEUuids.writeUuid)
                    if (writeCharacteristic == null) {
                        Logger.log(Logger.LogType.DEBUG, "Write characteristic not available for main service.")
                        complete(false, BLEError.DISCOVER_CHARACTERISTICS_ERROR)
                        return
                    }

                    Logger.log(
                        Logger.LogType.DEBUG,
                        "Write characteristic found for main service."
                    )

                    // With the default write type, each write waits for the device's response,
                    // whose onCharacteristicWrite then advances the queue.
                    writeCharacteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    handler.writeCharacteristic = writeCharacteristic
                }
                service.uuid == BLEUuids.otaServiceUuid -> {
                    val readCharacteristic = service.getCharacteristic(BLEUuids.otaNotifyUuid)
                    if (readCharacteristic == null) {
                        Logger.log(Logger.LogType.DEBUG, "Read characteristic not available for OTA service.")
                        complete(false, BLEError.DISCOVER_CHARACTERISTICS_ERROR)
                        return
                    }
                    Logger.log(Logger.LogType.DEBUG, "Read characteristic found for OTA service.")
                    handler.otaReadCharacteristic = readCharacteristic
                    gatt.setCharacteristicNotification(readCharacteristic, true)

                    val writeCharacteristic = service.getCharacteristic(BLEUuids.otaWriteUuid)
                    if (writeCharacteristic == null) {
                        Logger.log(
                            Logger.LogType.DEBUG,
                            "Write characteristic not available for OTA service."
                        )
                        complete(false, BLEError.DISCOVER_CHARACTERISTICS_ERROR)
                        return
                    }

                    Logger.log(
                        Logger.LogType.DEBUG,
                        "Write characteristic found for OTA service."
                    )
                    handler.otaCharacteristic = writeCharacteristic
                }
            }
        }

        when {
            // All four characteristics are required. A device lacking either whole service is
            // disconnected and reported as a failure.
            handler.readCharacteristic == null || handler.writeCharacteristic == null || handler.otaCharacteristic == null || handler.otaReadCharacteristic == null -> {
                handler.disconnect()
                complete(false, BLEError.DISCOVER_CHARACTERISTICS_ERROR)
            }
            else -> {
                complete(true, null)
            }
        }
    }
}
