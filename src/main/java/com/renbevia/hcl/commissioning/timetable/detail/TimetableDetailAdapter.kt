package com.renbevia.hcl.commissioning.timetable.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContainerBinding2
import app.databinding.LanguageItemBinding2
import app.databinding.RadioGroupBinding
import app.databinding.SwitchItemBinding
import app.databinding.ThreeTextBinding
import app.ui.SwipeCallbacks
import app.ui.base.ClickHandler
import app.uimodel.RoomTimetableItem
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.room.timetable.TimetableClickListener

/**
 * Shows the items of a timetable: the enable switch, the all-days toggle, the overview labels, one
 * header per day, the entries of the selected day and the overview of a day's entries.
 * [clickHandler] gets the tapped entry, [deleteHandler] a swiped entry row and its position; rows
 * can only be swiped away when [showBleMesh] is true.
 */
class TimetableDetailAdapter(
    private val clickHandler: (TimetableEntry) -> Unit = {},
    private val deleteHandler: (RoomTimetableItem.EntryInfo, Int) -> Unit = { _, _ -> },
    private val showBleMesh: Boolean = false,
) : ListAdapter<RoomTimetableItem, TimetableDetailAdapter.ViewHolder>(DiffCallback), SwipeCallbacks {

    /** The ordinal of each type is its view type. */
    enum class ViewType(val layout: Int) {
        SWITCH(R.layout.listitem_timetable_settings_switch),
        TOGGLE(R.layout.listitem_timetable_detail_mode_selector),
        LABELS(R.layout.listitem_timetable_detail_overview_labels),
        HEADER(R.layout.listitem_timetable_detail_header),
        OVERVIEW(R.layout.listitem_timetable_detail_overview),
        ENTRY(R.layout.listitem_timetable_detail_entry),
    }

    sealed class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        class SimpleViewHolder(binding: ViewDataBinding) : ViewHolder(binding)
        class TimetableEntryViewHolder(binding: ViewDataBinding, val onTimetableClicked: (TimetableEntry) -> Unit) : ViewHolder(binding)
        class TimetableHeaderViewHolder(binding: ViewDataBinding, val onTimetableClicked: (TimetableEntry) -> Unit) : ViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is RoomTimetableItem.ModeSwitchState -> ViewType.SWITCH
        is RoomTimetableItem.ToggleItem -> ViewType.TOGGLE
        is RoomTimetableItem.LanguageItem -> ViewType.HEADER
        is RoomTimetableItem.EntryInfo -> ViewType.ENTRY
        is RoomTimetableItem.DayEntries -> ViewType.OVERVIEW
        else -> ViewType.LABELS
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val type = ViewType.values()[viewType]
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), type.layout, parent, false)
        return when (type) {
            ViewType.ENTRY -> ViewHolder.TimetableEntryViewHolder(binding, clickHandler)
            ViewType.OVERVIEW -> ViewHolder.TimetableHeaderViewHolder(binding, clickHandler)
            else -> ViewHolder.SimpleViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is RoomTimetableItem.ModeSwitchState -> (holder.binding as SwitchItemBinding).setSwitchState(item)
            is RoomTimetableItem.ToggleItem -> (holder.binding as RadioGroupBinding).setItem(item)
            is RoomTimetableItem.LanguageItem -> {
                (holder.binding as LanguageItemBinding2).setModel(item)
                holder.itemView.setOnClickListener(ClickHandler(9, item))
            }
            is RoomTimetableItem.EntryInfo -> {
                (holder.binding as ThreeTextBinding).setModel(item)
                holder.itemView.setOnClickListener(TimetableClickListener(holder, 3, item))
            }
            is RoomTimetableItem.DayEntries -> {
                // One text row per entry of the day; a tap opens that entry.
                val container = (holder.binding as ContainerBinding2).mContainer
                container.removeAllViews()
                item.entries.forEach { entry ->
                    val row = TextView(container.context)
                    row.text = "${entry.time}  ${container.context.getString(entry.mode.text)}  ${entry.adjustStep}"

                    row.setOnClickListener(TimetableClickListener(holder, 4, entry))
                    container.addView(row)
                }
            }
            else -> {}
        }
        holder.binding.executePendingBindings()
    }

    override fun canSwipe(viewHolder: RecyclerView.ViewHolder) =
        showBleMesh && viewHolder is ViewHolder.TimetableEntryViewHolder

    override fun getSwipeIconRes(viewHolder: RecyclerView.ViewHolder) = R.drawable.ic_delete

    /** The swiped row leaves the list at once; [restoreEntry] puts it back if the delete is cancelled. */
    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as? RoomTimetableItem.EntryInfo ?: return
        submitList(currentList.toMutableList().apply { removeAt(position) })
        deleteHandler(item, position)
    }

    /** Puts [entry] back at [position], e.g. after a cancelled or failed delete. */
    fun restoreEntry(entry: RoomTimetableItem.EntryInfo, position: Int) {
        val items = currentList.toMutableList()
        items.add(position.coerceIn(0, items.size), entry)
        submitList(items)
    }

    /** Items are rebuilt on every change, so rows match by content. */
    object DiffCallback : DiffUtil.ItemCallback<RoomTimetableItem>() {
        override fun areItemsTheSame(oldItem: RoomTimetableItem, newItem: RoomTimetableItem) = oldItem == newItem

        override fun areContentsTheSame(oldItem: RoomTimetableItem, newItem: RoomTimetableItem) = oldItem == newItem
    }
}
