/*
 * Returns the calling thread's ThreadLocalRandom as the delegate, fetched again on each call.
 */
package app.random.threadlocal

import app.random.ProvidedRandom
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : ProvidedRandom() {

    override fun delegate(): java.util.Random = ThreadLocalRandom.current()
}
