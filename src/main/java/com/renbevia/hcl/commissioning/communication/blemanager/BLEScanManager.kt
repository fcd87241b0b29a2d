/*
 * Fans out scan rounds from BioluxBLEScanManager to registered observers. The init block collects
 * the shared results flow on an IO coroutine, caches the devices, then switches to the main thread
 * and, under a lock on this object, dispatches the result to every observer before pruning entries
 * with RecyclerItemPredicate. startSingleScan and startNearbyScan register an observer and then
 * ask the scanner for rounds. stopScan drops all observers and raises the stop flag, which the
 * scan loop reads only after its current round ends.
 */
package com.renbevia.hcl.commissioning.communication.blemanager

import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.logger.Logger.LogType.DEBUG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.result.ResultCallback

object BLEScanManager {
    val observers = LongKeyedRegistry<BleScanObserver>()
    /**
     * Replaced wholesale after each emitted result; an Error result empties it, so findDevice then
     * returns null for every address.
     */
    var devices: List<BLEDevice> = emptyList()

    init {
        CoroutineScope(Dispatchers.IO).launch {
            BioluxBLEScanManager.results.collect {
                Logger.log(DEBUG, "BLEScan request finished: Result = $it")
                devices = when (it) {
                    is BleScanResult.Success -> it.devices.toList()
                    is BleScanResult.Error -> listOf()
                }

                withContext(Dispatchers.Main.immediate) {
                    synchronized(this@BLEScanManager) {
                        observers.forEachEntry(BleActionDispatcher(0, it))
                        observers.removeMatching(RecyclerItemPredicate(0))
                    }
                }
            }
        }
    }

    @JvmStatic
    fun findDevice(mac: String?): BLEDevice? {
        if (mac.isNullOrBlank()) return null

        // The match ignores case, so a MAC given in either letter case finds the same device.
        return devices.find { device -> device.address.equals(mac, ignoreCase = true) }
    }

    fun requestBluetoothEnable() {
        val isBluetoothEnabled = BioluxBLEScanManager.isBluetoothEnabled()
        Logger.log(DEBUG, "Bluetooth adapter ${if (isBluetoothEnabled) "enabled" else "disabled"}")
        if(!isBluetoothEnabled) {
            Logger.log(DEBUG, "Requesting bluetooth access...")
            BioluxBLEScanManager.getBluetoothAdapter()?.enable()
        }
    }

    fun startSingleScan(mac: String, callback: ResultCallback<BLEDevice, BLEError>) {
        // The counter of 3 matches the three rounds requested below, giving the device several
        // scan windows to appear.
        val observer = BleScanObserver.SingleScanObserver(mac, AtomicCounter(3), callback)
        Logger.log(DEBUG, "Single scan requested. Observer:$observer")
        observers.getOrAddId(observer)
        BioluxBLEScanManager.requestUpdate(3)
    }

    fun startNearbyScan(repeat: Int, callback: BLEScanCallback): Long {
        val observer = BleScanObserver.NearbyScanObserver(AtomicCounter(repeat), callback)
        Logger.log(DEBUG, "Nearby scan requested. Observer:$observer")
        val id = observers.getOrAddId(observer)
        // A repeat below 1 only logs inside requestUpdate and no scan starts, but the observer
        // stays registered.
        BioluxBLEScanManager.requestUpdate(repeat)
        return id
    }

    fun stopScan() {
        synchronized(observers.entries) {
            observers.entries.keys.map { it }
            observers.entries.clear()
        }
        Logger.log(DEBUG, "BLEScan stop requested.")
        // The scan loop checks this flag only after its current 2-second window, so that round's
        // devices are dropped instead of emitted.
        BioluxBLEScanManager.stopRequested.set(true)
    }
}
