package com.renbevia.hcl.commissioning.details.luminaire

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LuminaireDetailsBinding
import app.databinding.LuminaireItemBinding2
import com.renbevia.hcl.commissioning.R

/**
 * Rows of the luminaire details: the header, whose icon runs onBack, and the attributes.
 */
class LuminaireDetailsAdapter(private val onBack: () -> Any?) :
    ListAdapter<LuminaireListItem, LuminaireDetailsAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is LuminaireListItem.HeaderItem -> R.layout.listitem_luminaire_detail_header
        is LuminaireListItem.AttributeItem -> R.layout.listitem_luminaire_detail_attribute
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is LuminaireListItem.HeaderItem -> (holder.binding as LuminaireItemBinding2).run {
                setLuminaireItem(item)
                icon.setOnClickListener { onBack() }
            }
            is LuminaireListItem.AttributeItem -> (holder.binding as LuminaireDetailsBinding).setItem(item)
        }
        holder.binding.executePendingBindings()
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<LuminaireListItem>() {
            override fun areItemsTheSame(oldItem: LuminaireListItem, newItem: LuminaireListItem) =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: LuminaireListItem, newItem: LuminaireListItem) =
                oldItem == newItem
        }
    }
}
