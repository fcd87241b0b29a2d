package strings

import util.CollectionUtils

/**
 * Reads string resources from the application context (see [CollectionUtils.appContext]).
 */
object StringResources {
    @JvmStatic
    fun getString(resId: Int): String = CollectionUtils.getString(resId)

    @JvmStatic
    fun getFormattedString(resId: Int, vararg args: Any?): String = CollectionUtils.getString(resId, *args)
}
