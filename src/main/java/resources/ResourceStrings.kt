package resources

import util.CollectionUtils

/** This string resource id as text, formatted with [args] when there are any. */
fun Int.asResourceString(vararg args: Any?): String = CollectionUtils.getString(this, *args)

/** This string resource id as text. */
fun Int.getString(): String = CollectionUtils.getString(this)

/**
 * Turns string resource ids into text; an argument may itself be the text of another id.
 */
object ResIdWrapper {
    @JvmStatic
    fun from(resId: Int, vararg args: Any?): String = CollectionUtils.getString(resId, *args)
}
