/*
 * Enumerates BLE failure kinds, each tied to a string resource id; callers such as the scan
 * collector pass that id to localizedString to build the user-facing text.
 */
package com.renbevia.hcl.commissioning.communication.blemanager

import com.renbevia.hcl.commissioning.R

enum class BLEError(private val errorMessage: Int) {
    CONNECTION_ERROR(R.string.ble_error_connection),
    CONNECTION_TIMEOUT(R.string.ble_error_connection_timeout),
    SERVICES_DISCOVERY_ERROR(R.string.ble_error_service_discovery),
    DISCONNECTION_ERROR(R.string.ble_error_disconnection),
    DISCOVER_CHARACTERISTICS_ERROR(R.string.ble_error_discover_characteristics),
    ALREADY_SCANNING(R.string.ble_error_already_scanning),
    WRITE_ERROR(R.string.ble_error_write_error),
    READ_ERROR(R.string.ble_error_read_error),
    UNKNOWN(R.string.ble_error_unknown),
    SCAN_ERROR(R.string.ble_error_scan_error),
    DEVICE_NOT_FOUND(R.string.ble_error_device_not_found);

    /**
     * Returns the resource id, not the text, so it must be resolved before display.
     */
    fun getErrorMessage() = errorMessage
}
