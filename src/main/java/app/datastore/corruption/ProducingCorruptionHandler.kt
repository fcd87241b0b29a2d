@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_INTERFACE")
package app.datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

import java.io.IOException

/**
 * A corruption handler that replaces the corrupted data by returning a newly produced
 * data of type T. The produceNewData lambda receives the
 * [CorruptionException] for context, and should return a new
 * instance of T.
 *
 * @param produceNewData A function that returns a new T to replace the corrupted data.
 */
class ProducingCorruptionHandler<T> (
    produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
    /**
     * Exposed as a plain field; it is called once per call to handleCorruption.
     */
    @JvmField
    val handler: (CorruptionException) -> T = produceNewData

    /**
     * @param exception When a read corruption is detected.
     */
    @Throws(IOException::class)
    override suspend fun handleCorruption(exception: CorruptionException): T {
        // The returned value replaces the corrupted data, and any exception from the lambda
        // reaches the caller unchanged.
        return handler(exception)
    }
}
