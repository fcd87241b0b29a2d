package com.renbevia.hcl.commissioning.details.controlunit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextBinding2
import app.databinding.StatusItemBinding
import app.databinding.SwitchBinding
import app.uimodel.SettingsRow
import com.renbevia.hcl.commissioning.R

/**
 * Rows of the off mode rotary screen: title, description, divider and the on/off switch, whose
 * changes go to onOffModeChanged.
 */
class OffModeRotaryAdapter(private val onOffModeChanged: (Boolean) -> Unit) :
    ListAdapter<SettingsRow, OffModeRotaryAdapter.ViewHolder>(DIFF) {

    open class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        var observed: Observable? = null
        var callback: Observable.OnPropertyChangedCallback? = null
        /** A row that runs onClick when tapped (ClickHandler kind 7). */
        class OptionViewHolder(binding: ViewDataBinding, val onClick: () -> Unit) : ViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SettingsRow.SettingTitleRow -> R.layout.listitem_off_mode_title
        is SettingsRow.DescriptionRow -> R.layout.listitem_off_mode_description
        is SettingsRow.DividerRow -> R.layout.listitem_off_mode_divider
        is SettingsRow.SettingOnOffRow -> R.layout.listitem_off_mode_settings_on_off
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val row = getItem(position)) {
            is SettingsRow.SettingTitleRow -> (holder.binding as ImageTextBinding2).setDeviceLabel(row)
            is SettingsRow.DescriptionRow -> (holder.binding as StatusItemBinding).setItem(row)
            is SettingsRow.DividerRow -> Unit
            is SettingsRow.SettingOnOffRow -> {
                (holder.binding as SwitchBinding).setSwitchState(row)
                // The binding writes the switch back into row.value; its changes are passed on.
                holder.callback?.let { holder.observed?.removeOnPropertyChangedCallback(it) }
                val callback = object : Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: Observable?, propertyId: Int) =
                        onOffModeChanged(row.value.get())
                }
                row.value.addOnPropertyChangedCallback(callback)
                holder.observed = row.value
                holder.callback = callback
            }
        }
        holder.binding.executePendingBindings()
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<SettingsRow>() {
            override fun areItemsTheSame(oldItem: SettingsRow, newItem: SettingsRow) =
                oldItem.javaClass == newItem.javaClass

            override fun areContentsTheSame(oldItem: SettingsRow, newItem: SettingsRow) = oldItem == newItem
        }
    }
}
