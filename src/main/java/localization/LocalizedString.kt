package localization

import util.CollectionUtils

/** The text of the string resource [resId] in the app's language. */
fun localizedString(resId: Int, vararg args: Any?): String = CollectionUtils.getString(resId, *args)
