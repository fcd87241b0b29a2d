/*
 * Copies a radio group's selection into the toggle item's checked flag, where only the mesh button
 * counts as checked.
 */
package com.renbevia.hcl.commissioning.timetable.detail

import android.widget.RadioGroup
import com.renbevia.hcl.commissioning.R
import app.uimodel.RoomTimetableItem

class ModeCheckListener(private val modeSelector: RoomTimetableItem.ToggleItem) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        with(modeSelector) {
            val selected = checkedId == R.id.mesh_selected
            // Writes only on a real change, so an unchanged selection does not set the flag again.
            if (checked.get() != selected) checked.set(selected)
        }
    }

}
