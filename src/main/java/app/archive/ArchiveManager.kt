/*
 * Declares the two archive operations and lazily builds one shared StorageArchiveManager. The
 * volatile field and double-checked lock ensure that concurrent first calls create only one
 * instance. Contexts passed on later calls are ignored.
 */
package app.archive

import android.content.Context
import com.renbevia.hcl.commissioning.data.archive.ArchiveException
import com.renbevia.hcl.commissioning.data.models.ControlUnit

abstract class ArchiveManager {

    @Throws(ArchiveException::class)
    abstract fun unarchive(controlUnit: ControlUnit, persist: Boolean)

    @Throws(ArchiveException::class)
    abstract fun archiveStale()

    companion object {

        @Volatile
        private var instance: ArchiveManager? = null

        fun getInstance(context: Context): ArchiveManager = instance ?: synchronized(this) {
            instance ?: StorageArchiveManager(context).also { instance = it }
        }
    }
}
