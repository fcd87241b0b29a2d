package app.datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.a_2

/**
 * Handler that throws [CorruptionException] when corruption occurs.
 */
class ThrowingCorruptionHandler<T>() : a_2<T> {
    /**
     * @param exception When a read corruption is detected.
     */
    @Throws(CorruptionException::class)
    override fun a(exception: CorruptionException): T {
        // Rethrows the same exception, so the read fails instead of getting replacement data.
        throw exception
    }
}
