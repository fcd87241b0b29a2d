/*
 * Shows a full-screen bottom sheet that lists timetables and, once one is picked, the detail rows
 * of that timetable. The fragment builds its own TimetableViewModel in onCreate. Clicking a list
 * row turns expert mode off and posts the timetable, and the view model then rebuilds listItems.
 * Two LiveData observers swap the RecyclerView between the list adapter and the detail adapter,
 * together with the matching divider decoration. The bottom navigation is shown only in detail
 * mode. On dismiss, the fragment detaches the view model's forever-observer from
 * selectedTimetable.
 */
package ui.timetable2

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.databinding.TimetableListBinding2
import app.callbacks.CallbackDispatcher as NavigationListener
import app.ui.DividerItemDecoration
import bottomsheet.BindingBottomSheetFragment
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter
import com.renbevia.hcl.commissioning.timetable.list.TimetableListAdapter
import androidx.core.content.res.ResourcesCompat

class TimetableFragment(val onTimetableClick: (Timetable) -> Unit) :
    BindingBottomSheetFragment<TimetableListBinding2>(R.layout.dialog_timetable_selector) {

    var viewModel: TimetableViewModel? = null
    /**
     * postValue delivers the selection on the main thread later, so the rebuild triggered by
     * timetableObserver runs after this click handler returns.
     */
    private val listAdapter = TimetableListAdapter(onTimetableClicked = { timetable ->
        viewModel?.apply {
            expertMode = false
            selectedTimetable.postValue(timetable)
        }
    })
    private val detailAdapter = TimetableDetailAdapter()
    private var dividerDecoration: DividerItemDecoration? = null
    private var highlightDecoration: DividerItemDecoration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created here, before onViewCreated, so the observers registered there
        // find it non-null. A new view model is made every time the fragment is created.
        viewModel = TimetableViewModel(requireContext())
        // This divider's predicate accepts every child, so it is the decoration used in list mode.
        dividerDecoration = DividerItemDecoration(ResourcesCompat.getDrawable(resources, R.drawable.list_divider, context?.theme), resources.getDimension(R.dimen.card_margin).toInt(), resources.getDimension(R.dimen.card_margin).toInt()) { _, _ -> true }
        // The predicate accepts only children attached to this RecyclerView at adapter position 1
        // or higher, so the first detail row (the toggle row at position 0) is skipped.
        highlightDecoration = DividerItemDecoration(ResourcesCompat.getDrawable(resources, R.drawable.list_divider, context?.theme), resources.getDimension(R.dimen.card_margin).toInt(), resources.getDimension(R.dimen.card_margin).toInt()) { parent, view ->
            view.parent == parent && parent.getChildViewHolder(view).adapterPosition > 0
        }
    }

    override val isFullScreen: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            setViewModel(this@TimetableFragment.viewModel)
            bottomNavView.apply {
                itemIconTintList = null
                setOnItemSelectedListener(NavigationListener(
                        0x10, this@TimetableFragment))
            }
        }
        viewModel?.run {
            timetables.observe(viewLifecycleOwner) { list ->
                if (viewModel?.selectedTimetable?.value == null) {
                    binding?.timetableList?.run {
                        dividerDecoration?.let {
                            // Here `it` is dividerDecoration itself, so this check holds and the
                            // highlight decoration is the one removed. Removing before adding
                            // keeps the divider attached exactly once across repeated emissions.
                            if (it == dividerDecoration) {
                                highlightDecoration?.let(this::removeItemDecoration)
                            } else {
                                dividerDecoration?.let(this::removeItemDecoration)
                            }
                            this@run.removeItemDecoration(it)
                            this@run.addItemDecoration(it)
                        }
                        if (adapter != listAdapter) {
                            adapter = listAdapter
                        }
                        // Clearing the detail adapter keeps stale rows from an earlier selection
                        // from flashing when detail mode is entered again.
                        detailAdapter.submitList(emptyList())
                    }
                    binding?.bottomNavView?.run {
                        visibility = View.GONE
                    }
                }
                listAdapter.submitList(list)
            }
            listItems.observe(viewLifecycleOwner) { list ->
                binding?.run {
                    // The mode depends on the selected timetable, not on the list contents. An
                    // empty list posted after a selection still shows the detail adapter.
                    val detailsMode = null != viewModel?.selectedTimetable?.value
                    timetableList.run {
                        if (detailsMode) {
                            detailAdapter.submitList(list)
                            highlightDecoration?.let {
                                // The two decorations are separate instances, so the else branch
                                // runs and removes the plain divider before the highlight
                                // decoration is re-added.
                                if (it == dividerDecoration) {
                                    highlightDecoration?.let(this@run::removeItemDecoration)
                                } else {
                                    dividerDecoration?.let(this@run::removeItemDecoration)
                                }
                                this@run.removeItemDecoration(it)
                                this@run.addItemDecoration(it)
                            }
                            if (adapter != detailAdapter) {
                                adapter = detailAdapter
                            }
                        } else {
                            dividerDecoration?.let {
                                if (it == dividerDecoration) {
                                    highlightDecoration?.let(this@run::removeItemDecoration)
                                } else {
                                    dividerDecoration?.let(this@run::removeItemDecoration)
                                }
                                this@run.removeItemDecoration(it)
                                this@run.addItemDecoration(it)
                            }
                            if (adapter != listAdapter) {
                                adapter = listAdapter
                            }
                            detailAdapter.submitList(emptyList())
                        }

                    }
                    bottomNavView.run {
                        visibility = if (detailsMode) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * The observer was registered with observeForever, which is not tied to any lifecycle, so it
     * has to be removed by hand. After this, posting a selection no longer rebuilds listItems.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel?.run {
            selectedTimetable.removeObserver(timetableObserver)
        }
        super.onDismiss(dialog)
    }
}
