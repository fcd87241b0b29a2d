/*
 * Click listener that switches on kind to open one of three editors for TimetableEntryFragment: 0
 * opens a time picker, 1 opens a popup of every ControlUnitMode, and any other value opens a popup
 * of adjust steps. Each popup's item ids are the keys its menu listener looks values up by, so the
 * ids set here and the listeners' indexing must stay in step.
 */
package ui.timetable

import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import timepicker.TimePickerFragment

class TimetableClickListener(private val owner: TimetableEntryFragment, private val kind:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                // Open new fragment for selecting the time of day
                TimePickerFragment { time -> owner.viewModel.time.postValue(time) }
                    .show(owner.parentFragmentManager, "dialog_time_picker")
            }
            1 -> {
                // Open popup menu and show all available control modes
                PopupMenu(view.context, view).apply {
                    ControlUnitMode.values().forEach { command ->
                        menu.add(Menu.NONE, command.ordinal, Menu.NONE, command.text)
                    }
                    setOnMenuItemClickListener(ControlModeMenuListener(owner))
                    show()
                }
            }
            else -> {
                // Open popup menu and show all available adjust step values
                PopupMenu(view.context, view).apply {
                    // Example: choosing the item shown as -1 gives itemId 2, and
                    // AdjustStepMenuListener reads adjustSteps[2], which is -1.
                    val adjustSteps = listOf(-3, -2, -1, 0, 1, 2, 3)
                    adjustSteps.forEachIndexed { index, command ->
                        menu.add(Menu.NONE, index, Menu.NONE, command.toString())
                    }
                    setOnMenuItemClickListener(AdjustStepMenuListener(adjustSteps, owner))
                    show()
                }
            }
        }

    }
}
