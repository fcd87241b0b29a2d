/*
 * Function object that asks the fragment's presenter to apply a null timetable, passing a
 * RoomDetailsCallback built using 2.
 */
package com.renbevia.hcl.commissioning.room.details

class CreateTimetablePresenterAction internal constructor(private val roomDetailsMoreMenuFragment: RoomDetailsMoreMenuFragment) : () -> Unit {
    override fun invoke() {
        roomDetailsMoreMenuFragment.presenter.applyTimetable(
                null,
                RoomDetailsCallback(
                    roomDetailsMoreMenuFragment,
                    2
                )
            )
    }
}
