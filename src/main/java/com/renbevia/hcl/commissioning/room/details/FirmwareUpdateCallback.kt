/*
 * Relays firmware upload events to the room details screen. FirmwareUpdateCallback wraps each
 * event in a handler object built with the presenter and hands it to the view's fragment through
 * runOnUiThreadSafe; the upload result also carries the control unit being updated.
 * FirmwareVersionCallback stores the version read from the unit on the room's control unit before
 * finishing.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareVersion
import app.commissioning.callbacks.FirmwareUploader
import app.ui2.runOnUiThreadSafe

/**
 * Overrides only progress, start, error and result; any other listener events are left to
 * UploadListenerAdapter.
 */
internal class FirmwareUpdateCallback(private val presenter: RoomDetailsPresenter, private val controlUnit: ControlUnit) : FirmwareUploader.UploadListenerAdapter() {

    override fun onProgress(count: Int, timeStamp: Long) {
        presenter.view.getFragment().runOnUiThreadSafe(ProgressCountUpdate(presenter, count, timeStamp))
    }

    override fun onStarted() {
        presenter.view.getFragment().runOnUiThreadSafe(RoomDetailsActionHandler(presenter, 7))
    }

    override fun onError() {
        presenter.view.getFragment().runOnUiThreadSafe(RoomDetailsActionHandler(presenter, 8))
    }

    override fun onUploadResult(locked: Boolean) {
        // The locked flag and the control unit given at construction are passed on, so the done
        // handler can set editability and stamp that unit's modified time.
        presenter.view.getFragment().runOnUiThreadSafe(FirmwareUpdateDoneCallback(presenter, locked, controlUnit))
    }
}

// The firmware version read after commissioning: any outcome ends the flow.
class FirmwareVersionCallback(
    private val presenter: RoomDetailsPresenter
) : FirmwareUploader.UploadListenerAdapter() {
    override fun onError() {
        presenter.finishSafely()
    }

    override fun onVersionRead(version: CUFirmwareVersion?) {
        // A null version is stored as is; if the room has no control unit, the version is dropped
        // and the flow still finishes.
        presenter.room.controlUnit?.firmwareVersion = version
        presenter.finishSafely()
    }
}
