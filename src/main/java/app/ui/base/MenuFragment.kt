/*
 * Shows a menu resource as a scrolling list under a toolbar. onCreateView inflates the binding and
 * makes the toolbar's navigation button navigate up, then onViewCreated and refresh rebuild the
 * list from the menu returned by getMenuResId. Subclasses supply the menu id and the selection
 * handler, and may disable entries through isItemEnabled.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.renbevia.hcl.commissioning.R
import app.databinding.ListToolbarBinding
import app.uimodel.MoreMenuItem
import ui.menu.MenuAdapter
import java.util.ArrayList

abstract class MenuFragment : Fragment(R.layout.fragment_more_menu) {

    val adapter = MenuAdapter(::onItemSelected)
    var binding: ListToolbarBinding? = null

    /**
     * Receives each entry the adapter reports as tapped.
     */
    abstract fun onItemSelected(item: MoreMenuItem)
    abstract fun getMenuResId(): Int
    open fun isItemEnabled(item: MenuItem): Boolean = true

    // Builds the list entries from the menu resource; only items with both a title and an icon are shown.
    fun populateItems() {
        // Returns without changes when no view exists yet or any more, so refresh outside that
        // window does nothing.
        val view = view ?: return
        val items = ArrayList<MoreMenuItem>()
        // The PopupMenu has no anchor and is never shown; it only inflates the resource into a
        // Menu.
        val menu = PopupMenu(view.context, null)
        menu.inflate(getMenuResId())
        val pMenu = menu.menu
        repeat(pMenu.size()) { index ->
            val pItem = pMenu.getItem(index)
            val title = pItem.title
            val icon = pItem.icon
            if (!title.isNullOrEmpty() && icon != null) {
                items.add(MoreMenuItem(pItem.itemId, title, icon, isItemEnabled(pItem)))
            }
        }
        // The adapter is attached again on each call; with a null binding the list is still
        // submitted but nothing displays it.
        binding?.recyclerView?.adapter = adapter
        adapter.submitList(items)
    }

    open fun refresh() {
        populateItems()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ListToolbarBinding.inflate(inflater, container, false).also {
            it.toolbar.setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
        return binding!!.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        populateItems()
    }
}
