/*
 * Popup listener that treats the tapped item's id as a ControlUnitMode ordinal, as set by
 * TimetableClickListener, and posts that mode to the fragment.
 */
package ui.timetable

import android.view.MenuItem
import android.widget.PopupMenu
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode

class ControlModeMenuListener(private val fragment: TimetableEntryFragment) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val value = ControlUnitMode.values()[item.itemId]
        fragment.viewModel.mode.postValue(value)
        return false
    }
}
