/*
 * Clicks are forwarded to the host activity's back press; nothing happens while the fragment is
 * detached.
 */
package com.renbevia.hcl.commissioning.room.timetable

import android.view.View

class BackClickListener(private val fragment: RoomTimetableFragment):
    View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.activity?.onBackPressed()
    }
}
