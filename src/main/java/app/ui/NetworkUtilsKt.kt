/*
 * Reports whether the device has a usable network connection. From API 23 it reads the transport
 * capabilities of the active network, and on older devices it reads the legacy connected flag.
 */
package app.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/** Helper to detect if the device currently has a Wi-Fi, cellular or Ethernet network connection. */
@Suppress("DEPRECATION")
fun isOnline(context: Context): Boolean {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A missing active network or a missing capabilities object skips to the final false
            // below.
            connectivityManager.activeNetwork?.also { network ->
                connectivityManager.getNetworkCapabilities(network)?.also { capabilities ->
                    return when {
                        // Wi-Fi, cellular or Ethernet counts as online; any other transport on its
                        // own returns false.
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                }
            }
            return false
        }
        else -> {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null network info is not equal to true, so having no network yields false.
            return connectivityManager.activeNetworkInfo?.isConnected == true
        }
    }
}
