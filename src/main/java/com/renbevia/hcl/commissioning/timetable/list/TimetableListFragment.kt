/*
 * Shows the stored timetables in a swipeable list and opens a timetable's detail screen on click.
 * onCreate builds the holder, onCreateView inflates the binding, and onViewCreated wires the
 * adapter, swipe helper, dividers and bottom navigation before observing the holder's entries.
 * That observer, a TimetableListCallback with kind 0, submits each posted list to the adapter.
 * Each resume reloads the timetables from the holder's database and posts them into entries, so
 * they reach the list through that observer. A swiped row is dropped from the adapter first, and
 * deleteTimetable then asks for confirmation.
 */
package com.renbevia.hcl.commissioning.timetable.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbevia.hcl.commissioning.timetable.RestoreSwipedItemAction
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import app.callbacks.CallbackDispatcher
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.blemanager.RecyclerItemPredicate
import com.renbevia.hcl.commissioning.data.models.Timetable
import app.databinding.TimetableListBindingBase
import app.event.ConfigTask
import app.ui.base.ClickHandler
import androidx.navigation.fragment.NavHostFragment as NavigationUtils
import app.ui.DialogHelper
import app.ui.DividerItemDecoration
import app.ui.SwipeDeleteDecorator

class TimetableListFragment : Fragment() {
    var binding: TimetableListBindingBase? = null
    var viewModel: TimetableListHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder is created once per fragment instance, so it survives view recreation, and
        // later callbacks reach it only through safe calls.
        viewModel = TimetableListHolder(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = TimetableListBindingBase.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // postValue hands the list to the main thread, where the observer registered in
        // onViewCreated passes it to the adapter.
        lifecycleScope.launchWhenResumed {
            // Refresh the timetable list from the database each time user return to this fragment.
            viewModel?.let { it.entries.postValue(it.database.getTimetables()) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            iconView.setOnClickListener(ClickHandler(11, this@TimetableListFragment))

            // Clicking on a timetable opens its detail page, swiping removes it with confirmation.
            val adapter = TimetableListAdapter(
                this@TimetableListFragment::openTimetable,
                this@TimetableListFragment::deleteTimetable,
                true
            )

            val swipeDecorator = SwipeDeleteDecorator(view.context, adapter)
            // The decorator gets the same adapter, whose canSwipe returns true here because
            // swipeEnabled is passed as true.
            ItemTouchHelper(swipeDecorator).attachToRecyclerView(recyclerView)
            recyclerView.adapter = adapter
            // Add divider to recycler view.
            val divider = ResourcesCompat.getDrawable(
                recyclerView.resources, R.drawable.item_divider, activity?.theme
            )
            // Both insets use the same divider_padding dimension, and the result of
            // RecyclerItemPredicate for each parent and child is cast to Boolean.
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    divider,
                    recyclerView.resources.getDimension(R.dimen.divider_padding).toInt(),
                    recyclerView.resources.getDimension(R.dimen.divider_padding).toInt(),
                    { parent, child -> RecyclerItemPredicate(3)(parent, child) as Boolean }
                )
            )

            // Disable icon tinting.
            bottomNavigation.itemIconTintList = null
            bottomNavigation.setOnItemSelectedListener(
                CallbackDispatcher(
                    0x1c,
                    this@TimetableListFragment
                )
            )
        }

        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view registers a single fresh observer.
        viewModel?.entries?.observe(viewLifecycleOwner, Observer(TimetableListCallback(this, 0)))
    }

    private fun openTimetable(timetable: Timetable) {
        // This is the same navigation that TimetableListCallback performs for a non-zero kind.
        NavigationUtils.findNavController(this).navigate(ToTimetableDetailDirections(timetable))
    }

    // Asks for confirmation before the timetable is removed.
    private fun deleteTimetable(timetable: Timetable, position: Int) {
        // The swiped row has already been dropped from the adapter list. If there is no context, no
        // dialog is shown.
        context?.let {
            // The dialog gets a ConfigTask holding the timetable and a RestoreSwipedItemAction
            // holding the timetable and the position that onItemSwiped reported, which is where
            // the row sat before removal.
            DialogHelper.createDialog(
                it,
                R.style.DefaultDialogTheme,
                R.string.remove_group,
                R.string.remove_group_text,
                R.string.abort,
                ConfigTask(
                    this,
                    0x18,
                    timetable
                ),
                R.string.remove,
                RestoreSwipedItemAction(this, timetable, position, 4),
                null,
            )
        }
    }
}
