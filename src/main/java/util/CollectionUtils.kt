package util

import android.annotation.SuppressLint
import android.content.Context
import java.util.Timer

/**
 * String, timer and list helpers for code that has no context of its own. Strings are read from
 * the application context: the application sets [appContext] at start; until then the running
 * application is looked up once and kept.
 */
object CollectionUtils {

    @JvmStatic
    var appContext: Context? = null

    @JvmStatic
    val context: Context
        @SuppressLint("PrivateApi")
        get() = appContext ?: (Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context).also { appContext = it }

    /** The string [resId], formatted with [args] when there are any. */
    @JvmStatic
    fun getString(resId: Int, vararg args: Any?): String =
        if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)

    @JvmStatic
    fun getFormattedString(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun resolveString(resId: Int): String = getString(resId)

    @JvmStatic
    fun message(resId: Int): String = getString(resId)

    /** The string [resId] with the message of [cause] as its argument. */
    @JvmStatic
    fun messageWithCause(resId: Int, cause: Throwable): String = getString(resId, cause.message)

    /** A new timer on a thread named [name]; the thread keeps running until the timer is cancelled. */
    @JvmStatic
    fun createTimer(name: String): Timer = Timer(name, false)

    @JvmStatic
    fun newTimer(name: String): Timer = createTimer(name)

    /** Removes every element of [list] that [predicate] matches; true when any was removed. */
    @JvmStatic
    fun <T> removeWhere(list: MutableList<T>, predicate: (T) -> Boolean): Boolean = list.removeAll(predicate)

    /** As [removeWhere], for predicates that answer with a Boolean typed as Any. */
    @JvmStatic
    fun <T> removeAll(list: MutableList<T>, predicate: (T) -> Any?): Boolean =
        list.removeAll { predicate(it) == true }
}
