/*
 * One two-argument callback class whose kind, fixed at construction, decides how source, extra and
 * both arguments are cast, so each caller must pair a kind with matching objects or a
 * ClassCastException follows. Kinds 0 and 2 pass an entry list and a flag, together with the entry
 * held in extra, to a presenter or a view model. Kind 1 closes a loader and then either navigates
 * back or reports an error. Kinds 0 to 2 return Unit, and the remaining kinds return a Boolean
 * divider decision.
 */
package com.renbevia.hcl.commissioning.room.timetable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.room.list.RoomListAdapter
import com.renbevia.hcl.commissioning.room.timetable.more.RoomTimetableMoreMenu
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment
import app.databinding.NavListBindingBase
import app.ui.DialogHelper.showErrorMessageWithAction
import androidx.navigation.fragment.NavHostFragment as NavigationUtils
import app.ui2.setPreviousEntryValue

/**
 * Handles multiple callbacks.
 *
 * Kind = 0 - Handles entries change.
 * Kind = 1 - Handles the result of a more-menu action.
 * Kind = 2 - Saves the timetable entry.
 * Kind > 2 - Decides whether a divider is drawn below a room list item.
 */
class MultiCallbackHandler (private val source: Any?, private val kind: Int, private val extra: Any?) :
    Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            0 -> {
                val entries = p1 as List<TimetableEntry>
                val enabled = p2 as Boolean
                val fragment = source as RoomTimetableFragment
                val entry = extra as TimetableEntry
                fragment.presenter?.updateEntries(entry, entries, enabled)
                Unit
            }
            1 -> {
                val success = p1 as Boolean
                val error = p2 as Int?
                val menu = source as RoomTimetableMoreMenu
                val timetable = extra as Timetable
                // The loader is dismissed and cleared before branching, so it closes on success
                // and failure alike, and a later call finds no dialog to dismiss again.
                menu.loaderDialog?.dismiss()
                menu.loaderDialog = null
                if (success) {
                    // The timetable is passed to setPreviousEntryValue under the key "timetable"
                    // before popBackStack runs, while this menu is still the current destination.
                    menu.setPreviousEntryValue("timetable", timetable)
                    NavigationUtils.findNavController(menu).popBackStack()
                } else if (error != null) {
                    menu.context?.let { context ->
                        showErrorMessageWithAction(context, error, null)
                    }
                }
                Unit
            }
            2 -> {
                val entries = p1 as List<TimetableEntry>
                val enabled = p2 as Boolean
                val fragment = source as TimetableDetailFragment
                val entry = extra as TimetableEntry
                fragment.viewModel?.saveEntry(entry, entries, enabled)
                Unit
            }
            else -> {
                val recyclerView = p1 as RecyclerView
                val target = p2 as View
                val fragmentBinding = source as NavListBindingBase
                var result = false
                // A position of -1 means the view has no adapter position, so result stays false
                // and no divider is drawn.
                val position = recyclerView.getChildAdapterPosition(target)
                if (position != -1) {
                    val adapter = fragmentBinding.listView.adapter as? RoomListAdapter
                    // Without a RoomListAdapter, every item that has a position gets a divider.
                    if (adapter == null) {
                        result = true
                    } else {
                        val viewType = RoomListAdapter.ViewType.values()[adapter.getItemViewType(position)]
                        if (viewType != RoomListAdapter.ViewType.HEADER) {
                            val dataSize = recyclerView.adapter?.itemCount ?: 0
                            // Example with itemCount 5: position 4 is last and gets a divider,
                            // position 2 followed by a HEADER at 3 gets none, and position 2
                            // followed by an ordinary item gets one; headers never get one.
                            result = if (position + 1 < dataSize) {
                                val nextViewType = RoomListAdapter.ViewType.values()[adapter.getItemViewType(position + 1)]
                                nextViewType != RoomListAdapter.ViewType.HEADER && dataSize - 1 != position
                            } else {
                                true
                            }
                        }
                    }
                }
                result
            }
        }
    }
}
