/*
 * Shows a menu of timetable actions for a room: load a timetable chosen in a dialog, share the
 * current timetable as an exported file, or open a create-timetable dialog for it. onCreate parses
 * the control unit from the navigation argument and builds the presenter from it. If parsing
 * fails, the screen pops itself off the back stack. The presenter supplies backup and storage
 * services. Loading is handed to TimetableSelectionHandler, which reads and writes this fragment's
 * presenter and loaderDialog fields.
 */
package com.renbevia.hcl.commissioning.room.timetable.more

import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.base.CommissioningController
import app.ui.base.MenuFragment
import ui.timetable2.TimetableFragment
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Timetable
import loader.LoaderDialogFragment
import app.uimodel.MoreMenuItem
import create.CreateTimetableFragment
import app.ui.DialogHelper
import app.ui.FileUtils
import app.ui.JsonUtils

class RoomTimetableMoreMenu : MenuFragment(), RoomTimetableMoreMenuPresenter.View {

    /**
     * Read from the fragment arguments by the navArgs delegate; controlUnit is the text that
     * JsonUtils.parseControlUnit turns into a ControlUnit.
     */
    private val navArgs: RoomTimetableMoreMenuArgs by navArgs()

    /**
     * Null until onCreate parses the control unit, and it stays null if parsing fails.
     */
    var presenter: RoomTimetableMoreMenuPresenter? = null

    /**
     * Set and shown by TimetableSelectionHandler, which dismisses any earlier loader before
     * replacing it.
     */
    var loaderDialog: LoaderDialogFragment? = null

    @MenuRes
    override fun getMenuResId(): Int = 2131623971

    override fun isItemEnabled(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Load is enabled when there is no presenter, when the unit is not commissioned, or
            // when the device is reachable; && binds tighter than ||, so the last test is
            // presenter != null && isDeviceReachable().
            R.id.menu_item_load -> presenter == null || !CommissioningController.isCommissioned() ||
                presenter != null && CommissioningController.isDeviceReachable()
            R.id.menu_item_export,
            R.id.menu_item_save_as -> true
            else -> false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A control unit that does not parse leaves the screen rather than running without a
        // presenter.
        val controlUnit = JsonUtils.parseControlUnit(navArgs.controlUnit)
        if (controlUnit != null) {
            presenter = RoomTimetableMoreMenuPresenter(requireContext(), this, controlUnit)
        } else {
            findNavController().popBackStack()
        }
    }

    override fun getHostActivity() = activity

    override fun onItemSelected(menuItem: MoreMenuItem) {
        when (menuItem.menuId) {
            R.id.menu_item_load -> {
                val dialog: TimetableFragment = TimetableFragment(TimetableSelectionHandler(this))
                dialog.show(childFragmentManager, "dialog_choose_timetable")
            }
            R.id.menu_item_export -> {
                val presenter: RoomTimetableMoreMenuPresenter? = presenter
                val activity: FragmentActivity? = activity
                if (activity != null && presenter != null) {
                    // The timetable is read from CommissioningController's control unit, not from
                    // the navigation argument; if there is none, nothing happens.
                    val timetable: Timetable? = CommissioningController.controlUnit?.timetable
                    timetable?.let {
                        // The backup path is passed to the share step; a successful share is
                        // logged to analytics and a failed one shows an error dialog.
                        val path = presenter.backupManager.backupTimetable(timetable)
                        val shared = FileUtils.shareTimetable(activity, it, path)
                        if (shared) {
                            AnalyticsService.getInstance(activity).logTimetableShared(it)
                        } else {
                            DialogHelper.showErrorMessageWithAction(activity, 2131951913, null)
                        }
                    }
                }
            }
            R.id.menu_item_save_as -> {
                val presenter = presenter
                if (presenter != null) {
                    // Save as needs both a presenter and a timetable on the current control unit;
                    // otherwise the item does nothing.
                    val controlUnit: ControlUnit? = CommissioningController.controlUnit
                    val timetable: Timetable? = controlUnit?.timetable
                    if (timetable != null) {
                        val dialog = CreateTimetableFragment(timetable)
                        dialog.show(childFragmentManager, "dialog_save_as_template")
                    }
                }
            }
        }
    }
}
