package app.random

import kotlin.random.Random

abstract class ProvidedRandom : Random() {

    /**
     * Queried on every draw and never cached here, so an implementation may return a per-thread
     * instance.
     */
    abstract fun delegate(): java.util.Random

    // Keeps only the requested number of high-order bits of the delegate's next int.
    override fun nextBits(bitCount: Int): Int =
        if (bitCount == 0) 0 else delegate().nextInt() ushr (32 - bitCount)

    fun nextRandomInt(): Int = delegate().nextInt()
}
