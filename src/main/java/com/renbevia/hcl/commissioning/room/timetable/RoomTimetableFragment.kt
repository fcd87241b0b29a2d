/*
 * Shows one room's timetable as a list with a bottom menu and lets the user open, add and
 * swipe-delete entries. onCreate turns the controlUnit navigation argument into a
 * RoomTimetablePresenter. onViewCreated wires the binding's name field, buttons, list adapter and
 * menu to handler objects that call back into this fragment. The presenter reports back through
 * the TimetableView methods here, such as showLoader, showMessage and refreshList. Observers
 * follow the lifecycle: the saved-state observer is added in onStart and removed in onStop, and
 * the presenter's timetable observer is removed in onDestroyView.
 */
package com.renbevia.hcl.commissioning.room.timetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import app.uimodel.RoomTimetableItem
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter
import app.databinding.TimetableBindingBase
import ui.timetable.TimetableEntryFragment
import app.ui2.addDivider
import app.ui2.getSavedStateLiveData
import app.ui2.hideKeyboard
import app.ui2.runOnUiThreadSafe
import app.ui2.setEditableState
import app.ui2.setEditorActionListener
import app.ui2.setMenuIconEnabled
import loader.LoaderDialogFragment
import app.ui.DialogHelper
import app.ui.JsonUtils
import app.ui.KeyboardVisibilityListener
import app.ui.SwipeDeleteDecorator

class RoomTimetableFragment : Fragment(), RoomTimetablePresenter.TimetableView {
    var presenter: RoomTimetablePresenter? = null

    
    var binding: TimetableBindingBase? = null

    
    var layoutListener: KeyboardVisibilityListener? = null


    
    var loaderDialog: LoaderDialogFragment? = null


    private val navArgsLazy = navArgs<RoomTimetableFragmentArgs>()

