/*
 * Rows of the menu list: either a header showing a string resource, or an entry.
 */
package com.renbevia.hcl.commissioning.menu

import androidx.annotation.StringRes

sealed class MenuListItem {

    data class Header(@StringRes val title : Int) : MenuListItem()

    data class Item(val menuEntry: MenuEntry) : MenuListItem()
}
