package strings

import util.CollectionUtils

/**
 * Reads string resources from the application context (see [CollectionUtils.appContext]).
 */
object ResourceStrings {
    @JvmStatic
    fun getString(resId: Int, vararg args: Any?): String = CollectionUtils.getString(resId, *args)
}
