package com.renbevia.hcl.commissioning.details.controlunit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ControlUnitDetailsBinding
import app.databinding.ControlUnitItemBinding2
import app.databinding.HeaderItemBinding
import app.uimodel.ControlUnitUIModel
import app.uimodel.ControlUnitUIRow
import com.renbevia.hcl.commissioning.R

/**
 * Shows the rows of a control unit: the title row (its icon goes back), headers and name-value
 * rows, each in its own layout.
 */
class ControlUnitDetailsAdapter(
    private val model: ControlUnitUIModel,
    private val item: ControlUnitItem
) : RecyclerView.Adapter<ControlUnitDetailsAdapter.ViewHolder>() {

    /** Receives the click on the title row's icon. */
    interface ControlUnitItem {
        fun goBack()
    }

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = model.items.size

    /** Item view types are ViewType ordinals (the divider decoration reads them back). */
    enum class ViewType(val layout: Int) {
        TITLE(R.layout.listitem_control_unit_detail_title),
        HEADER(R.layout.listitem_control_unit_detail_header),
        ATTRIBUTE(R.layout.listitem_control_unit_detail_attribute)
    }

    override fun getItemViewType(position: Int): Int = when (model.items[position]) {
        is ControlUnitUIRow.TitleAttribute -> ViewType.TITLE
        is ControlUnitUIRow.HeaderAttribute -> ViewType.HEADER
        is ControlUnitUIRow.DetailsAttribute -> ViewType.ATTRIBUTE
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), ViewType.values()[viewType].layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val row = model.items[position]) {
            is ControlUnitUIRow.TitleAttribute -> (holder.binding as ControlUnitItemBinding2).run {
                setTitle(row.name)
                setControlUnit(item)
            }
            is ControlUnitUIRow.HeaderAttribute -> (holder.binding as HeaderItemBinding).setHeaderItem(row)
            is ControlUnitUIRow.DetailsAttribute -> (holder.binding as ControlUnitDetailsBinding).setDetails(row)
        }
        holder.binding.executePendingBindings()
    }
}
