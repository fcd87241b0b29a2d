/*
 * Saves a control unit when a firmware upload ends, whether or not it succeeded. The object
 * returned by presenter.onRoomDeleted() stores the unit, and a StorageServiceException is logged,
 * not rethrown.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger
import app.commissioning.callbacks.FirmwareUploader

class ControlUnitSaver(val presenter: RoomDetailsPresenter, val controlUnit: ControlUnit) : FirmwareUploader.UploadListenerAdapter() {
    override fun onFinished(success: Boolean, force: Boolean) {
        // The success and force flags are not read.
        try {
            val deletedRoom = presenter.onRoomDeleted()
            deletedRoom.saveControlUnit(controlUnit)
        } catch (e: StorageServiceException) {
            Logger.log(Logger.LogType.ERROR, "Failed to save control unit.")
        }
    }
}
