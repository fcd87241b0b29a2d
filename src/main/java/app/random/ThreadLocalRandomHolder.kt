package app.random

/**
 * Gives each thread its own java.util.Random, made on the thread's first read.
 */
class ThreadLocalRandomHolder : ThreadLocal<java.util.Random>() {
    override fun initialValue(): java.util.Random = java.util.Random()
}
