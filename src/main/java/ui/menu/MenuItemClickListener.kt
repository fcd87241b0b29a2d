/*
 * Forwards a click on a menu row to its holder's selection callback.
 */
package ui.menu

import android.view.View
import app.databinding.TitledItemBinding
import app.uimodel.MoreMenuItem

class MenuItemClickListener(private val binding: TitledItemBinding, private val item: MoreMenuItem?, private val holder: MenuAdapter.MenuViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Clicks are ignored when the item is null or not enabled.
        if (binding.item?.enabled == true) item?.let {
            holder.onMenuItemSelected(it)
        }
    }
}
