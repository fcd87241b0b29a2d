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

    inline fun <T> comparator(vararg selectors: Callback<T, *>): ComparatorAdapter<T> {
        // An empty selector list throws IllegalArgumentException.
        require(selectors.isNotEmpty())
        return ComparatorAdapter(selectors)
    }

}
