package com.renbevia.hcl.commissioning.backup

import android.app.Activity
import android.net.Uri
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.backup.BackupServiceException
import com.renbevia.hcl.commissioning.data.backup.MigrationException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.logger.Logger

/**
 * Reads the control unit from a backup file so that it can be imported. Importing (saving it and
 * opening the room list) and cancelling are the bottom navigation's items (CallbackDispatcher kind
 * 18); back leaves the screen (DispatchRunnable kind 18).
 */
class ImportBackupPresenter(val view8: ImportBackupView) {

    interface ImportBackupView {
        val activity: Activity
        fun showControlUnit(controlUnit: ControlUnit)
        fun showError(message: String)
    }

    /** The control unit read from the backup, or null while none could be read. */
    var controlUnit: ControlUnit? = null

    /** Reads the backup at [uri]; a backup holds one control unit, the first one found is used. */
    fun restore(uri: Uri?) {
        if (uri == null) {
            Logger.log(Logger.LogType.ERROR, "No backup file to import.")
            view8.showError(view8.activity.getString(R.string.import_backup_read_error))
            return
        }
        try {
            val restored = BackupService.getInstance(view8.activity).restoreControlUnits(uri).firstOrNull() as ControlUnit?
            controlUnit = restored
            if (restored != null) {
                view8.showControlUnit(restored)
            } else {
                view8.showError(view8.activity.getString(R.string.import_backup_read_error))
            }
        } catch (e: BackupServiceException) {
            Logger.log(Logger.LogType.ERROR, "Failed to read backup file.")
            view8.showError(e.message ?: view8.activity.getString(R.string.import_backup_read_error))
        } catch (e: MigrationException) {
            Logger.log(Logger.LogType.ERROR, "Failed to migrate backup file.")
            // The result's own message tells why, e.g. that the backup needs a newer app.
            view8.showError(e.result?.stringResource?.takeIf { it != 0 }?.let { view8.activity.getString(it) }
                ?: e.message ?: view8.activity.getString(R.string.import_backup_read_error))
        }
    }
}
