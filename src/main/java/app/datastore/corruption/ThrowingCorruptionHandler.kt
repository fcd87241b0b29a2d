@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_INTERFACE")
package app.datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * Handler that throws [CorruptionException] when corruption occurs.
 */
class ThrowingCorruptionHandler<T>() : CorruptionHandler<T> {
    /**
     * @param exception When a read corruption is detected.
     */
    @Throws(CorruptionException::class)
    override suspend fun handleCorruption(exception: CorruptionException): T {
        // Rethrows the same exception, so the read fails instead of getting replacement data.
        throw exception
    }
}
