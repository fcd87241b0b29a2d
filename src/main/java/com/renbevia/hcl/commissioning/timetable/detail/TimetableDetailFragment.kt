/*
 * Shows one timetable for editing, with a name field, a swipeable list of entries and a bottom
 * navigation bar. onCreate builds the view model once per instance, and onCreateView binds it to
 * the inflated layout. onViewCreated then wires the listeners and observes entriesData, so each
 * new list goes to the adapter. refresh picks the open or close item by showAll and enables the
 * icons only when entries exist. The current timetable is saved under the navigation-argument key
 * and read back in onCreate.
 */
package com.renbevia.hcl.commissioning.timetable.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbevia.hcl.commissioning.timetable.RestoreSwipedItemAction
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import app.callbacks.CallbackDispatcher
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import app.uimodel.RoomTimetableItem
import com.renbevia.hcl.commissioning.room.timetable.MultiCallbackHandler
import com.renbevia.hcl.commissioning.room.timetable.NameValidationHandler
import com.renbevia.hcl.commissioning.room.timetable.TimetableClickListener
import com.renbevia.hcl.commissioning.room.timetable.TimetableNameCallback
import app.databinding.TimetableDetailBaseBinding
import ui.timetable.TimetableEntryFragment
import app.event.ConfigTask
import app.ui2.addDivider
import app.ui2.hideKeyboard
import app.ui2.setEditableState
import app.ui2.setEditorActionListener
import app.ui2.setMenuIconEnabled
import app.ui.base.ClickHandler
import app.ui.DialogHelper
import app.ui.KeyboardVisibilityListener
import app.ui.SwipeDeleteDecorator

class TimetableDetailFragment: Fragment(), TimetableDetailViewModel.TimetableDetailView {

    /**
     * Null until onCreateView, and every use goes through a safe call.
     */
    var binding: TimetableDetailBaseBinding? = null

    private var layoutListener: KeyboardVisibilityListener? = null

    private val args: TimetableDetailFragmentArgs by navArgs()

    /**
     * Set in onCreate and used by the binding, the observers and the entry dialog callbacks.
     */
    var viewModel: TimetableDetailViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is built once per fragment instance, before any view exists, from the
        // saved timetable if there is one, otherwise the timetable in the navigation arguments.
        val timetable = savedInstanceState?.let { TimetableDetailFragmentArgs.fromBundle(it).timetable }
            ?: args.timetable
        viewModel = TimetableDetailViewModel(requireContext(), this, timetable)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate<TimetableDetailBaseBinding>(
            inflater,
            R.layout.fragment_timetable_detail,
            container,
            false,
            null
        ).apply {
            // Binds the view model as the layout variable, which works because onCreate has
            // already run before onCreateView.
            setTimetableDetail(viewModel)
            // Ties the layout's LiveData bindings to the view lifecycle rather than the
            // fragment's.
            lifecycleOwner = viewLifecycleOwner
        }

