/*
 * Fills the more menu from R.menu.more_menu and handles only the timetables entry. That entry
 * starts TimetablesActivity, sliding in from the right while the current screen holds; other
 * entries do nothing here.
 */
package com.renbevia.hcl.commissioning.room.list

import android.content.Intent
import app.ui.base.MenuFragment
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.timetable.TimetablesActivity
import app.uimodel.MoreMenuItem

class RoomListMoreMenu : MenuFragment() {


    override fun onItemSelected(item: MoreMenuItem) {
        when (item.menuId) {
            R.id.timetables -> {
                activity?.let {
                    it.startActivity(Intent(it, TimetablesActivity::class.java))
                    it.overridePendingTransition(R.anim.slide_in_right, R.anim.hold)
                }
            }
        }
    }

    override fun getMenuResId() = R.menu.more_menu
}
