package com.renbevia.hcl.commissioning.room.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BaseDeviceDetailBinding
import app.databinding.RoomAttributeHeaderBaseBinding
import app.databinding.RoomDetailsBaseBinding
import app.databinding.RoomItemBindingBase
import app.ui.SwipeCallbacks
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Device

/**
 * List of the regular room screen: a header per section, the control unit, then luminaires and
 * sensors. A swipe asks the row listener to delete the row, when it allows that.
 */
class RoomDetailsRegularRoomAdapter(
    private val rowListener: RoomRowListener
) : ListAdapter<RoomDetailsListItem, RoomDetailsRegularRoomAdapter.ViewHolder>(DiffCallback), SwipeCallbacks {

    constructor(items: List<RoomDetailsListItem>, rowListener: RoomRowListener) : this(rowListener) {
        submitList(items)
    }

    /** View types, by ordinal. */
    enum class ViewType { HEADER, CONTROL_UNIT, LUMINAIRE, SENSOR }

    /** Clicks inside the rows. */
    interface ItemListener {
        fun onDeviceClicked(device: Device)
        fun onDeviceChanged(device: Device)
        fun onBackupRequested()
    }

    /** Row-level actions: a swipe or a click on a whole row. */
    interface RoomRowListener {
        fun onRowClicked(item: RoomDetailsListItem, position: Int)
        fun isRowRemovable(item: RoomDetailsListItem): Boolean
    }

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is RoomDetailsListItem.HeaderItem -> ViewType.HEADER
        is RoomDetailsListItem.ControlUnitItem -> ViewType.CONTROL_UNIT
        is RoomDetailsListItem.LuminaireItem -> ViewType.LUMINAIRE
        is RoomDetailsListItem.SensorItem -> ViewType.SENSOR
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = when (ViewType.values()[viewType]) {
            ViewType.HEADER -> R.layout.listitem_room_detail_regular_room_header
            ViewType.CONTROL_UNIT -> R.layout.listitem_room_detail_regular_room_control_unit
            ViewType.LUMINAIRE -> R.layout.listitem_room_detail_regular_room_luminare
            ViewType.SENSOR -> R.layout.listitem_room_detail_regular_room_sensor
        }
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is RoomDetailsListItem.HeaderItem -> (holder.binding as RoomAttributeHeaderBaseBinding).setAttributeHeader(item)
            is RoomDetailsListItem.ControlUnitItem -> (holder.binding as BaseDeviceDetailBinding).setViewModel(item)
            is RoomDetailsListItem.LuminaireItem -> (holder.binding as RoomDetailsBaseBinding).setRoomDetails(item)
            is RoomDetailsListItem.SensorItem -> (holder.binding as RoomItemBindingBase).setViewModel(item)
        }
        holder.binding.executePendingBindings()
    }

    /** Redraws one row, e.g. to put a swiped row back in place. */
    fun refreshItem(item: RoomDetailsListItem, position: Int) {
        notifyItemChanged(position, item)
    }

    /** Redraws one row whose item has changed. */
    fun updateItem(item: RoomDetailsListItem, position: Int) {
        notifyItemChanged(position, item)
    }

    override fun canSwipe(viewHolder: RecyclerView.ViewHolder): Boolean {
        val position = viewHolder.bindingAdapterPosition
        return position != RecyclerView.NO_POSITION && rowListener.isRowRemovable(getItem(position))
    }

    override fun getSwipeIconRes(viewHolder: RecyclerView.ViewHolder) = R.drawable.ic_delete

    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {
        rowListener.onRowClicked(getItem(position), position)
    }

    object DiffCallback : DiffUtil.ItemCallback<RoomDetailsListItem>() {
        override fun areItemsTheSame(oldItem: RoomDetailsListItem, newItem: RoomDetailsListItem) = oldItem == newItem

        // The rows show models that change in place (node status, occupancy): a row is drawn again
        // on every submit, since an old item cannot tell what its model was.
        override fun areContentsTheSame(oldItem: RoomDetailsListItem, newItem: RoomDetailsListItem) = false
    }
}
