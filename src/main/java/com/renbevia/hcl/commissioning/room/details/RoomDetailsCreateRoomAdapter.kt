/*
 * Shows the create-room list from the RoomDetailsItem rows given at construction. Each row class
 * maps to a ViewType whose ordinal is the view type. onCreateViewHolder turns that ordinal back
 * into a layout, and onBindViewHolder wraps the row's data in the model its binding expects
 * (RoomAttributeItem, DeviceItem or NodeListItem). The companion exposes the control unit's view
 * type so other code can pick that row out.
 */
package com.renbevia.hcl.commissioning.room.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BaseSensorStatusBinding
import app.databinding.HeaderBindingBase
import app.databinding.JoiningBindingBase
import app.databinding.RoomAnimationBinding
import com.renbevia.hcl.commissioning.R

/**
 * List of the create-room screen: a header per section, the control unit, then luminaires and
 * sensors with their joining state.
 */
class RoomDetailsCreateRoomAdapter(private val items: List<RoomDetailsItem>) :
    RecyclerView.Adapter<RoomDetailsCreateRoomAdapter.ViewHolder>() {

    /** View types, by ordinal. */
    enum class ViewType { HEADER, CONTROL_UNIT, LUMINAIRE, SENSOR }

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    /**
     * Returns the ordinal, so reordering ViewType changes every number; onCreateViewHolder and
     * TYPE_INFO_BUTTON read the same enum and stay in step with it.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is RoomDetailsItem.HeaderItem -> ViewType.HEADER
        is RoomDetailsItem.ControlUnitItem -> ViewType.CONTROL_UNIT
        is RoomDetailsItem.LuminairesItem -> ViewType.LUMINAIRE
        is RoomDetailsItem.SensorsItem -> ViewType.SENSOR
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Indexing values() works only for numbers produced by getItemViewType; any other number
        // throws ArrayIndexOutOfBoundsException.
        val layout = when (ViewType.values()[viewType]) {
            ViewType.HEADER -> R.layout.listitem_room_detail_create_room_header
            ViewType.CONTROL_UNIT -> R.layout.listitem_room_detail_create_room_control_unit
            ViewType.LUMINAIRE -> R.layout.listitem_room_detail_create_room_luminaire
            ViewType.SENSOR -> R.layout.listitem_room_detail_create_room_sensor
        }
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each cast must match the layout inflated for the same view type. For example, a
        // ControlUnitItem gives ordinal 1 and the control unit layout, and its binding is cast to
        // RoomAnimationBinding, which receives the unit together with its in-range-and-connected
        // flag.
        when (val item = items[position]) {
            is RoomDetailsItem.HeaderItem -> (holder.binding as HeaderBindingBase).setItem(RoomAttributeItem(item.name))
            is RoomDetailsItem.ControlUnitItem ->
                (holder.binding as RoomAnimationBinding).setAnimationState(DeviceItem(item.controlUnit, item.inRangeAndConnected))
            is RoomDetailsItem.LuminairesItem -> (holder.binding as JoiningBindingBase).setViewModel(NodeListItem.JoiningItem(item.node))
            is RoomDetailsItem.SensorsItem -> (holder.binding as BaseSensorStatusBinding).setViewModel(NodeListItem.SensorItemState(item.node))
        }
        holder.binding.executePendingBindings()
    }

    companion object {
        /** The control unit row, which carries the info button; the fragment sets it apart. */
        @JvmField
        val TYPE_INFO_BUTTON = ViewType.CONTROL_UNIT.ordinal
    }
}
