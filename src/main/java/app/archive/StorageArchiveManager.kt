/*
 * Sets or clears the archived flag on control units and saves them through the shared
 * StorageService. Storage failures are logged and turned into ArchiveException. unarchive clears
 * the flag in memory and writes it only when persist is true. archiveStale loads every stored unit
 * and computes two cutoffs from the current time. It then archives each commissioned, not yet
 * archived unit whose last-seen and last-modification times both fall before their cutoffs.
 */
package app.archive

import android.content.Context
import com.renbevia.hcl.commissioning.data.archive.ArchiveException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class StorageArchiveManager(private val context: Context) : ArchiveManager() {

    @Throws(ArchiveException::class)
    override fun unarchive(controlUnit: ControlUnit, persist: Boolean) {
        controlUnit.isArchived = false
        // With persist false nothing is written, so the cleared flag lives only on this object
        // until something else saves it.
        if (!persist) {
            return
        }
        try {
            StorageService.getInstance(context).saveControlUnit(controlUnit)
        } catch (e: StorageServiceException) {
            Logger.log(Logger.LogType.ERROR, "Failed to store control unit after updating archived state ")
            throw ArchiveException(e.message)
        }
    }

    /**
     * Archives commissioned Control Units which have neither been seen nor modified within the
     * configured time limits.
     */
    @Throws(ArchiveException::class)
    override fun archiveStale() {
        val service = StorageService.getInstance(context)
        // A failed read aborts before any unit is touched, with the storage exception kept as the
        // cause.
        val controlUnits: Set<ControlUnit> = try {
            service.getDeviceIds()
        } catch (e: StorageServiceException) {
            Logger.log(Logger.LogType.ERROR, "Failed to get stored control units.")
            throw ArchiveException(cause = e)
        }
        if (controlUnits.isEmpty()) {
            return
        }
        // Each cutoff is now minus one day. At noon today both cutoffs are noon yesterday, so a
        // unit last seen at 11:00 yesterday counts as overdue.
        val lastSeenUpperBound = Calendar.getInstance().apply {
            timeInMillis -= LAST_SEEN_TIME_MS_LIMIT
        }.time
        val lastModificationUpperBound = Calendar.getInstance().apply {
            timeInMillis -= LAST_MODIFICATION_TIME_MS_LIMIT
        }.time
        for (controlUnit in controlUnits) {
            if (controlUnit.isArchived ||
                    controlUnit.status != ControlUnitStatus.COMMISSIONED) {
                continue
            }
            val lastSeen = controlUnit.lastSeenTime
            val lastModification = controlUnit.lastModificationTime
            if (lastSeen == null || lastModification == null) {
                continue
            }
            // The comparison is strict, so a time exactly equal to the cutoff is not overdue.
            val lastSeenOverdue = lastSeenUpperBound > lastSeen
            val lastModificationOverdue = lastModificationUpperBound > lastModification
            // Both times must be overdue. A unit seen within the last day stays unarchived even if
            // it has not been modified for weeks.
            if (lastSeenOverdue && lastModificationOverdue) {
                controlUnit.isArchived = true
                controlUnit.archiveTime = Date()
                // A failed save stops the whole pass. Units archived earlier in the loop stay
                // saved, and this unit keeps isArchived true and its archiveTime in memory.
                try {
                    service.saveControlUnit(controlUnit)
                } catch (e: StorageServiceException) {
                    Logger.logDetailed(Logger.LogType.ERROR, "Failed to archive control unit: " + controlUnit.mac, null, 12)
                    throw ArchiveException(
                        "Failed to archive control unit: " + controlUnit.mac,
                    )
                }
            }
        }
    }

    companion object {

        private val LAST_SEEN_TIME_MS_LIMIT = TimeUnit.DAYS.toMillis(1)

        private val LAST_MODIFICATION_TIME_MS_LIMIT = TimeUnit.DAYS.toMillis(1)
    }
}
