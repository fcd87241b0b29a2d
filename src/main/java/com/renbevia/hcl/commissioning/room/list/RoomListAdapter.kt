package com.renbevia.hcl.commissioning.room.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListitemRoomSimpleRoomBinding
import app.databinding.RoomHeaderBinding2
import app.databinding.RoomSummaryBinding
import app.ui.SwipeCallbacks
import app.uimodel.RoomListRow
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Room

/**
 * The room list: section headers, rooms in range or stored, and archived rooms. Rooms can be
 * swiped away; the swipe asks the row's callback to confirm the delete or reset.
 */
class RoomListAdapter(
    var items: ArrayList<RoomListRow>,
    private val clickListener: RoomClickListener
) : RecyclerView.Adapter<RoomListAdapter.RowHolder>(), SwipeCallbacks {

    /** The row kinds; getItemViewType returns their ordinals. */
    enum class ViewType { HEADER, ROOM, ARCHIVED_ROOM }

    /** What a room row reports back: a tap, or a swipe that needs confirming. */
    interface RoomItemCallback {
        fun confirmRoomAction(context: Context, roomRow: RoomListRow.RoomRow, action: Int)
        fun onRoomClick(room: Room)
    }

    interface RoomClickListener {
        fun onRoomClick(room: Room)
    }

    class RowHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    // ArchivedRoomRow is also a RoomRow, so it is tested first.
    override fun getItemViewType(position: Int) = when (items[position]) {
        is RoomListRow.RoomListHeaderRow -> ViewType.HEADER
        is RoomListRow.ArchivedRoomRow -> ViewType.ARCHIVED_ROOM
        is RoomListRow.RoomRow -> ViewType.ROOM
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val layout = when (ViewType.values()[viewType]) {
            ViewType.HEADER -> R.layout.listitem_room_header
            ViewType.ROOM -> R.layout.listitem_room_simple_room
            ViewType.ARCHIVED_ROOM -> R.layout.listitem_room_archived_room
        }
        return RowHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val row = items[position]) {
            is RoomListRow.RoomListHeaderRow -> (holder.binding as RoomHeaderBinding2).setHeaderItem(row)
            is RoomListRow.ArchivedRoomRow -> (holder.binding as RoomSummaryBinding).setItem(row)
            is RoomListRow.RoomRow -> (holder.binding as ListitemRoomSimpleRoomBinding).setItem(row)
        }
        holder.binding.executePendingBindings()
    }

    /** Rooms and archived rooms can be swiped, headers cannot. */
    override fun canSwipe(viewHolder: RecyclerView.ViewHolder): Boolean {
        val position = viewHolder.adapterPosition
        return position in items.indices && items[position] is RoomListRow.RoomRow
    }

    override fun getSwipeIconRes(viewHolder: RecyclerView.ViewHolder) = R.drawable.ic_delete_swipe

    /** The swiped row stays until its callback has asked whether to delete or reset the room. */
    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val row = items.getOrNull(position) as? RoomListRow.RoomRow ?: return
        row.listener.confirmRoomAction(viewHolder.itemView.context, row, position)
    }
}
