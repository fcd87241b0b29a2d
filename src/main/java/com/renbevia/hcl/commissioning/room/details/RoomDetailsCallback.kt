/*
 * A function object whose index decides what to do with the value it receives. Index 1 casts the
 * value to Timetable and applies it through the presenter, which then calls back with index 2.
 * Every other index casts the value to ControlUnit and opens its timetable.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Timetable

class RoomDetailsCallback(
    val fragment: RoomDetailsMoreMenuFragment,
    val index: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (index) {
            0 -> {
                val controlUnit = p1 as ControlUnit
                fragment.openTimetable(controlUnit)
            }
            1 -> {
                val timetable = p1 as Timetable
                fragment.presenter.applyTimetable(timetable, RoomDetailsCallback(fragment, 2))
            }
            else -> {
                val controlUnit = p1 as ControlUnit
                fragment.openTimetable(controlUnit)
            }
        }
    }
}
