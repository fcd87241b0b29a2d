/*
 * Displays a prepared list of menu headers and entries in a bound layout and takes the host
 * activity as its click listener. items must be set before the view is created, because
 * onViewCreated hands them to the adapter only once.
 */
package com.renbevia.hcl.commissioning.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.databinding.ItemListBinding
import app.ui.base.CallbackHandler

import com.renbevia.hcl.commissioning.logger.Logger

class MenuFragment : Fragment() {

    interface MenuFragmentListener {
        fun onMenuEntryClicked(menuEntry: MenuEntry)
    }

    var listener : MenuFragmentListener? = null
    private var binding: ItemListBinding? = null
    var items : List<MenuListItem> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface is only logged, and listener stays null.
        if (context is MenuFragmentListener) {
            listener = context
        } else {
            Logger.write(Logger.LogType.ERROR,
                    "Activity in not implement OnFragmentInteractionListener. Fragment cannot communicate with it.",
                    null, 12)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ItemListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared together with the view; only onAttach sets it again.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skipped if no binding was inflated.
        val b = binding ?: return
        b.mList?.adapter = MenuEntryAdapter(items, CallbackHandler(12, this))
    }
}
