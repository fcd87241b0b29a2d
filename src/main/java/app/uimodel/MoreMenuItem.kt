/*
 * An immutable description of one menu entry: id, label, icon and enabled flag.
 */
package app.uimodel

import android.graphics.drawable.Drawable

data class MoreMenuItem(val menuId: Int, val text: CharSequence, val icon: Drawable, val enabled: Boolean)
