/*
 * Shows an imported timetable using a view model built from the navigation argument, and lists
 * that model's items in a recycler view. The lifecycle methods run in a fixed order: onCreate
 * makes the view model, onCreateView binds it to the inflated layout, and onViewCreated wires the
 * name field, the image, the bottom navigation and the list observer. The binding and the keyboard
 * listener are fields so that onPause and onDestroyView can reach them.
 */
package com.renbevia.hcl.commissioning.timetable.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.callbacks.CallbackDispatcher
import com.renbevia.hcl.commissioning.room.timetable.NameValidationHandler
import com.renbevia.hcl.commissioning.room.timetable.TimetableClickListener
import com.renbevia.hcl.commissioning.room.timetable.TimetableNameCallback
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter
import app.databinding.TimetableBackupBaseBinding
import app.ui2.addDivider
import app.ui2.hideKeyboard
import app.ui2.setEditableState
import app.ui2.setEditorActionListener
import app.ui.KeyboardVisibilityListener

class TimetableImportFragment : Fragment() {

    var viewModel: TimetableImportViewModel? = null
    private val navArgs: TimetableImportFragmentArgs by navArgs()

    var binding: TimetableBackupBaseBinding? = null
    private var layoutListener: KeyboardVisibilityListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is made here, before onCreateView hands it to the binding; each new
        // fragment instance gets a fresh one, so its expanded state and selected day start over.
        viewModel = TimetableImportViewModel(context = requireContext(), timetable = navArgs.timetable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val binding =
            TimetableBackupBaseBinding.inflate(inflater, container, false).apply {
                setBackupItem(viewModel)
                // Without a lifecycle owner, LiveData used in the layout's binding expressions
                // would not refresh the views.
                lifecycleOwner = viewLifecycleOwner
            }
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Removes the listener registered in onViewCreated, so it does not outlive the view it
        // watches.
        layoutListener?.removeKeyboardListener()
        super.onDestroyView()
    }

    override fun onPause() {
        // Hides the keyboard before the screen leaves the foreground; the safe call does nothing
        // if no binding was inflated.
        binding?.timetableName?.hideKeyboard()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            // The name field's submit goes through NameValidationHandler, and its editor action
            // goes through TimetableNameCallback, both with the same binding, fragment and view.
            layoutListener = KeyboardVisibilityListener(
                requireActivity(),
                KeyboardVisibilityListener.EditTextFocusHandler(
                    editText = timetableName,
                    onSubmit = NameValidationHandler(binding = this, fragment = this@TimetableImportFragment, view = view, 1),
                ),
            )

            // The name field starts out read-only.
            timetableName.setEditableState(this@TimetableImportFragment.activity, false)

            imageView.setOnClickListener(TimetableClickListener(owner = this, 2, argument = this@TimetableImportFragment))

            timetableName.setEditorActionListener(TimetableNameCallback(binding = this, fragment = this@TimetableImportFragment, view = view, 1))

            val adapter = TimetableDetailAdapter()

            with(recyclerView) {
                this.adapter = adapter
                addDivider()
            }

            bottomNavigation.apply {
                itemIconTintList = null
                setOnItemSelectedListener(
                    CallbackDispatcher(26, this@TimetableImportFragment),
                )
            }
        }
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. The
        // as? cast turns each update into a no-op when the adapter is missing or of another type.
        viewModel?.items?.observe(viewLifecycleOwner) { items ->
            (binding?.recyclerView?.adapter as? TimetableDetailAdapter)?.submitList(items)
        }
    }
}
