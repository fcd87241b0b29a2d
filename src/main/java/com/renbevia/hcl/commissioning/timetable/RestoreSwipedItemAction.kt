package com.renbevia.hcl.commissioning.timetable

import app.uimodel.RoomTimetableItem
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment
import com.renbevia.hcl.commissioning.timetable.list.TimetableListAdapter
import com.renbevia.hcl.commissioning.timetable.list.TimetableListFragment

/**
 * Puts a swiped-away row back at [position] when its delete dialog is cancelled.
 * Kind 3: [owner] is a TimetableDetailFragment and [item] an entry row.
 * Other kinds: [owner] is a TimetableListFragment and [item] a Timetable.
 */
class RestoreSwipedItemAction(
    private val owner: Any,
    private val item: Any,
    private val position: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 3) {
            val adapter = (owner as TimetableDetailFragment).binding?.recyclerView?.adapter as? TimetableDetailAdapter
            adapter?.restoreEntry(item as RoomTimetableItem.EntryInfo, position)
        } else {
            val adapter = (owner as TimetableListFragment).binding?.recyclerView?.adapter as? TimetableListAdapter ?: return
            val items = adapter.currentList.toMutableList()
            items.add(position.coerceIn(0, items.size), item as Timetable)
            adapter.submitList(items)
        }
    }
}
