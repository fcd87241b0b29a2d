/*
 * The presenter is built in onCreate from the given timetable, before the view exists.
 * onViewCreated wires the binding, the name field, the buttons and a read-only entry list, then
 * fills that list from presenter.rooms. Save hands a result dispatcher to the presenter, and
 * cancel dismisses. onDismiss removes the keyboard listener and ends the presenter's forever
 * observer, so it must run for each dialog.
 */
package create

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.databinding.SearchBindingBase
import app.ui.KeyboardVisibilityListener
import app.ui2.addDivider
import app.ui2.setEditableState
import app.ui2.setEditorActionListener
import bottomsheet.BindingBottomSheetFragment
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.blemanager.BleActionDispatcher
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.room.timetable.NameValidationHandler
import com.renbevia.hcl.commissioning.room.timetable.TimetableClickListener
import com.renbevia.hcl.commissioning.room.timetable.TimetableNameCallback
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter
import createtimetable.CreateTimetablePresenter

/**
 * Dialog that saves the timetable of a control unit as a template in the timetable library. The
 * name can be edited; it must not be used by another template.
 */
class CreateTimetableFragment(private val timetable: Timetable) :
    BindingBottomSheetFragment<SearchBindingBase>(R.layout.dialog_timetable_save_as_template) {

    override val isFullScreen: Boolean = true

    var presenter: CreateTimetablePresenter? = null

    private var layoutListener: KeyboardVisibilityListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CreateTimetablePresenter(requireContext(), timetable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the binding is null, nothing is wired, but the rooms observer is still registered
        // below.
        binding?.apply {
            setViewModel(presenter)
            layoutListener = KeyboardVisibilityListener(
                requireActivity(),
                KeyboardVisibilityListener.EditTextFocusHandler(timetableName, NameValidationHandler(this, this@CreateTimetableFragment, view, 3)),
            )
            // The name field starts read-only; the edit button unlocks it.
            timetableName.setEditableState(activity, false)
            backButton.setOnClickListener(TimetableClickListener(this, 9, this@CreateTimetableFragment))
            timetableName.setEditorActionListener(TimetableNameCallback(this, this@CreateTimetableFragment, view, 3))
            // Default arguments give no-op taps and no swiping, so the entries can only be viewed.
            recyclerView.adapter = TimetableDetailAdapter()
            recyclerView.addDivider()
            bottomNavigation.itemIconTintList = null
            bottomNavigation.setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.save -> presenter?.save(BleActionDispatcher(4, this@CreateTimetableFragment))
                    R.id.cancel -> dismiss()
                }
                // Returning false leaves the tapped item unselected, so save and cancel behave as
                // plain buttons.
                false
            }
        }
        // Tied to the view's lifecycle, so updates stop when the view is destroyed. The cast drops
        // updates if another adapter is set.
        presenter?.rooms?.observe(viewLifecycleOwner) {
            (binding?.recyclerView?.adapter as? TimetableDetailAdapter)?.submitList(it)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        layoutListener?.removeKeyboardListener()
        // The presenter observes its own timetable with observeForever; this call removes that
        // observer.
        presenter?.clear()
        super.onDismiss(dialog)
    }
}
