package com.renbevia.hcl.commissioning.backup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Device

/**
 * The devices of a backup: its control unit first, then the control unit's nodes.
 */
class ImportBackupAdapter(private val callback: ItemCallback) : RecyclerView.Adapter<ImportBackupAdapter.ItemHolder>() {

    /** A tap on a row; the device is the row's control unit or node. */
    interface ItemCallback {
        fun onItemClick(device: Device?)
    }

    class ItemHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    var items: List<Device> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    // 0: the control unit row, 1: a node row.
    override fun getItemViewType(position: Int) = if (items[position] is ControlUnit) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val layout = if (viewType == 0) R.layout.list_item_import_backup_control_unit else R.layout.list_item_import_backup_node
        return ItemHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))
    }

    // Both row bindings take the device as variable 5 and the callback as variable 13.
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.binding.setVariable(5, items[position])
        holder.binding.setVariable(13, callback)
        holder.binding.executePendingBindings()
    }
}
