package app.fragment

/** One piece of a payload and its index (0 for the first). */
class DataFragment(@JvmField val index: Int, @JvmField val data: ByteArray)
