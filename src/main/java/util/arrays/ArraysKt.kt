package util.arrays

// Binary search over the first toIndex elements; returns the index of key or -(insertion point + 1).
public inline fun binarySearchLong(toIndex: Int, key: Long, array: LongArray): Int {
    // The array must be sorted ascending over the searched range. With duplicates, any matching
    // index may be returned.
    var i = 0;
    var j = toIndex - 1;

    while (true) {
        if (i > j) {
            // For [1, 3, 5] and key 4 the loop ends with i = 2, giving -3. A toIndex of 0 gives
            // -1.
            return -((i + 1));
        }

        // The unsigned shift keeps the midpoint correct even when i + j overflows Int.
        val h = (i + j) ushr 1;
        when {
            array[h] < key -> i = h + 1;
            array[h] > key -> j = h - 1;
            else -> return h;
        };
    }
}

// Binary search over the first toIndex elements; returns the index of key or -(insertion point + 1).
public inline fun binarySearchInt(toIndex: Int, key: Int, array: IntArray): Int {
    var i = 0;
    var j = toIndex - 1;

    while (true) {
        if (i > j) {
            return -((i + 1));
        }

        // The unsigned shift keeps the midpoint correct even when i + j overflows Int.
        val h = (i + j) ushr 1;
        when {
            array[h] < key -> i = h + 1;
            array[h] > key -> j = h - 1;
            else -> return h;
        };
    }
}

/**
 * Shared instances, so callers need not allocate new empty arrays.
 */
public val EMPTY_INTS: IntArray = IntArray(0);
public val EMPTY_LONGS: LongArray = LongArray(0);
public val EMPTY_OBJECTS: Array<Any?> = arrayOf();
