/*
 * Runs a permission request for DetectingActivity. Flag 0 asks only for the Bluetooth permissions
 * not yet granted, and only on Android 12 or newer; any other flag hands off to
 * LocationPermissions for location access.
 */
package app.commissioning.detecting

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.renbevia.hcl.commissioning.detecting.DetectingActivity
import app.common.LocationPermissions
import app.ui2.BluetoothPermissions

class PermissionRequestRunnable(val activity: DetectingActivity, val flag: Int) : Runnable {
    override fun run() {
        when(flag){
        0-> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Request only the permissions not granted yet
                val missing = BluetoothPermissions.permissions.filter {
                    ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
                }
                // The activity gets 101 back as the request code in its permission result
                // callback. Below API S, flag 0 requests nothing.
                ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 101)
            }
        }
            else -> LocationPermissions.requestLocationPermission(activity)
        }
    }
}
