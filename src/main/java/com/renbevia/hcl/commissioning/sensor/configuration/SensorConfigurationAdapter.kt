/*
 * Lists the room occupancy configuration rows and reports edits back. getItemViewType maps each
 * row class to a ViewType ordinal, and onCreateViewHolder inflates the layout stored on that enum
 * constant. SensorDetailsAdapter supplies both the diff rule and the binding of row data. For
 * on/off and picker rows, onBindViewHolder also listens to the row's observable value and passes
 * the row and the changed observable to onChanged. The listener is kept on the view holder so that
 * a rebind can detach it first.
 */
package com.renbevia.hcl.commissioning.sensor.configuration

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.uimodel.SensorRow
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.sensor.details.SensorDetailsAdapter

/**
 * Rows of the room occupancy configuration: title, header, switches and the delay picker. A
 * changed switch or picker value is passed to onChanged with its row. Item view types are
 * ViewType ordinals.
 */
class SensorConfigurationAdapter(private val onChanged: (SensorRow, Any?) -> Unit) :
    ListAdapter<SensorRow, SensorConfigurationAdapter.ViewHolder>(SensorDetailsAdapter.DIFF) {

    /**
     * Each constant carries its layout, so only the order matters, through the ordinals that
     * getItemViewType returns and values()[viewType] reads back.
     */
    enum class ViewType(val layout: Int) {
        TITLE(R.layout.listitem_sensor_detail_title),
        HEADER(R.layout.listitem_sensor_detail_header),
        SETTINGS_ON_OFF(R.layout.listitem_sensor_detail_settings_on_off),
        SETTINGS_PICKER(R.layout.listitem_sensor_detail_settings_picker),
        INFORMATION(R.layout.listitem_sensor_detail_information),
        SETTINGS_NAVIGATION(R.layout.listitem_sensor_detail_settings_navigation)
    }

    open class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * observed and callback are the pair last attached in onBindViewHolder; they are kept
         * together so the listener is removed from the observable it was added to.
         */
        var observed: Observable? = null
        var callback: Observable.OnPropertyChangedCallback? = null
        /** A row that runs onClick when tapped (ClickHandler kind 8). */
        class ButtonViewHolder(binding: ViewDataBinding, val onClick: () -> Unit) : ViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SensorRow.SensorTitleRow -> ViewType.TITLE
        is SensorRow.SensorHeaderRow -> ViewType.HEADER
        is SensorRow.SensorOnOffRow -> ViewType.SETTINGS_ON_OFF
        is SensorRow.SensorPickerRow -> ViewType.SETTINGS_PICKER
        is SensorRow.SensorInformationRow -> ViewType.INFORMATION
        is SensorRow.SensorNavigationRow -> ViewType.SETTINGS_NAVIGATION
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), ViewType.values()[viewType].layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = getItem(position)
        SensorDetailsAdapter.bindRow(holder.binding, row)
        val value: Observable? = when (row) {
            is SensorRow.SensorOnOffRow -> row.value
            is SensorRow.SensorPickerRow -> row.selectedValue
            else -> null
        }
        // Detaches the previous listener first; without this, a recycled holder would keep calling
        // onChanged for a row it no longer shows.
        holder.callback?.let { holder.observed?.removeOnPropertyChangedCallback(it) }
        val callback = object : Observable.OnPropertyChangedCallback() {
            // Captures the row bound now, so a later change reports this row and the sender
            // observable.
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) = onChanged(row, sender)
        }
        // Rows without an observable value get no listener; observed becomes null, so the next
        // rebind's removal does nothing.
        value?.addOnPropertyChangedCallback(callback)
        holder.observed = value
        holder.callback = callback
        holder.binding.executePendingBindings()
    }
}