    override fun onResume2() {
        runOnUiThreadSafe(TimetableUpdateHandler(this, 3))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If parsing yields null, the host activity is finished and presenter stays null, which is
        // why later code treats a null presenter as a case of its own.
        val controlUnit = JsonUtils.parseControlUnit(navArgsLazy.value.controlUnit)
        if (controlUnit == null) {
            activity?.finish()
        } else {
            presenter = RoomTimetablePresenter(requireContext(), this, controlUnit)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // DataBindingUtil.inflate may give null here, and then onCreateView returns no view;
        // setting viewLifecycleOwner lets LiveData-backed bindings follow the view's lifecycle
        // rather than the fragment's.
        binding = DataBindingUtil.inflate<TimetableBindingBase>(inflater, R.layout.fragment_room_timetable_detail, container, false)
                ?.also { binding ->
                    binding.setPresenter(presenter)
                    binding.lifecycleOwner = viewLifecycleOwner
                }

        return binding?.root
    }

    override fun onEnableStateUpdated() {
        loaderDialog?.dismiss()
        // Clearing the field keeps showLoader from dismissing a dialog that is already gone.
        loaderDialog = null
    }

    override fun showLoader(loaderType: LoaderType) {
        // Any earlier loader is dismissed first, so at most one loader dialog is tracked at a
        // time.
        loaderDialog?.dismiss()

        val loaderDialog = LoaderDialogFragment()
        loaderDialog.loaderType = loaderType
        loaderDialog.show(childFragmentManager, "loader")
        this.loaderDialog = loaderDialog
    }

    override fun onDestroyView() {
        presenter?.apply {
            timetableLiveData.removeObserver(timetableObserver)
        }

        // Removed before super.onDestroyView, so the global layout listener stops being called for
        // a view hierarchy that is being torn down.
        layoutListener?.apply {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
        super.onDestroyView()
    }

    override fun showMessage(messageId: Int) {
        // With no attached activity the message is dropped.
        activity?.let {
            DialogHelper.showErrorMessageWithAction(it, messageId, DeferredActionTask(0, this))
        }
    }

    override fun onStop() {
        // Removing all observers for viewLifecycleOwner balances the observe call in onStart, so a
        // stop and restart leaves exactly one observer.
        getSavedStateLiveData<Any>(KEY_TIMETABLE)?.removeObservers(viewLifecycleOwner)
        binding?.timetableName?.hideKeyboard()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        getSavedStateLiveData<Any>(KEY_TIMETABLE)?.observe(viewLifecycleOwner, Observer(TimetableUpdateHandler(this, 0)))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val presenter = presenter
        val args = navArgsLazy
        // When a presenter exists and CommissioningController holds a control unit, that unit is
        // saved as Gson JSON in the controlUnit argument, so recreation parses the current unit
        // instead of the one first passed in; this branch returns before the fallback and the
        // super call.
        if(presenter != null) {
            CommissioningController.controlUnit?.let {
                val controlUnitString = JsonUtils.getGson().toJson(it)
                outState.putAll(RoomTimetableFragmentArgs(controlUnitString).toBundle())
                return
            }
        }
        // Otherwise the original argument string is saved unchanged.
        outState.putAll(RoomTimetableFragmentArgs(args.value.controlUnit).toBundle())
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            timetableName.setEditableState(activity, false)
            backButton.setOnClickListener(BackClickListener(this@RoomTimetableFragment))
            layoutListener = KeyboardVisibilityListener(requireActivity(), KeyboardVisibilityListener.EditTextFocusHandler(timetableName, NameValidationHandler(this, this@RoomTimetableFragment, view, 0)))
            addButton.setOnClickListener(TimetableClickListener(this, 0, this@RoomTimetableFragment))
            timetableName.setEditorActionListener(TimetableNameCallback(this, this@RoomTimetableFragment, view, 0))
            // the presenter checked here is the one bound to the layout
            val adapter = TimetableDetailAdapter(this@RoomTimetableFragment::openEntry,
                    this@RoomTimetableFragment::deleteEntry,
                    this.presenter != null && CommissioningController.isDeviceReachable())
            // The swipe decorator works on the same adapter that was given deleteEntry as its
            // delete callback.
            val itemTouchHelper = ItemTouchHelper(SwipeDeleteDecorator(view.context, adapter))
            val recyclerView = timetableList
            itemTouchHelper.attachToRecyclerView(recyclerView)
            recyclerView.adapter = adapter
            recyclerView.addDivider()
            val nav = bottomNav
            // A null tint list makes the bottom bar draw its icons in their own colours instead of
            // a shared tint.
            nav.itemIconTintList = null
            nav.setOnItemSelectedListener(RoomTimetableMenuHandler(1, this@RoomTimetableFragment))
        }
        presenter?.apply {
            itemsLiveData.observe(viewLifecycleOwner, Observer(TimetableUpdateHandler(this@RoomTimetableFragment, 2)))
        }
        refreshList()
    }

    private fun openEntry(entry: TimetableEntry) {
        // The entry dialog opens unless a presenter exists, the unit is commissioned and the
        // device is unreachable; for example, commissioned true with reachable false makes a tap
        // do nothing.
        if (presenter == null || !CommissioningController.isCommissioned() || CommissioningController.isDeviceReachable()) {
            // expertMode falls back to false until the presenter's timetable has a value.
            val fragment = TimetableEntryFragment(entry,
                    expertMode = presenter?.timetableLiveData?.value?.expertMode ?: false,
                    onSave = MultiCallbackHandler(this, 0, entry),
                    onDeleteEntry = TimetableUpdateHandler(this, 1))
            fragment.show(childFragmentManager, TAG_DIALOG_ENTRY)
        }
    }

    private fun deleteEntry(entry: RoomTimetableItem.EntryInfo, position: Int) {
        context?.let {
            // Deleting needs confirmation; cancel and confirm share EntryUpdateTask, told apart by
            // the last argument (1 puts the entry back, 0 deletes it).
            DialogHelper.createDialog(it, R.style.RenbeviaAlertDialog, R.string.wac_monitor_timetable_safety_title, R.string.wac_monitor_timetable_safety_desc_disable,
                    R.string.wac_button_cancel, EntryUpdateTask(this, entry, position, 1),
                    R.string.wac_button_confirm, EntryUpdateTask(this, entry, position, 0), null)
        }
    }

    override fun getHostActivity() = activity

    override fun refreshList() {
        binding?.apply {
            bottomNav?.apply {
                val presenter = this@RoomTimetableFragment.presenter
                // Add is enabled when a presenter exists and the unit is either not commissioned
                // or reachable; for example, commissioned and unreachable gives connected false
                // and visible false.
                val connected = presenter != null && CommissioningController.isDeviceReachable()
                val visible = (presenter != null && !CommissioningController.isCommissioned()) || connected
                // True only when the timetable is loaded and holds at least one entry; a null
                // presenter or a null value gives false.
                val entrie = presenter?.run { !timetableLiveData.value?.timetableEntries.isNullOrEmpty() } ?: false
                val expanded = presenter?.expanded ?: false
                // expanded picks which of deleteEntries and removeMenu is shown, and only the
                // shown one has its icon state updated; both need visible and entrie to be
                // enabled.
                menu.findItem(R.id.deleteEntries)?.run {
                    isVisible = !expanded
                    if (!expanded) {
                        setMenuIconEnabled(context, visible and entrie, R.drawable.calendar, false)
                    }
                }

                menu.findItem(R.id.removeMenu)?.run {
                    isVisible = expanded
                    if (expanded) {
                        setMenuIconEnabled(context, visible and entrie,  R.drawable.calendar, false)
                    }
                }

                menu.findItem(R.id.addMenu)?.run {
                    setMenuIconEnabled(context, visible,  R.drawable.add, false)
                }

                menu.findItem(R.id.deleteMenu)?.run {
                    // The more-menu item carries a delete icon, enabled whenever entries exist,
                    // regardless of reachability.
                    setMenuIconEnabled(context, entrie,  R.drawable.delete, false)
                }
            }
        }
    }

    /**
     * KEY_TIMETABLE is the saved-state key observed between onStart and onStop, and
     * TAG_DIALOG_ENTRY tags the entry dialog in childFragmentManager.
     */
    companion object {
        private const val KEY_TIMETABLE = "timetable"
        private const val TAG_DIALOG_ENTRY = "dialog_create_entry"
    }
}
