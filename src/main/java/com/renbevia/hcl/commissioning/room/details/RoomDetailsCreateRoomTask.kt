/*
 * Runs one action chosen by type on the create-room fragment or its presenter. The actions are
 * requesting location permission, requesting a location, connecting and opening the room list,
 * opening the location selector (types 3, 5 and any value not listed), re-enabling input, opening
 * the app's system settings page, or commissioning and logging the location type. Actions that
 * need an activity do nothing when getActivity returns null.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import app.common.LocationPermissions
import app.common.NavigationHelper

class RoomDetailsCreateRoomTask(
    val fragment: RoomDetailsCreateRoomFragment,
    val type: Int
) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                LocationPermissions.requestLocationPermissionFromFragment(fragment)
            }
            1 -> {
                fragment.presenter.requestLocation()
            }
            2 -> {
                val activity = fragment.presenter.roomView.getActivity()
                if (activity != null) {
                    fragment.presenter.connectDevice()

                    NavigationHelper.openRoomList(activity, true)
                }
            }
            3 -> {
                fragment.presenter.openLocationSelector()
            }
            4 -> fragment.setInputEnabled(
                true
            )
            5 -> {
                fragment.presenter.openLocationSelector()
            }
            6 -> {
                val context = fragment.presenter.roomView.getActivity()
                if (context != null) {
                    // The package URI opens this app's own details page in system settings, where
                    // permissions can be changed.
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null)
                    )
                    context.startActivity(intent)
                }
            }
            7 -> {
                // Commissioning is started before analytics records that the location came from
                // the system.
                fragment.presenter.commissionControlUnit()
                (fragment.presenter.analyticsService
                    .value as AnalyticsService).logLocationType(AnalyticsService.LocationType.SYSTEM)
            }
            else -> {
                fragment.presenter.openLocationSelector()
            }
        }
    }
}
