/*
 * Runs repeated BLE scan rounds and publishes each round's outcome on a shared flow. requestUpdate
 * raises scanCounter and starts at most one coroutine loop. Each pass of that loop calls
 * updateData, which scans for 2 seconds, emits a Success set or an Error, then clears the
 * collector, and the counter is decremented until it reaches zero. A stop request, read once per
 * round, suppresses that round's emission and zeroes the counter so the loop exits.
 */
package com.renbevia.hcl.commissioning.communication.blemanager

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.logger.Logger.LogType.DEBUG
import com.renbevia.hcl.commissioning.logger.Logger.LogType.ERROR
import com.renbevia.hcl.commissioning.logger.Logger.LogType.WARNING
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import localization.localizedString
import app.hex.HexUtils
import app.result.Utf8Decoder
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("MissingPermission")
object BioluxBLEScanManager {
    private var scanner: BluetoothLeScanner? = null
    private val scanSettings = ScanSettings.Builder().setScanMode(SCAN_MODE_LOW_LATENCY).build()
    private var updateJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO)
    private val scanCounter = AtomicCounter(0)
    private val scanCallback = ScanResultCollector()
    /**
     * emit never suspends: with one extra slot and DROP_OLDEST a slow collector sees only the
     * newest round, and with no subscriber a round is lost because there is no replay.
     */
    val results = MutableSharedFlow<BleScanResult>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val stopRequested = AtomicBoolean(false)

    private suspend fun updateData() {
        val adapter = getBluetoothAdapter() ?: run {
            results.emit(BleScanResult.Error(BLEException(localizedString(R.string.ble_error_missing_bluetooth_adapter))))
            return
        }
        if (!adapter.isEnabled)
            adapter.enable()
        val scanner: BluetoothLeScanner? = adapter.bluetoothLeScanner

        // The empty filter list lets every advertisement reach the collector; if the adapter
        // yields no scanner, nothing is scanned and the round emits an empty Success.
        scanner?.startScan(listOf(), scanSettings, scanCallback)

        this.scanner = scanner
        delay(2_000)

        try {
            this.scanner?.stopScan(scanCallback)
        } catch (ex: IllegalStateException) {
            Logger.write(ERROR, "BLEScan stop scanner is called but BT Adapter is not turned ON")
        }

        // compareAndSet reads and clears the flag in one step, so one stop request affects exactly
        // one round.
        val wasStopRequested = stopRequested.compareAndSet(true, false)
        if (wasStopRequested) {
            Logger.log(WARNING, "BLEScan stop was requested. Callbacks will be not notified until new scan will started.")
            // The loop then decrements to -1, sees a count of at most 0 on its next check, and
            // exits.
            synchronized(scanCounter) { scanCounter.value = 0 }
        }

        if (!wasStopRequested) {
            Logger.log(DEBUG, "Periodic device scan finished. Scan result: ${scanCallback.toScanResult()}")
            results.emit(scanCallback.toScanResult())
        }
        // The collector is reused across rounds, so the devices and error from this round must not
        // leak into the next.
        scanCallback.devices.clear()
        scanCallback.errorCode = null
    }

    fun getBluetoothAdapter(): BluetoothAdapter? {
        val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

        if (adapter == null) {
            Logger.log(ERROR, "No bluetooth adapter available")
        }
        return adapter
    }

    fun isBluetoothEnabled(): Boolean {
        return getBluetoothAdapter()?.isEnabled ?: false
    }

    fun requestUpdate(updateTime: Int) {
        if (updateTime < 1) {
            Logger.log(ERROR, "Update time should be at least 1. Current value: $updateTime")
            return
        }

        Logger.log(DEBUG, "BLEScan update requested: UpdateTime:${updateTime}")

        // Requests merge rather than add: a counter at 1 with a request of 3 becomes 3, and a
        // counter at 5 with a request of 3 stays 5.
        synchronized(scanCounter) { scanCounter.value = updateTime.coerceAtLeast(scanCounter.value) }

        startUpdateIfNeeded()
    }

    @Synchronized
    private fun startUpdateIfNeeded() {
        // Clears any pending stop so that a stop issued before this request does not discard the
        // next round.
        stopRequested.compareAndSet(true, false)

        // Only one loop runs; while it is active, later requests only raise the counter it reads.
        if (updateJob != null) return
        updateJob = scope.launch {
            while (true) {
                val currentCount = synchronized(scanCounter) { scanCounter.value }
                if (currentCount <= 0) {
                    break
                }
                updateData()
                scanCounter.decrement()
            }
            // Reset so that a later requestUpdate launches a fresh loop.
            updateJob = null
        }
    }

    private class ScanResultCollector : ScanCallback() {
        var errorCode: Int? = null
        val devices: MutableSet<BLEDevice> = LinkedHashSet()

        /**
         * Any scan failure during the round yields an Error, even if devices were collected before
         * it.
         */
        fun toScanResult() =
            if (errorCode != null) BleScanResult.Error(Exception(localizedString(BLEError.SCAN_ERROR.getErrorMessage()))) else BleScanResult.Success(
                devices.toSet(),
            )

        override fun onScanFailed(errorCode: Int) {
            Logger.log(ERROR, "BLEScan error happened. Error code:$errorCode")
            this.errorCode = errorCode
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Records shorter than 28 bytes are skipped because the fields below read up to index
            // 27.
            result.scanRecord?.bytes?.takeIf { it.size >= 28 }?.let { bytes ->
                val m1 = bytes.copyOfRange(5, 7)
                val m2 = bytes.copyOfRange(7, 9)

                // Only advertisements carrying the expected identifier bytes are treated as devices
                if (m1.contentEquals(BLEUuids.commandA) && (m2.contentEquals(BLEUuids.commandB) || m2.contentEquals(BLEUuids.commandC))) {
                    val device = BLEDevice()
                    device.bluetoothDevice = result.device
                    // The three bytes at offsets 9 to 11 are reversed before hex encoding and
                    // appended to the fixed prefix.
                    device.address = "F0D1B8" + HexUtils.toHexString(bytes.copyOfRange(9, 12).reversedArray())
                    // The status comes from the single byte at offset 12.
                    device.status = BLEDevice.DeviceStatus(bytes.copyOfRange(12, 13)[0])
                    // The name spans bytes 13 to 27; it is trimmed, NUL characters are stripped,
                    // and it is null if decoding fails.
                    device.name = Utf8Decoder.decodeUtf8(bytes.copyOfRange(13, 28))?.trim()?.replace("\u0000", "")

                    // Removing first replaces an equal entry with this newer object, which add
                    // alone would keep, and moves it to the end of the LinkedHashSet order.
                    devices.remove(device)
                    devices.add(device)
                }
            }
        }
    }
}
