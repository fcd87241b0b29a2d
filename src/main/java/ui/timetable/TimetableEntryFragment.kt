package ui.timetable

import android.os.Bundle
import android.view.View
import com.renbevia.hcl.commissioning.R
import app.databinding.SettingsBinding
import bottomsheet.BindingBottomSheetFragment
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.TimetableEntrySettings
import com.renbevia.hcl.commissioning.data.models.Weekday

class TimetableEntryFragment(
    private val entry: TimetableEntry? = null,
    settings: TimetableEntrySettings? = null,
    expertMode: Boolean,
    private val onSave: (List<TimetableEntry>, Boolean) -> Any,
    private val onDeleteEntry: (TimetableEntry) -> Unit = {},
) : BindingBottomSheetFragment<SettingsBinding>(R.layout.dialog_timetable_entry) {

    val viewModel: TimetableEntryState = TimetableEntryState(entry, settings, expertMode)

    override val isFullScreen: Boolean = true

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        binding?.apply {
            setSettings(viewModel)
            // List items hold the same ObservableBooleans as viewModel.dayStates, so the selection
            // lives in the state object.
            recyclerView.adapter = DayAdapter(DayAdapter.DayDiffCallback).apply {
                submitList(viewModel.dayStates)
            }
            container.setOnClickListener(TimetableClickListener(this@TimetableEntryFragment, 0)) // Time of day
            subtitleView.setOnClickListener(TimetableClickListener(this@TimetableEntryFragment, 1)) // Control mode
            titleView.setOnClickListener(TimetableClickListener(this@TimetableEntryFragment, 2)) // Adjustment step
            navigation.apply {
                // Delete (redo) is shown only for an existing entry. The redo branch relies on
                // this for entry!!.
                menu.findItem(R.id.redo)?.isVisible = entry != null
                setOnItemSelectedListener { item ->
                    when (item.itemId) {
                        R.id.save -> {
                            // The second onSave argument reports whether the entry is new.
                            onSave(run {
                                val selected = viewModel.dayStates.filter { it.selected.get() }
                                // With no day selected, an empty list is saved.
                                if (selected.isEmpty()) {
                                    listOf()
                                } else if (selected.size == 1) {
                                    listOf(
                                        TimetableEntry(
                                            day = selected.first().day,
                                            time = viewModel.time.value!!,
                                            adjustStep = viewModel.adjustStep.value ?: 0,
                                            mode = viewModel.mode.value!!,
                                        )
                                    )
                                } else {
                                    // Several days give one entry per selected day.
                                    selected.map {
                                        TimetableEntry(it.day, viewModel.time.value!!, viewModel.mode.value!!, viewModel.adjustStep.value ?: 0)
                                    }
                                }
                            }, viewModel.isNewEntry.get())
                            dismiss()
                        }

                        R.id.cancel -> {
                            dismiss()
                        }

                        R.id.redo -> {
                            // entry is non-null here because redo is visible only when entry !=
                            // null.
                            onDeleteEntry(entry!!)
                            dismiss()
                        }
                    }
                    // Returning false keeps the tapped item from showing as selected, since the
                    // sheet is dismissed anyway.
                    false
                }
            }
        }

        // Save stays enabled only while at least one day is selected. The value is posted from the
        // day callbacks.
        viewModel.unselectedDaysState.observe(viewLifecycleOwner) {
            val item = binding?.navigation?.menu?.findItem(R.id.save)
            item?.isEnabled = it
        }
    }
}
