package com.renbevia.hcl.commissioning.communication.blemanager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.uimodel.RoomTimetableItem
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter
import com.renbevia.hcl.commissioning.timetable.list.TimetableListAdapter

/**
 * Evaluates a two-argument check chosen by the constructor's kind. Kind 0 tells whether a BLE scan
 * observer has run out of retries. Kinds 3, 4 and any kind above 4 decide from a RecyclerView and
 * a child view whether that row gets a divider. They return false for the last row and for a child
 * with no adapter position.
 */
class RecyclerItemPredicate(private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            p1 as Long
            // an observer is finished once it has no retries left
            when (val observer = p2 as BleScanObserver) {
                is BleScanObserver.NearbyScanObserver -> {
                    val retries = observer.numOfRetries
                    // The nearby counter is read under its own lock, while the single-device
                    // counter uses get(). In both cases only a count of exactly zero means
                    // finished.
                    synchronized(retries) { retries.value } == 0
                }
                is BleScanObserver.SingleScanObserver -> observer.numOfRetries.get() == 0
            }
        }
        1 -> {
            p1 as RoomTimetableItem.EntryInfo
            p2 as Int
            Unit
        }
        2 -> {
            p1 as Timetable
            p2 as Int
            Unit
        }
        3 -> {
            val parent = p1 as RecyclerView
            val child = p2 as View
            val position = parent.getChildAdapterPosition(child)
            var result = false
            // With 5 items, positions 0 to 3 give true, while position 4 and NO_POSITION give
            // false.
            if (position != RecyclerView.NO_POSITION) {
                val adapter = parent.adapter
                if (adapter != null && adapter.itemCount - 1 != position) {
                    result = true
                }
            }
            result
        }
        4 -> {
            val parent = p1 as RecyclerView
            val child = p2 as View
            // The same rule applies, but any adapter other than TimetableListAdapter gives false.
            val adapter = parent.adapter as? TimetableListAdapter
            var result = false
            if (adapter != null) {
                val position = parent.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION && adapter.itemCount - 1 != position) {
                    result = true
                }
            }
            result
        }
        else -> {
            val parent = p1 as RecyclerView
            val child = p2 as View
            val position = parent.getChildAdapterPosition(child)
            var result = false
            if (position != RecyclerView.NO_POSITION) {
                val adapter = parent.adapter as? TimetableDetailAdapter
                // Only ENTRY rows qualify, and only when a next row exists and isn't a HEADER;
                // view types must equal the enum ordinals. With rows HEADER, ENTRY, ENTRY, HEADER,
                // ENTRY, only position 1 gives true.
                if (adapter != null &&
                    adapter.getItemViewType(position) == TimetableDetailAdapter.ViewType.ENTRY.ordinal
                ) {
                    val itemCount = parent.adapter?.itemCount ?: 0
                    val nextPosition = position + 1
                    if (nextPosition < itemCount &&
                        adapter.getItemViewType(nextPosition) != TimetableDetailAdapter.ViewType.HEADER.ordinal &&
                        itemCount - 1 != position
                    ) {
                        result = true
                    }
                }
            }
            result
        }
    }
}
