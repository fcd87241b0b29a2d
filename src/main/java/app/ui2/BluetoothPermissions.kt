/*
 * Bluetooth connect and scan runtime permissions, exposed as a static field for Java callers.
 */
package app.ui2

object BluetoothPermissions {
    @JvmField
    val permissions =
            arrayOf(
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.BLUETOOTH_SCAN,
            )
}
