package codec

/** A number that travels as fixed-width upper-case hex text. */
class IntByteCodec(@JvmField val value: Int) {

    companion object {
        /** [value] as [width] hex digits in ASCII: (1, 8) gives "00000001". */
        @JvmStatic
        fun encode(value: Int, width: Int): ByteArray =
            String.format("%0${width}X", value).takeLast(width).toByteArray(Charsets.US_ASCII)
    }
}
