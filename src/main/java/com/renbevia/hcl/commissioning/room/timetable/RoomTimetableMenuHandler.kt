/*
 * Acts both as a result callback whose reaction depends on kind and as the bottom navigation
 * listener for a room timetable fragment. As a callback with kind 0, it forwards the result to a
 * presenter's connect inside a main-thread coroutine; any other kind only logs the result against
 * a timetable entry. As a listener, it casts owner to RoomTimetableFragment, so any instance used
 * that way must be built with that owner, whatever its kind. Its menu items open weekday or entry
 * dialogs, or navigate with the serialised control unit.
 */
package com.renbevia.hcl.commissioning.room.timetable

import com.google.android.material.navigation.NavigationBarView
import android.os.Bundle
import android.view.MenuItem
import androidx.navigation.fragment.NavHostFragment
import com.renbevia.hcl.commissioning.R
import app.ui.base.CommissioningController
import app.result.ResultCallback
import app.result.Result2
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.logger.Logger
import ui.timetable.TimetableEntryFragment
import ui.weekday.WeekdayFragment
import app.ui.JsonUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RoomTimetableMenuHandler(
    val kind: Int,
    val owner: Any,
) : ResultCallback<Any?, Any?>, NavigationBarView.OnItemSelectedListener {

    override fun onResult(result: Result2<*, *>) {
        when (kind) {
            0 -> {
                val presenter = owner as RoomTimetablePresenter
                // connect runs in a coroutine launched on a new MainScope, so it is scheduled on
                // the main thread rather than run inline.
                MainScope().launch {
                    presenter.connect(result)
                }
            }
            else -> {
                val entry = owner as TimetableEntry
                Logger.log(Logger.LogType.DEBUG, "$entry entry added to Control Unit: ${result.result}")
            }
        }
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val fragment = owner as RoomTimetableFragment
        val itemId: Int = menuItem.itemId
        when (itemId) {
            R.id.deleteEntries -> {
                val presenter = fragment.presenter
                // If the presenter or its selected day is null, the elvis return leaves before the
                // dialog is built, and no delete dialog is shown.
                WeekdayFragment(
                    defaultValue = presenter?.selectedDay,
                    onWeekdaySelected = RoomTimetableAction(
                        owner = fragment,
                        kind = 0,
                        argument = presenter?.selectedDay ?: return true
                    )
                ).show(
                    fragment.parentFragmentManager,
                    "dialog_delete_day"
                )
            }
            R.id.deleteMenu -> {
                if (fragment.presenter == null) {
                    return true
                }
                // A missing presenter or controller control unit ends handling without navigating;
                // otherwise the control unit is serialised to JSON and passed under the key
                // "controlUnit".
                val controlUnit = CommissioningController.controlUnit ?: return true
                val serialize = JsonUtils.getInstance().toJson(controlUnit)!!
                NavHostFragment.findNavController(fragment)
                    .navigate(R.id.action_createTimetableFragment_to_timetableForwardFragment, Bundle().apply {
                        putString("controlUnit", serialize)
                    })
            }
            // expertMode falls back to false when the presenter or its timetable value is absent.
            R.id.addMenu -> TimetableEntryFragment(
                settings = fragment.presenter?.entrySettings,
                expertMode = fragment.presenter?.timetableLiveData?.value?.expertMode ?: false,
                onSave = EntriesChangedHandler(fragment)
            ).show(fragment.parentFragmentManager, "dialog_create_entry")
            R.id.removeMenu -> WeekdayFragment(
                            defaultValue = null,
                            onWeekdaySelected = PresenterResetAction(fragment)
                    ).show(fragment.parentFragmentManager, "dialog_delete_all")
        }
        // Every branch reports the item as handled, including unknown ids and the early exits
        // above.
        return true
    }
}
