package com.renbevia.hcl.commissioning.room.details

import app.result.Result2
import app.result.ResultCallback

/**
 * The control unit's answer to stopping the firmware update check; any answer ends the check.
 */
class FirmwareUpdateCheckCallback(
    private val presenter: RoomDetailsPresenter,
    private val kind: Int
) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        presenter.onFirmwareUpdateCheckStopped()
    }
}
