/*
 * Shows the app menu as a RecyclerView list of headers and entries. getItemViewType returns the
 * row's layout resource id, and onCreateViewHolder inflates that id directly through data binding,
 * so view type and layout are one value. onBindViewHolder then casts the binding by row kind and
 * fills in the header title, or the entry and its click listener.
 */
package com.renbevia.hcl.commissioning.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IntegerValueBinding
import app.databinding.MenuEntryBinding
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.room.timetable.TimetableClickListener

/**
 * The app menu's list: section headers and entries, in the order of [items]. A click on an entry
 * hands its [MenuEntry] to [onEntryClick].
 */
class MenuEntryAdapter(
    private val items: List<MenuListItem>,
    private val onEntryClick: (Any?) -> Any?,
) : RecyclerView.Adapter<MenuEntryAdapter.MenuViewHolder>() {

    class MenuViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The layout id serves as the view type, so no separate mapping is needed; each row kind must
     * keep its own layout for the casts in onBindViewHolder to hold.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is MenuListItem.Header -> R.layout.listitem_menu_header
        is MenuListItem.Item -> R.layout.listitem_menu_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MenuViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        when (val item = items[position]) {
            is MenuListItem.Header -> (holder.binding as IntegerValueBinding).setValue(item.title)
            is MenuListItem.Item -> {
                (holder.binding as MenuEntryBinding).setEntry(item.menuEntry)
                // Kind 8 hands the item's entry to onEntryClick.
                holder.binding.root.setOnClickListener(TimetableClickListener(onEntryClick, 8, item))
            }
        }
        // Applies the new values at once instead of on the next frame, so a recycled row is never
        // measured with the previous item's data.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount() = items.size
}
