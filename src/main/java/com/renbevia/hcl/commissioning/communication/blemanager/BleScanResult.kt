/*
 * The outcome of one BLE scan: the set of found devices, or the Throwable that ended it.
 */
package com.renbevia.hcl.commissioning.communication.blemanager

sealed class BleScanResult {
    data class Error(val error: Throwable) : BleScanResult()

    data class Success(val devices: Set<BLEDevice>) : BleScanResult()
}
