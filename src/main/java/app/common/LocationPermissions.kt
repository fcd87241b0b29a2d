/*
 * Checks and requests fine and coarse location access, and turns the device's last known position
 * into a Location with city and country. fetchLastLocation checks hasLocationPermission, asks the
 * fused location client for its cached fix and reverse geocodes it before calling back. The
 * activity and fragment request methods ask only for permissions not yet granted, under request
 * code 2.
 */
package app.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.location.LocationServices
import com.renbevia.hcl.commissioning.data.models.Location
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.logger.Logger.LogType
import java.io.IOException
import java.util.Locale

object LocationPermissions {
    val permissions =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @SuppressLint("MissingPermission")
    fun fetchLastLocation(context: Activity, callback: (Location?) -> Any?) {
        // Without permission the callback gets null at once and no location query is made.
        if (!hasLocationPermission(context)) {
            callback.invoke(null)
        } else {
            LocationServices.getFusedLocationProviderClient(context).lastLocation
                .addOnSuccessListener { location ->
                    callback.invoke(
                        if (location != null) {
                            val lat = location.latitude
                            val long = location.longitude
                            // Geocoding runs inside the success listener, so the callback gets
                            // coordinates with city and country, or coordinates alone when the
                            // lookup finds nothing.
                            reverseGeocode(context, lat, long)
                        } else {
                            null
                        }
                    )
                }
        }
    }

    fun hasLocationPermission(context: Context): Boolean {
        // Below Android M permissions are granted at install, so this returns true; otherwise
        // either the fine or the coarse permission is enough.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true
        else permissions.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    @JvmStatic
    fun reverseGeocode(context: Activity, lat: Double, long: Double): Location {
        val location = Location(lat, long)
        val geocoder = Geocoder(context, Locale.ROOT)
        try {
            val addresses = geocoder.getFromLocation(lat, long, 1)
            // With no match, city and country are left unset and only the coordinates come back.
            if (addresses.isNullOrEmpty()) {
                return location
            }
            addresses[0].also {
                location.city = it.locality
                location.country = it.countryName
            }
        } catch (exception: IOException) {
            // An I/O failure is only logged, and the coordinates-only Location is still returned.
            Logger.write(LogType.ERROR, "Failed to get location info for coordinates.")
        }
        return location
    }

    fun requestLocationPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
                .toTypedArray(),
            2
        )
    }

    fun requestLocationPermissionFromFragment(fragment: Fragment) {
        val activity = fragment.activity
        // A detached fragment has no activity to check permissions against, so the request is
        // dropped after logging.
        if (activity == null) {
            Logger.log(
                LogType.ERROR,
                "Permission requested at $fragment with permissions:${permissions.joinToString(" ")},but activity is not attached"
            )
            return
        }
        fragment.requestPermissions(
            permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray(),
            2
        )
    }
}
