/*
 * Opens a GATT connection to a device over the LE transport, handing back the nullable result. The
 * lint permission check is suppressed, so callers must already hold the Bluetooth connect
 * permission.
 */
package compat

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context

object GattHelper {

    /** Connects over Bluetooth LE (not classic), without auto-connect. */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun connectGatt(device: BluetoothDevice, context: Context, callback: BluetoothGattCallback): BluetoothGatt? =
        device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
}
