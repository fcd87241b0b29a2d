package app.slots

class SlotMap {
    // Bit i is set when slot i holds a value.
    var mask: Int = 0
    val values = IntArray(10)

    /**
     * Indices outside 0..9 are ignored, leaving mask and values unchanged.
     */
    fun setValue(slotIndex: Int, value: Int) {
        if (slotIndex in 0..9) {
            mask = mask or (1 shl slotIndex)
            values[slotIndex] = value
        }
    }

    fun copyFrom(other: SlotMap) {
        for (i in 0..9) {
            // Only slots set in other are copied; slots set here but unset in other keep their
            // values.
            if ((other.mask and (1 shl i)) != 0) {
                setValue(i, other.values[i])
            }
        }
    }

    // Value of slot 7, or 0xFFFF when that slot is unset.
    fun readStatus(): Int {
        // 0x80 is bit 7, matching slot 7.
        return if ((mask and 0x80) != 0) values[7] else 0xFFFF
    }
}
