package com.renbevia.hcl.commissioning.room.details

import app.commissioning.callbacks.FirmwareUploader
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareVersion

class FirmwareVersionCallback(
    private val presenter: RoomDetailsPresenter
) : FirmwareUploader.UploadListenerAdapter() {
    override fun onStarted() {
        presenter.finishSafely()
    }

    /**
     * A null version is stored too, replacing the previously known one.
     */
    override fun onVersionRead(version: CUFirmwareVersion?) {
        presenter.room.controlUnit?.firmwareVersion = version
        presenter.finishSafely()
    }
}
