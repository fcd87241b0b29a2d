/*
 * A CommissioningController for the more-menu screen that also holds the backup and storage
 * services, looked up from the context for the screen's handlers.
 */
package com.renbevia.hcl.commissioning.room.timetable.more

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.storage.StorageService

class RoomTimetableMoreMenuPresenter(
    context: Context,
    val view: View,
    controlUnit: ControlUnit,
) : CommissioningController(view, controlUnit) {

    /**
     * The view must also expose its host activity, which the load handler uses as the context for
     * device calls.
     */
    interface View : CommissioningController.CommissioningCallback {
        fun getHostActivity(): FragmentActivity?
    }

    val backupManager: BackupService = BackupService.getInstance(context)

    val storage: StorageService = StorageService.getInstance(context)
}
