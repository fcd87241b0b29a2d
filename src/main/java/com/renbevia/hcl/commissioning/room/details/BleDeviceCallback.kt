/*
 * Receives the result of a BLE device lookup for the room-details presenter and acts on it
 * according to the kind chosen at construction.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import app.result.Result2
import app.result.ResultCallback
import app.ui2.runOnUiThreadSafe

class BleDeviceCallback(
    private val owner: RoomDetailsPresenter, private val kind: Int
) :
    ResultCallback<BLEDevice, String?> {
    override fun onResult(result: Result2<*, *>) {
        // Kind 0 hands the raw result, success or failure, to RoomDetailsTimerHandler on the UI
        // thread; any other kind acts directly, and only on a non-null success.
        when (kind) {
            0 -> {
                owner.view.getFragment().runOnUiThreadSafe(
                    RoomDetailsTimerHandler(result, owner)
                )
            }

            else -> {
                if (result.isSuccess() && result.result != null) {
                    // Only the device address is kept on the room, and it is set before
                    // startCommissioning is called.
                    owner.room.bleDevice = (result.result as BLEDevice).address
                    owner.startCommissioning()
                }
            }

        }
    }
}
