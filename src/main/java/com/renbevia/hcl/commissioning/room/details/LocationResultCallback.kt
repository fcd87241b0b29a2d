/*
 * Reacts to a callback argument in one of three ways, chosen by the index fixed at construction,
 * and always works through the presenter's roomView. Index 0 handles the result of a last-location
 * request. Index 1 refreshes the room, and any other index stops the loader and disconnects the
 * device.
 */
package com.renbevia.hcl.commissioning.room.details

import app.common.LocationPermissions
import com.renbevia.hcl.commissioning.data.models.Location
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger

class LocationResultCallback(
    private val presenter: RoomDetailsCreateRoomPresenter2,
    private val index: Int) :
    (Any?) -> Unit
{
    override fun invoke(argument: Any?) {
        when (index) {
            0 -> {
                // The argument must be a Location or null; any other type throws
                // ClassCastException here.
                val location = argument as Location?
                val view = presenter.roomView
                if (location == null) {
                    // Without an activity nothing is shown; otherwise a missing permission and a
                    // failed lookup get different messages.
                    view.getActivity()?.let { activity ->
                        if (!LocationPermissions.hasLocationPermission(activity)) {
                            view.showLocationDisabled()
                        } else {
                            view.showLocationError()
                        }
                    }
                } else {
                    val room = presenter.room
                    room.controlUnit?.let { controlUnit ->
                        controlUnit.location = location
                        // A failed save is only logged; the location stays on the in-memory
                        // control unit and is still shown.
                        try {
                            presenter.storageService.value.saveControlUnit(controlUnit)
                        } catch (e: StorageServiceException) {
                            Logger.log(Logger.LogType.ERROR, "Failed to save control unit's location info.")
                        }

                        room.controlUnit = controlUnit
                    }

                    view.showLocation(location)
                }

            }
            1 -> {
                val view = presenter.roomView
                view.refreshRoom()
            }
            else -> {
                val view = presenter.roomView

                view.stopLoading()
                view.disconnectDevice()

            }
        }
    }
}
