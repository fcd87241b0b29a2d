/*
 * Uses whatever the holder returns, cast to java.util.Random, as the delegate.
 */
package app.random

class ThreadLocalRandomProvider : ProvidedRandom() {
    private val randomHolder: ThreadLocalRandomHolder = ThreadLocalRandomHolder()

    override fun delegate(): java.util.Random = randomHolder.get() as java.util.Random
}
