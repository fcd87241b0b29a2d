/*
 * Full-screen bottom sheet for creating or editing one timetable entry. Its TimetableEntryState
 * holds time, mode, adjust step and day selection, and the bound views and click listeners write
 * into it. The navigation bar turns that state into entries for onSave, deletes the edited entry
 * through onDeleteEntry, or just closes. Observing unselectedDaysState enables or disables save.
 */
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

    // Built together with the fragment, so the click and menu listeners reach it through the
    // fragment reference they hold.
    val viewModel: TimetableEntryState = TimetableEntryState(entry, settings, expertMode)

    override val isFullScreen: Boolean = true

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        binding?.apply {
            setSettings(viewModel)
            // The adapter gets the same DaySelection objects the state watches, so changes to
            // their selected flags pass through the state's callbacks.
            recyclerView.adapter = DayAdapter(DayAdapter.DayDiffCallback).apply {
                submitList(viewModel.dayStates)
            }
            container.setOnClickListener(TimetableClickListener(this@TimetableEntryFragment, 0)) // Time of day
            subtitleView.setOnClickListener(TimetableClickListener(this@TimetableEntryFragment, 1)) // Control mode
            titleView.setOnClickListener(TimetableClickListener(this@TimetableEntryFragment, 2)) // Adjustment step
            navigation.apply {
                // Delete is only offered when an existing entry is being edited, which is what
                // lets the redo branch below use entry!!.
                menu.findItem(R.id.redo)?.isVisible = entry != null
                setOnItemSelectedListener { item ->
                    when (item.itemId) {
                        R.id.save -> {
                            // isAll is true when every day is selected. The
                            // second onSave argument reports whether the entry is new.
                            onSave(with(viewModel) { allSelected.get() }.let { isAll ->
                                val selected = viewModel.dayStates.filter { it.selected.get() }
                                // With no day selected, onSave still gets called, with an empty
                                // list.
                                if (selected.isEmpty()) {
                                    listOf()
                                } else if (selected.size == 1) {
                                    // Only the single-day case passes order, keeping the edited
                                    // entry's order or 1 for a new entry.
                                    listOf(
                                        TimetableEntry(
                                            day = selected.first().day,
                                            time = viewModel.time.value!!,
                                            adjustStep = viewModel.adjustStep.value ?: 0,
                                            mode = viewModel.mode.value!!,
                                            order = entry?.order ?: 1,
                                        )
                                    )
                                } else {
                                    // With every day ticked, the selection collapses to one
                                    // Weekday.Daily entry instead of one entry per day.
                                    if (isAll) {
                                        listOf(
                                            TimetableEntry(
                                                day = Weekday.Daily,
                                                time = viewModel.time.value!!,
                                                adjustStep = viewModel.adjustStep.value ?: 0,
                                                mode = viewModel.mode.value!!,
                                            )
                                        )
                                    } else {
                                        // A partial set, such as two chosen days, goes through
                                        // Weekday.splitDays, and each resulting day becomes its
                                        // own entry with the same time, mode and step.
                                        Weekday.splitDays(selected.map { it.day }).map {
                                            TimetableEntry(
                                                day = it,
                                                time = viewModel.time.value!!,
                                                adjustStep = viewModel.adjustStep.value ?: 0,
                                                mode = viewModel.mode.value!!,
                                            )
                                        }
                                    }
                                }
                            }, viewModel.isNewEntry.get())
                            dismiss()
                        }

                        R.id.cancel -> {
                            dismiss()
                        }

                        R.id.redo -> {
                            onDeleteEntry(entry!!)
                            dismiss()
                        }
                    }
                    // Returning false stops the items from being shown as selected.
                    false
                }
            }
        }

        // The value is true while at least one day is ticked, so save is enabled only then; it
        // arrives via postValue, so it can lag the checkbox briefly.
        viewModel.unselectedDaysState.observe(viewLifecycleOwner) {
            val item = binding?.navigation?.menu?.findItem(R.id.save)
            item?.isEnabled = it
        }
    }
}
