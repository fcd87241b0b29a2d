/*
 * Checks and requests the camera permission. requestCameraPermission first shows a dialog whose
 * action triggers the system request under requestCode. onPermissionResult later reduces the
 * matching result to one granted flag for the caller.
 */
package app.common

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.DialogHelper

object CameraPermissions {
    var requestCode = 1
    val permissions = arrayOf(Manifest.permission.CAMERA)

    fun hasCameraPermission(activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun shouldShowRationale(activity: Activity): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])

    fun requestCameraPermission(activity: Activity) {
        DialogHelper.createDialog(
            activity,
            2132017157,
            0,
            2131952040,
            2131952015,
            { ActivityCompat.requestPermissions(activity, permissions, requestCode) },
            0,
            null,
            null
        )
    }

    fun onPermissionResult(requestCode: Int, grantResults: IntArray, callback: (Boolean) -> Any?) {
        if (requestCode == CameraPermissions.requestCode) {
            // An empty grantResults array counts as denied, and results with any other request
            // code never reach the callback.
            callback(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }
}
