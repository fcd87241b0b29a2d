/*
 * Menu listener that treats the tapped popup item's id as an index into adjustSteps and posts that
 * value to the fragment.
 */
package ui.timetable

import android.view.MenuItem
import android.widget.PopupMenu

class AdjustStepMenuListener(
    private val adjustSteps: List<Int>,
    private val fragment: TimetableEntryFragment
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val value = adjustSteps[item.itemId]
        fragment.viewModel.adjustStep.postValue(value)
        return false
    }
}
