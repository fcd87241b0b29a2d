package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.ControlUnit
import app.commissioning.callbacks.FirmwareUploader
import app.ui2.runOnUiThreadSafe

/**
 * Every uploader event is wrapped in a callback and posted with runOnUiThreadSafe against the
 * presenter's fragment, rather than calling the view directly.
 */
internal class FirmwareUpdateCallback(private val presenter: RoomDetailsPresenter, private val controlUnit: ControlUnit) : FirmwareUploader.UploadListenerAdapter() {

    override fun onProgress(count: Int, timeStamp: Long) {
        runOnUiThreadSafe(presenter.view.getFragment(), ProgressCountUpdate(presenter, count, timeStamp))
    }

    override fun onStarted() {
        runOnUiThreadSafe(presenter.view.getFragment(), RoomDetailsActionHandler(presenter, 7))
    }

    override fun onError() {
        runOnUiThreadSafe(presenter.view.getFragment(), RoomDetailsActionHandler(presenter, 8))
    }

    override fun onUploadResult(locked: Boolean) {
        runOnUiThreadSafe(presenter.view.getFragment(), FirmwareUpdateDoneCallback(presenter, locked, controlUnit))
    }
}
