/*
 * Provides one Comparator over untyped values whose behaviour depends on kind: kinds 0 and 1 pass
 * both arguments to a two-argument function, and any other kind compares values through a series
 * of selectors.
 */
package app.commissioning.rooms

import java.util.Comparator

class ComparatorAdapter(
    private val kind: Int,
    private val delegate: Any
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val comparator = delegate as Function2<Any?, Any?, Int>
                comparator.invoke(a, b)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val comparator = delegate as Function2<Any?, Any?, Int>
                comparator.invoke(a, b)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val selectors = delegate as Array<(Any?) -> Comparable<*>?>
                // Selectors are tried in order, and the first one giving a nonzero result decides.
                // With selectors [name, size], a=("A",2) and b=("A",3), name ties, so size decides
                // and the result is negative. Nulls sort first under compareValues, and an
                // all-equal or empty selector array yields 0.
                selectors.firstNotNullOfOrNull { selector ->
                    val aSelected = selector.invoke(a)
                    val bSelected = selector.invoke(b)
                    val compareResult = compareValues(aSelected, bSelected)
                    if (compareResult != 0) {
                        compareResult
                    } else {
                        null
                    }
                } ?: 0
            }
        }
    }
}
