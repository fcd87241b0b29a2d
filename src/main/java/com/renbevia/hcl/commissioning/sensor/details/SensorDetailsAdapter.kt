/*
 * Turns a list of SensorRow values into RecyclerView rows, inflating each row's layout through
 * data binding. The row's subclass picks a ViewType, and the same ViewType decides which holder is
 * made: title rows get a holder carrying the refresh action, navigation rows one carrying
 * settingsAction, all others a plain holder. On bind, the shared bindRow fills the binding first.
 * Then the holder kind decides which click listener to attach, and pending bindings run at once.
 */
package com.renbevia.hcl.commissioning.sensor.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HeaderBinding2
import app.databinding.SensorDetailBinding
import app.databinding.SensorItemBinding2
import app.databinding.SensorItemBinding3
import app.databinding.SensorSettingsBinding
import app.databinding.SwitchSettingBindingBase
import app.uimodel.SensorRow
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.room.timetable.TimetableClickListener

/**
 * Rows of the sensor details. The title row's icon runs action (refresh the node info); a settings
 * navigation row passes itself to settingsAction. Item view types are ViewType ordinals.
 */
class SensorDetailsAdapter(
    private val action: () -> Unit,
    private val settingsAction: (SensorRow.SensorNavigationRow) -> Unit
) : ListAdapter<SensorRow, SensorDetailsAdapter.BaseViewHolder>(DIFF) {

    /**
     * Each layout must inflate to the binding class that bindRow casts to for the matching row
     * type; a mismatch fails with ClassCastException on first bind.
     */
    enum class ViewType(val layout: Int) {
        TITLE(R.layout.listitem_sensor_detail_title),
        HEADER(R.layout.listitem_sensor_detail_header),
        INFORMATION(R.layout.listitem_sensor_detail_information),
        SETTINGS_NAVIGATION(R.layout.listitem_sensor_detail_settings_navigation),
        SETTINGS_ON_OFF(R.layout.listitem_sensor_detail_settings_on_off),
        SETTINGS_PICKER(R.layout.listitem_sensor_detail_settings_picker);

        companion object {
            /**
             * As a when expression without else it must be exhaustive, so a new SensorRow subclass
             * does not compile until it is mapped here.
             */
            fun of(row: SensorRow): ViewType = when (row) {
                is SensorRow.SensorTitleRow -> TITLE
                is SensorRow.SensorHeaderRow -> HEADER
                is SensorRow.SensorInformationRow -> INFORMATION
                is SensorRow.SensorNavigationRow -> SETTINGS_NAVIGATION
                is SensorRow.SensorOnOffRow -> SETTINGS_ON_OFF
                is SensorRow.SensorPickerRow -> SETTINGS_PICKER
            }
        }
    }

    /**
     * The binding is kept so onBindViewHolder can cast it; the subclass only records which
     * callback has to be wired.
     */
    sealed class BaseViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        class ActionViewHolder(binding: ViewDataBinding, val action: () -> Unit) : BaseViewHolder(binding)
        class SettingsViewHolder(binding: ViewDataBinding, val action: (SensorRow.SensorNavigationRow) -> Unit) :
            BaseViewHolder(binding)
        class RowViewHolder(binding: ViewDataBinding) : BaseViewHolder(binding)
    }

    /**
     * For example, a SensorNavigationRow maps to SETTINGS_NAVIGATION, which is sent as ordinal 3.
     */
    override fun getItemViewType(position: Int): Int = ViewType.of(getItem(position)).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Reverses getItemViewType; any int outside the ordinals throws
        // ArrayIndexOutOfBoundsException.
        val type = ViewType.values()[viewType]
        // Not attached to the parent, because RecyclerView adds the row view itself.
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), type.layout, parent, false)
        return when (type) {
            ViewType.TITLE -> BaseViewHolder.ActionViewHolder(binding, action)
            ViewType.SETTINGS_NAVIGATION -> BaseViewHolder.SettingsViewHolder(binding, settingsAction)
            else -> BaseViewHolder.RowViewHolder(binding)
        }
    }

    /**
     * Listeners are set again on every bind because holders are reused, and the settings listener
     * must carry the row now at this position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindRow(holder.binding, getItem(position))
        when (holder) {
            is BaseViewHolder.ActionViewHolder ->
                (holder.binding as SensorItemBinding3).icon.setOnClickListener(ActionClickListener(holder))
            is BaseViewHolder.SettingsViewHolder ->
                holder.binding.root.setOnClickListener(SettingsClickListener(holder, getItem(position) as SensorRow.SensorNavigationRow))
            is BaseViewHolder.RowViewHolder -> Unit
        }
        // Applies the new values now rather than on the next frame, so a reused row never shows
        // the previous row's data.
        holder.binding.executePendingBindings()
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<SensorRow>() {
            // Full equality also serves as identity, so a row whose values changed is treated as
            // removed and inserted, not changed in place.
            override fun areItemsTheSame(oldItem: SensorRow, newItem: SensorRow) = oldItem == newItem

            override fun areContentsTheSame(oldItem: SensorRow, newItem: SensorRow) = oldItem == newItem
        }

        /** Binds a row to the binding of its view type; shared with the configuration list. */
        fun bindRow(binding: ViewDataBinding, row: SensorRow) {
            // Each cast assumes the binding came from the layout of this row's ViewType.
            when (row) {
                is SensorRow.SensorTitleRow -> (binding as SensorItemBinding3).setSensorItem(row)
                is SensorRow.SensorHeaderRow -> (binding as HeaderBinding2).setHeaderName(row.name)
                is SensorRow.SensorInformationRow -> (binding as SensorItemBinding2).setSensorItem(row)
                is SensorRow.SensorNavigationRow -> (binding as SensorDetailBinding).setSensorDetail(row)
                is SensorRow.SensorOnOffRow -> (binding as SwitchSettingBindingBase).setItem(row)
                is SensorRow.SensorPickerRow -> (binding as SensorSettingsBinding).run {
                    setSettings(row)
                    // The picker's listener is set here rather than in onBindViewHolder, so every
                    // list that calls bindRow gets it.
                    valueText.setOnClickListener(TimetableClickListener(this, 1, row))
                }
            }
        }
    }
}
