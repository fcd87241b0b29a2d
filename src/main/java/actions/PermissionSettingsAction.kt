package actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.renbevia.hcl.commissioning.logger.Logger

/**
 * Opens this app's page in the system settings, where a permission the user refused can be
 * granted. Does nothing when the fragment is detached.
 */
class PermissionSettingsAction(private val fragment: Fragment) : Runnable {

    override fun run() {
        val context = fragment.context ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        try {
            fragment.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            Logger.log(Logger.LogType.ERROR, "There is no settings screen for this app.")
        }
    }
}
