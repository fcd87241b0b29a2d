/*
 * Function object that, when invoked, shows a TimetableFragment dialog in the fragment's child
 * fragment manager, with a RoomDetailsCallback built using 1.
 */
package com.renbevia.hcl.commissioning.room.details

import ui.timetable2.TimetableFragment

class CreateTimetableChooser internal constructor(private val roomDetailsMoreMenuFragment: RoomDetailsMoreMenuFragment) : () -> Unit {
    override fun invoke() {
        TimetableFragment(RoomDetailsCallback(roomDetailsMoreMenuFragment, 1))
            .show(
                roomDetailsMoreMenuFragment.childFragmentManager,
                "dialog_choose_timetable"
            )
    }
}
