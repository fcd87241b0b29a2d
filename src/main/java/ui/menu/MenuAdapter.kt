/*
 * Shows MoreMenuItem entries in a RecyclerView, inflating one TitledItemBinding per holder and
 * passing the adapter's selection callback to each holder. Binding a row stores the item in the
 * binding and installs a fresh MenuItemClickListener, which forwards clicks to that callback.
 */
package ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TitledItemBinding
import app.uimodel.MoreMenuItem

class MenuAdapter(private val onMenuItemSelected: (MoreMenuItem) -> Unit) :
    ListAdapter<MoreMenuItem, MenuAdapter.MenuViewHolder>(DiffCallback) {

    class MenuViewHolder(
        val binding: TitledItemBinding,
        val onMenuItemSelected: (MoreMenuItem) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun attach(item: MoreMenuItem?) {
            // A new listener is created on each bind, so a recycled holder never keeps the
            // previous row's item.
            binding.item = item
            binding.root.setOnClickListener(MenuItemClickListener(binding, item, this))
        }
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = getItem(position)
        holder.attach(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the view itself.
        val binding: TitledItemBinding = TitledItemBinding.inflate(view, parent, false)
        return MenuViewHolder(binding, onMenuItemSelected)
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<MoreMenuItem>() {
            override fun areItemsTheSame(oldItem: MoreMenuItem, newItem: MoreMenuItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: MoreMenuItem, newItem: MoreMenuItem): Boolean {
                return oldItem.menuId == newItem.menuId
            }
        }
    }
}
