/*
 * Lists timetables in a RecyclerView through a diffing ListAdapter, binding each row to a
 * TimetableBinding2 and attaching a TimetableClickListener for that row's timetable. Rows are
 * matched by timetable name, and a matched row is rebound only when the whole value differs.
 * Swiping is offered only when the adapter was built with swipeEnabled true. A swipe removes the
 * row by submitting a copy of the list without it, and only then hands the timetable and its
 * former position to onTimetableRemoved.
 */
package com.renbevia.hcl.commissioning.timetable.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.room.timetable.TimetableClickListener
import app.databinding.TimetableBinding2
import app.ui.SwipeCallbacks

class TimetableListAdapter(
    private val onTimetableClicked: (Timetable) -> Unit = {},
    private val onTimetableRemoved: (Timetable, Int) -> Unit = { _, _ -> },
    private val swipeEnabled: Boolean = false
) : ListAdapter<Timetable, RecyclerView.ViewHolder>(TimetableDiffCallback), SwipeCallbacks {
    override fun canSwipe(viewHolder: RecyclerView.ViewHolder) = swipeEnabled

    override fun getSwipeIconRes(viewHolder: RecyclerView.ViewHolder) = R.drawable.ic_delete

    // For example, swiping position 2 of [A, B, C] submits [A, B] and then reports C with position
    // 2.
    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).run {
            // currentList cannot be modified, and submitting the same list instance again is
            // ignored, so a fresh mutable copy is needed for the removal to show.
            val newList = currentList.toMutableList()
            newList.removeAt(position)
            this@TimetableListAdapter.submitList(newList)
            onTimetableRemoved(this, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds TimetableViewHolder.
        val viewholder = holder as TimetableViewHolder
        val timetable = getItem(position)
        viewholder.binding.setTimetable(timetable)
        viewholder.itemView.setOnClickListener(TimetableClickListener(timetable, 6, viewholder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TimetableViewHolder(
        TimetableBinding2.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        ), onTimetableClicked
    )

    class TimetableViewHolder(
        val binding: TimetableBinding2,
        val onTimetableClicked: (Timetable) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)

    object TimetableDiffCallback : DiffUtil.ItemCallback<Timetable>() {
        override fun areContentsTheSame(oldItem: Timetable, newItem: Timetable): Boolean {
            return oldItem == newItem
        }

        // Because rows are matched by name, a renamed timetable is diffed as one removal plus one
        // insertion, not as a changed row.
        override fun areItemsTheSame(oldItem: Timetable, newItem: Timetable): Boolean {
            return oldItem.name == newItem.name
        }
    }
}
