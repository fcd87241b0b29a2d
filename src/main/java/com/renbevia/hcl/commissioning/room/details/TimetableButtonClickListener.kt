/*
 * Handles a tap on the timetable button. It checks the control unit's BLE app version and the
 * device state, and on the first failed check it shows an error dialog and stops. When a timetable
 * already exists it is opened; otherwise a bottom sheet offers to choose an existing timetable or
 * create a new one.
 */
package com.renbevia.hcl.commissioning.room.details

import android.view.View
import app.ui.DialogHelper
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.utils.FeatureSupportUtil
import ui.timetable.BottomNavFragment

class TimetableButtonClickListener(private val fragment: RoomDetailsMoreMenuFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Because run is inline, a return inside it leaves onClick entirely; when the fragment has
        // no activity, the checks are skipped.
        fragment.activity?.run {
            // Only an explicit false from isValid blocks here; a missing control unit, firmware
            // version or app version yields null and moves on to the next check.
            if (fragment.presenter.room.controlUnit?.firmwareVersion?.bleAppVersion?.isValid() == false) {
                DialogHelper.showErrorMessageWithAction(this, R.string.timetable_error, null)
                return
            }
            // Anything other than true blocks here, so a missing version is reported as an
            // unsupported feature.
            if (fragment.presenter.room.controlUnit?.firmwareVersion?.bleAppVersion?.let { FeatureSupportUtil.isFeatureSupported(
                    FeatureSupportUtil.Feature.TIMETABLE,
                    null,
                    it
                ) } != true) {
                DialogHelper.showErrorMessageWithAction(this, R.string.feature_not_supported, null)
                return
            }
            // A stored timetable can still be opened offline; only a control unit without one
            // needs the device ready.
            if (!RoomDetailsPresenter.isDeviceReady() && fragment.presenter.room.controlUnit?.timetable == null) {
                DialogHelper.showErrorMessageWithAction(this, R.string.device_not_connected, null)
                return
            }
        }

        // When an activity exists, the feature check above has already returned for a null control
        // unit; otherwise this throws.
        val controlUnit = fragment.presenter.room.controlUnit!!
        if (controlUnit.timetable == null) {
            // The dialog_timetable tag identifies the bottom sheet in the parent fragment manager.
            BottomNavFragment(
                fragment::chooseExistingTimetable,
                fragment::createTimetable,
            ).show(fragment.parentFragmentManager, "dialog_timetable")
        } else {
            fragment.openTimetable(controlUnit)
        }
    }
}
