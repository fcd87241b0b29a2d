package app.split

import app.fragment.DataFragment

object PayloadSplitter {

    /**
     * Cuts [payload] into pieces of at most [size] bytes, indexed from 0. An empty payload gives
     * one empty piece, so every command has a fragment to send.
     */
    @JvmStatic
    fun split(size: Int, payload: ByteArray): ArrayList<DataFragment> {
        val fragments = ArrayList<DataFragment>()
        var start = 0
        do {
            val end = minOf(start + size, payload.size)
            fragments.add(DataFragment(fragments.size, payload.copyOfRange(start, end)))
            start = end
        } while (start < payload.size)
        return fragments
    }
}
