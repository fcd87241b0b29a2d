package util

import app.commissioning.rooms.ComparatorAdapter

object Requirements {

    /**
     * Nulls sort first; the identity check makes two nulls equal.
     */
    inline fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int {
        return if (a === b) {
            0
        } else if (a == null) {
            -1
        } else if (b == null) {
            1
        } else {
            a.compareTo(b)
        }
    }

    /**
     * Orders by the first selector whose keys differ, e.g. by day and then by time.
     */
    fun allOf(vararg selectors: Function1<*, *>): Comparator<Any?> {
        // An empty selector list throws IllegalArgumentException.
        require(selectors.isNotEmpty())
        return ComparatorAdapter(2, selectors)
    }

}
