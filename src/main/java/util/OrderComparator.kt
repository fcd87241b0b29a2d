/*
 * Compares values through their Comparable ordering: order 0 keeps the natural order, and any
 * other value reverses it. reversed returns the shared opposite instance. Arguments that are not
 * Comparable fail with ClassCastException.
 */
package util

class OrderComparator(
    private val order: Int
) : Comparator<Any> {

    companion object {
        val naturalOrder = OrderComparator(0)
        val reverseOrder = OrderComparator(1)
    }

    override fun compare(o1: Any, o2: Any): Int {
        return if (order == 0) {
            (o1 as Comparable<Any>).compareTo(o2)
        } else {
            (o2 as Comparable<Any>).compareTo(o1)
        }
    }

    override fun reversed(): Comparator<Any> {
        return when (order) {
            0 -> {
                reverseOrder
            }
            else -> {
                naturalOrder
            }
        }
    }
}
