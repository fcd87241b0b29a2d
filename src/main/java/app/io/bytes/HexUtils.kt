@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.io.bytes

import okio.SegmentedByteString

object HexUtils {

    val HEX_DIGITS =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    /**
     * Both letter cases are accepted. Any other character throws.
     */
    fun Char.hexDigitToInt(): Int {
        return when (this) {
            in '0'..'9' -> this - '0'
            in 'a'..'f' -> this - 'a' + 10
            in 'A'..'F' -> this - 'A' + 10
            else -> throw IllegalArgumentException("Unexpected hex digit: $this")
        }
    }

    /**
     *  Returns the index of the segment that contains the byte at [pos].
     *
     * @param string The [SegmentedByteString] to be processed.
     * @param pos representation of the index inside the segments
     */
    fun segmentIndexForOffset(string: SegmentedByteString, pos: Int): Int {
        // Searching for pos + 1 means an entry equal to pos + 1 is an exact hit. For example, with
        // entries [3, 7], pos 2 gives index 0 and pos 3 gives index 1.
        val key = pos + 1
        val segmentCount = string.segments.size
        val directory = string.directory

        // Binary search over the first segmentCount directory entries.
        var low = 0
        var high = segmentCount - 1
        var index: Int

        while (true) {
            if (low > high) {
                index = -low - 1
                break
            }
            // ushr keeps the midpoint correct even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val value = directory[mid]

            when {
                value < key -> low = mid + 1
                value > key -> high = mid - 1
                else -> {
                    index = mid
                    break
                }
            }
        }

        // inv() turns -low - 1 back into low, the first entry greater than the key.
        return if (index < 0) index.inv() else index
    }

}
