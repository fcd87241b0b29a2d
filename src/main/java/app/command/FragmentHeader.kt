package app.command

/**
 * The numbers of a fragment header: message number, total fragment count (0 for a message sent in
 * one piece) and this fragment's index. On the wire each is upper-case hex text of a fixed width.
 */
class FragmentHeader {
    @JvmField var messageNumber: Int = 0
    @JvmField var totalFragments: Int = 0
    @JvmField var fragmentIndex: Int = 0

    companion object {
        /** [value] as upper-case hex text of [width] digits, as ASCII bytes: (10, 4) gives "000A". */
        @JvmStatic
        fun toHexBytes(value: Int, width: Int): ByteArray =
            String.format("%0${width}X", value).takeLast(width).toByteArray(Charsets.US_ASCII)
    }
}
