/*
 * Keeps one communication manager per BLE device in a shared map. A manager is built on first
 * request with the control unit's Bluetooth PIN and reused until removeManager drops it. Creation
 * and removal lock the map, so concurrent callers cannot build two managers for one device.
 */
package app.common

import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.logger.Logger.LogType

object BleManagerCache {

    @JvmField
    val managers = mutableMapOf<BLEDevice, BIOLUXCommunicationManager>()

    public fun getOrCreateManager(
        controlUnit: ControlUnit,
        bleDevice: BLEDevice
    ): BIOLUXCommunicationManager? {
        synchronized(managers) {
            return if (!managers.contains(bleDevice)) {
                BIOLUXCommunicationManager(
                    bleDevice,
                    controlUnit.bluetoothPin
                ).also { managers[bleDevice] = it }
            } else {
                // An existing entry is returned as is even for a different control unit, so that
                // unit's PIN is not used.
                Logger.log(LogType.WARNING, "Device already available in manager.")
                managers[bleDevice]
            }
        }
    }

    public fun getManager(bleDevice: BLEDevice): BIOLUXCommunicationManager? = managers[bleDevice]

    public fun removeManager(bleDevice: BLEDevice) {
        synchronized(managers) {
            managers.remove(bleDevice)
        }
    }
}
