/*
 * Carries the menu view, whose activity and display calls MenuActivity implements.
 */
package com.renbevia.hcl.commissioning.menu

import android.app.Activity

class MenuPresenter(val view: MenuView) {

    interface MenuView {
        val activity: Activity
        fun showLanguageMenu()
        fun showMenuEntry(menuEntry: MenuEntry)
    }
}
