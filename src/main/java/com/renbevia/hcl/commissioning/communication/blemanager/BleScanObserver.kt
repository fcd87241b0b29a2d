/*
 * Describes who is waiting on a BLE scan: any nearby devices, or one device by MAC. Each kind
 * carries a retry counter and its own callback type.
 */
package com.renbevia.hcl.commissioning.communication.blemanager

import app.result.ResultCallback

sealed class BleScanObserver {
    data class NearbyScanObserver(
        val numOfRetries: AtomicCounter,
        val callback: BLEScanCallback,
    ) : BleScanObserver()

    data class SingleScanObserver(
        val mac: String,
        val numOfRetries: AtomicCounter,
        val callback: ResultCallback<BLEDevice, BLEError>
    ) : BleScanObserver()
}
