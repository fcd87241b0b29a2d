/*
 * A bottom sheet that the user can't cancel shows one step of the control unit replacement, driven
 * by a CyviRiaState. The state and presenter are set from outside, and then updateUi pushes the
 * state into four places: the data binding, the information list, the searching animation and the
 * bottom navigation menu. Each part of updateUi is guarded against null, so it may run before the
 * view exists. onViewCreated runs it again once the binding and adapter are ready.
 */
package cyviria

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.replace.CyviRiaState
import com.renbevia.hcl.commissioning.room.details.BottomSheetShowListener
import app.databinding.BaseReplaceStateBinding
import app.callbacks.CallbackDispatcher as NavigationListener
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CyviRiaDialog : BottomSheetDialogFragment() {

    /**
     * Built by the presenter setter and null whenever presenter is null; updateUi then leaves the
     * adapter's subtitle as it was.
     */
    var textProvider: SubtitleProvider? = null

    /** The replace flow the sheet's items act on; its new unit's address fills the step texts. */
    var presenter: CyviRiaActions? = null
        set(value) {
            field = value
            // The lambda reads newDeviceAddress on each subtitle() call, so each updateUi shows
            // the address as it is then, not as it was when the presenter was assigned.
            textProvider = value?.let { actions -> SubtitleProvider { actions.newDeviceAddress } }
        }
    var state: CyviRiaState? = null
    var adapter: ReplaceInformationAdapter? = null
    var binding: BaseReplaceStateBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(BottomSheetShowListener(1))
        return dialog
    }

    fun updateUi() {
        if (binding != null) {
            binding!!.state = state
            binding!!.executePendingBindings()
        }

        // The subtitle is set before the list so that the rows rebound by setInformationList
        // already see it.
        if (adapter != null && state != null) {
            if (textProvider != null) {
                adapter!!.subtitle = textProvider!!.subtitle()
            }
            adapter!!.setInformationList(state!!.informationItems())
        }

        if (state != null) {
            // The animation shows only while searching for the new unit; every other state hides
            // it.
            val isSearching = state == CyviRiaState.SEARCHING_FOR_NEW_CONTROL_UNIT
            if (binding != null) {
                binding!!.animation?.visibility =
                    if (isSearching) View.VISIBLE else View.GONE
            }
        }

        if (binding != null) {
            val state = state
            val bottomNav = binding!!.bottomNav

            if (state != null) {
                // Cleared first so that items from the previous state's menu don't stay beside the
                // new ones.
                bottomNav.menu.clear()
                // A menuResId of 0 means the state has no menu: nothing is inflated and the whole
                // bar is hidden.
                val hasItems = state.menuResId() != 0
                if (hasItems) {
                    bottomNav.inflateMenu(state.menuResId())

                    for (i in 0 until bottomNav.menu.size()) {
                        val item = bottomNav.menu.getItem(i)
                        // Items of the inflated menu that are not in visibleMenuItemIds stay in
                        // the menu but are hidden.
                        item.isVisible = state.visibleMenuItemIds().contains(item.itemId)
                    }
                }
                bottomNav.visibility = if (hasItems) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps don't dismiss the sheet, so it stays open until it is closed
        // from code.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BaseReplaceStateBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ReplaceInformationAdapter()
        view.findViewById<RecyclerView>(R.id.rv_replace_units).adapter = adapter
        binding?.bottomNav?.setOnNavigationItemSelectedListener(NavigationListener(5, this))
        updateUi()
    }
}