        return binding?.root
    }

    override fun onDestroyView() {
        // Detaches the view model's timetableObserver from timetableData as the view goes away.
        viewModel?.timetableData?.removeObserver(viewModel!!.timetableObserver)
        // Removes the keyboard listener from the global layout callbacks of its content view.
        layoutListener?.let { l ->
            l.contentView.viewTreeObserver.apply {
                removeOnGlobalLayoutListener(l)
            }
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // Hides the soft keyboard of the name field before the fragment leaves the foreground.
        binding?.timetableName?.hideKeyboard()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Store the edited timetable if there is one, otherwise the original argument
        viewModel?.let {
            val data = it.timetableData.value

            if (data != null) {
                // args.copy swaps in the current timetable, and onCreate reads it back through
                // fromBundle under the same key.
                outState.putAll(args.copy(timetable = data).toBundle())
                return@onSaveInstanceState
            }
        }

        // Without a view model or a loaded timetable, the original navigation argument is saved
        // unchanged.
        outState.putAll(args.toBundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let { binding ->
            val editText = binding.timetableName

            // Focus changes on the name field are handed to NameValidationHandler together with
            // the binding and view.
            layoutListener = KeyboardVisibilityListener(
                requireActivity(),
                KeyboardVisibilityListener.EditTextFocusHandler(
                    editText,
                    NameValidationHandler(binding, this, view, 2)
                )
            )

            // The name field starts read-only.
            editText.setEditableState(activity, false)

            binding.imageView.setOnClickListener(ClickHandler(10, this))

            val clickListener = TimetableClickListener(binding, 5, this)
            binding.imageView2.setOnClickListener(clickListener)
            editText.setEditorActionListener(TimetableNameCallback(binding, this, view, 2))

            // Row taps open the entry dialog, and deletes ask for confirmation. The BLE mesh flag
            // is switched on for this screen.
            val adapter = TimetableDetailAdapter(
                clickHandler = ::openEntry,
                deleteHandler = ::deleteEntry,
                showBleMesh = true
            )

            // Swipe handling for the list rows is built around the same adapter that shows them.
            val deleteCallback = SwipeDeleteDecorator(view.context, adapter)
            ItemTouchHelper(deleteCallback).attachToRecyclerView(binding.recyclerView)

            binding.recyclerView.adapter = adapter
            binding.recyclerView.addDivider()
            binding.bottomNavigation.run {
                // A null tint keeps each icon's own colours instead of a single tint.
                itemIconTintList = null
                setOnItemSelectedListener(CallbackDispatcher(27, this@TimetableDetailFragment))
            }
        }

        // Observed with the view lifecycle, so each new entry list reaches the adapter only while
        // the view exists.
        viewModel?.entriesData?.observe(viewLifecycleOwner) {
            (binding?.recyclerView?.adapter as? TimetableDetailAdapter)?.submitList(it)
        }

        // Sets the menu state for the first timetable, and later changes come back through the
        // view interface's refresh.
        refresh()
    }

    override fun refresh() {
        val navigation = binding?.bottomNavigation
        if (navigation != null) {
            // A missing view model, timetable or entry list all count as no entries; for example,
            // null data gives hasEntries false.
            val hasEntries = !viewModel?.timetableData?.value?.timetableEntries.isNullOrEmpty()
            // Only one of the open and close items is shown: showAll true shows close, and false
            // or null shows open.
            val isExpert = viewModel?.showAll ?: false
            navigation.menu.findItem(R.id.nav_open_timetable)?.apply {
                isVisible = !isExpert
                if (!isExpert) setMenuIconEnabled(navigation.context, hasEntries, 2131165383, false)
            }
            navigation.menu.findItem(R.id.nav_close_timetable)?.apply {
                isVisible = isExpert
                if (isExpert) setMenuIconEnabled(navigation.context, hasEntries, 2131165383, false)
            }
            navigation.menu.findItem(R.id.nav_commit)?.apply {
                // The commit item stays visible and is enabled only when there are entries.
                setMenuIconEnabled(navigation.context, hasEntries, 2131165393, false)
            }
        }
    }

    private fun openEntry(entry: TimetableEntry) {
        // The dialog gets the timetable's expert mode, false when none is loaded, and a delete
        // inside it goes straight to removeEntry.
        TimetableEntryFragment(
            entry,
            expertMode = viewModel?.timetableData?.value?.expertMode ?: false,
            onSave = MultiCallbackHandler(this, 2, entry),
            onDeleteEntry = { viewModel?.removeEntry(it) }
        ).show(parentFragmentManager, "dialog_create_entry")
    }

    private fun deleteEntry(item: RoomTimetableItem.EntryInfo, position: Int) {
        // Without an attached context no dialog is shown.
        context?.let {
            // Confirming runs ConfigTask with the item, while cancelling passes the item and its
            // list position to RestoreSwipedItemAction.
            DialogHelper.createDialog(
                it,
                R.style.DialogTheme,
                R.string.timetable_delete_entry,
                R.string.timetable_delete_message_entry,
                R.string.dialog_delete,
                ConfigTask(this, 23, item),
                R.string.action_cancel,
                RestoreSwipedItemAction(this, item, position, 3), null
            )
        }
    }

}
