/*
 * Exports and imports commissioning data as files in the app's private files directory, and hands
 * them out as FileProvider content URIs. To back up a control unit, the code first saves it
 * through StorageService, zips its stored file under a temporary name, encrypts the zip bytes with
 * AesCrypto and writes them as a .ldv file. Restoring runs the other way: it decrypts the bytes,
 * writes them to a fixed temporary zip, lists the entry names, then reads a file by each name and
 * parses its JSON with ControlUnitParser. Timetables are stored as semicolon-separated text: an
 * expertMode header row, then one day;time;mode;adjustStep row per entry. Storage, IO and
 * encryption failures are rethrown as BackupServiceException.
 */
package com.renbevia.hcl.commissioning.data.backup

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.encryption.EncryptionException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger
import util.CollectionUtils
import app.ui.FileUtils
import encryption.AesCrypto
import backup.migration.ControlUnitParser
import comparison.allOf
import comparison.byDay
import comparison.byTime
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.collections.sortedWith
import kotlin.io.forEachLine

/**
 * Implementation of [BackupService] that uses Android's file system to back up and restore
 * control units and timetables.
 */
class FileBackupService(
    val context: Context,
) : BackupService() {
    /**
     * The unit is saved before its file name is looked up, so a storage failure ends the backup
     * before any archive is built.
     */
    @Throws(BackupServiceException::class)
    override fun backupControlUnit(controlUnit: ControlUnit): Uri {
        val preferences = StorageService.getInstance(context)
        try {
            preferences.saveControlUnit(controlUnit)
        } catch (e: StorageServiceException) {
            val errorMessage = CollectionUtils.getString(R.string.error_failed_backup_control_unit)
            throw BackupServiceException(errorMessage, e)
        }
        // Looks up, by the unit's mac, the name that the zip step below uses as its source file.
        val controlUnitFileName = preferences.getPreference(controlUnit.mac)
        var zipFile: File? = null
        try {
            // For a unit named CU1 with no location, backed up at 14:05, the temporary archive is
            // zip_CU1__1405.ldv and the encrypted result is CU1__1405.ldv.
            val backupFileName = createBackupFileName(controlUnit)
            val temporaryZipFileName = "$ZIP_FILE_PREFIX$backupFileName"
            FileUtils.zipFileToArchive(context, controlUnitFileName, temporaryZipFileName)
            // zipFile is set only after zipping returns, so the finally block deletes the
            // temporary archive only when zipping finished.
            zipFile = File(context.filesDir, temporaryZipFileName)
            val fileContentToBackup = FileUtils.readFileBytes(context, temporaryZipFileName)
            val encryptedFileContentToBackup = AesCrypto.encrypt(fileContentToBackup)
            Logger.log(
                Logger.LogType.DEBUG,
                "Encrypted data: ${encryptedFileContentToBackup.contentToString()}",
            )
            FileUtils.writeFileBytes(context, backupFileName, encryptedFileContentToBackup)
            val backupContentFileUri = File(context.filesDir, backupFileName)
            // The authority is the package name plus .FileProvider, and it has to match a
            // FileProvider declared for the app, otherwise getUriForFile rejects the file.
            return FileProvider.getUriForFile(
                context,
                "${context.packageName}$FILE_PROVIDER_AUTHORITY_SUFFIX",
                backupContentFileUri,
            )
        } catch (e: IOException) {
            val error = e.message
            // Uses the message variant that embeds the IOException text when the exception has
            // one.
            val errorMessage = if (error == null) {
                CollectionUtils.getString(R.string.backup_file_backup_failed)
            } else {
                CollectionUtils.getString(R.string.backup_file_backup_failed_with_error, error)
            }
            throw BackupServiceException(errorMessage, e)
        } catch (e: EncryptionException) {
            val errorMessage = CollectionUtils.getString(R.string.backup_file_encryption_failed)
            throw BackupServiceException(errorMessage, e)
        } finally {
            // If the delete fails, it is only logged, so it neither replaces the returned URI nor
            // masks an exception already in flight.
            if (zipFile != null && !zipFile.delete()) {
                Logger.log(
                    Logger.LogType.ERROR,
                    "Failed to delete temporary zip file at backup.",
                )
            }
        }
    }

    /**
     * The steps depend on their order: read the URI, decrypt, write the temporary zip, and only
     * then extract entry names from it. Each step wraps its own failure with a distinct localized
     * message.
     */
    @Throws(BackupServiceException::class, MigrationException::class)
    override fun restoreControlUnits(uri: Uri): LinkedHashSet<ControlUnit> {
        var backupFileContent: ByteArray
        try {
            backupFileContent = FileUtils.readUriBytes(context, uri)
        } catch (e: IOException) {
            val errorMessage = CollectionUtils.getString(R.string.error_failed_to_read_backup_file)
            throw BackupServiceException(errorMessage, e)
        }
        val backupFileContentDecrypted: ByteArray
        try {
            backupFileContentDecrypted = AesCrypto.decrypt(backupFileContent)
        } catch (e: EncryptionException) {
            val errorMessage = CollectionUtils.getString(R.string.error_failed_to_decrypt_backup_file)
            throw BackupServiceException(errorMessage, e)
        }

        try {
            FileUtils.writeFileBytes(
                context,
                TEMPORARY_ZIP_FILE_NAME,
                backupFileContentDecrypted,
            )
        } catch (e: IOException) {
            val errorMessage = CollectionUtils.getString(R.string.error_failed_to_write_temp_zip_file)
            throw BackupServiceException(errorMessage, e)
        }
        val restoredControlUnits = LinkedHashSet<ControlUnit>()
        val controlUnitFileNames: MutableSet<String>
        try {
            controlUnitFileNames = FileUtils.extractZipNames(context)
        } catch (e: IOException) {
            val errorMessage =
                CollectionUtils.getString(R.string.error_failed_to_extract_names_from_zip_file)
            throw BackupServiceException(errorMessage, e)
        } finally {
            // Runs whether extraction succeeds or throws, so the decrypted archive never outlives
            // this call; a failed delete is only logged.
            if (!File(context.filesDir, TEMPORARY_ZIP_FILE_NAME).delete()) {
                Logger.log(
                    Logger.LogType.ERROR,
                    "Failed to delete temporary zip file at restore.",
                )
            }
        }
        // A backup with no entries returns an empty set rather than null.
        if (controlUnitFileNames.isEmpty()) {
            return restoredControlUnits
        }
        // An empty file or a failed parse throws MigrationException out of the whole restore. An
        // IOException only logs the name and skips that one file.
        controlUnitFileNames.forEach {
            try {
                val controlUnitJSON = FileUtils.readFileText(context, it)
                if (controlUnitJSON.isEmpty()) {
                    throw MigrationException(
                        ParseCUJSONResult.PARSE_FAILED,
                        CollectionUtils.getString(R.string.error_failed_to_read_control_unit_file_content),
                    )
                }
                // Parse the control unit JSON.
                val (parseResult, controlUnit) = ControlUnitParser.getInstance().parse(controlUnitJSON)
                if (parseResult != ParseCUJSONResult.PARSED || controlUnit == null) {
                    Logger.log(Logger.LogType.WARNING, "Parsed control unit from file: $it is null.")
                    throw MigrationException(
                        parseResult,
                        CollectionUtils.getString(R.string.error_failed_to_parse_control_unit_file_content),
                    )
                }
                val timetable = controlUnit.timetable
                // Older backups may lack expertMode, so it is derived from the entries: steps [0,
                // 2] give true, all zeros give false, and null entries give false.
                if (timetable != null && timetable.expertMode == null) {
                    controlUnit.timetable = timetable.copy(
                        expertMode = timetable.timetableEntries?.any { entry -> entry.adjustStep != 0 } ?: false,
                    )
                }
                // LinkedHashSet keeps the order of the names and drops units that are equal to one
                // already added.
                restoredControlUnits.add(controlUnit)
            } catch (e: IOException) {
                Logger.logMessage(Logger.LogType.ERROR, "Failed to parse control unit from file: $it")
            }
        }
        return restoredControlUnits
    }

    /**
     * Output for a non-expert timetable with one entry: expertMode;false, then
     * dayKey;time;modeKey;0, each row ending in a newline.
     */
    @Throws(BackupServiceException::class)
    override fun backupTimetable(timetable: Timetable): Uri {
        // Comparing with == true writes false when expertMode is null.
        val builder = StringBuilder(EXPERT_MODE).append(COLUMN_DELIMITER).append(timetable.expertMode == true).append('\n')
        timetable.timetableEntries.forEach {
            (day, time, mode, adjustStep) ->
            builder
                .append(day.key)
                .append(COLUMN_DELIMITER)
                .append(time)
                .append(COLUMN_DELIMITER)
                .append(mode.key)
                .append(COLUMN_DELIMITER)
                .append(adjustStep)
                .append('\n')
        }
        // A timetable named Office becomes Office.csv, and restoreTimetable strips the .csv again
        // to recover the name.
        val backupFileName = "${timetable.name}.$CSV"
        try {
            FileUtils.writeFileBytes(
                context,
                backupFileName,
                builder.toString().toByteArray(StandardCharsets.UTF_8),
            )
            val backupContentFileUri = File(context.filesDir, backupFileName)

            return FileProvider.getUriForFile(
                context,
                "${context.packageName}$FILE_PROVIDER_AUTHORITY_SUFFIX",
                backupContentFileUri,
            )
        } catch (e: IOException) {
            throw BackupServiceException("Failed to create backup file", e)
        }
    }

    /**
     * Returns null when the file has no entry rows, even if it has an expertMode header.
     */
    @Throws(BackupServiceException::class)
    override fun restoreTimetable(uri: Uri): Timetable? {
        val rawTimetable =
            try {
                FileUtils.readUriBytes(context, uri)
            } catch (e: IOException) {
                throw BackupServiceException("Failed to read backup file content: $uri", e)
            }
        var expertMode: Boolean? = null
        val timetableEntries = mutableListOf<TimetableEntry>()
        try {
            // Malformed input surfaces as a RuntimeException: a line with too few fields fails
            // destructuring, an unknown day or mode key fails the !! check, and a non-numeric step
            // fails toInt. Any of these becomes a BackupServiceException.
            String(rawTimetable, StandardCharsets.UTF_8).reader().forEachLine { timetableLine ->
                val (key, value) = timetableLine.split(COLUMN_DELIMITER)
                // The property name matches the EXPERT_MODE constant that backupTimetable writes,
                // so this picks out the header row.
                if (key == Timetable::expertMode.name) {
                    expertMode = value.toBoolean()
                } else {
                    // Every row that is not the header is read as four fields: day key, time, mode
                    // key and step.
                    val (day, time, mode, deviation) = timetableLine.split(COLUMN_DELIMITER)
                    timetableEntries.add(
                        TimetableEntry(
                            day = Weekday.fromKey(day)!!,
                            time = time,
                            mode = ControlUnitMode.fromKey(mode)!!,
                            adjustStep = deviation.toInt(),
                        ),
                    )
                }
            }
        } catch (e: RuntimeException) {
            throw BackupServiceException("Failed to parse backup file content: $uri", e)
        }
        // Entries are put in order using the comparator that allOf builds from byDay() and
        // byTime().
        val sortedTimetableEntries = timetableEntries.sortedWith(allOf(byDay(), byTime()))
        if (expertMode == null) {
            // With no header row, expert mode is inferred from the steps, the same way
            // restoreControlUnits does it.
            expertMode = sortedTimetableEntries.any { it.adjustStep != 0 }
        }
        if (sortedTimetableEntries.isEmpty()) {
            return null
        }
        // For content URIs, the name comes from the DISPLAY_NAME column, and any query error
        // yields null. For other schemes, the last path segment is used. Either way .csv is
        // removed, and "Timetable" is the fallback: Office.csv becomes Office.
        val filename = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            runCatching {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                    cursor.moveToFirst()
                    cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                }
            }.getOrNull()
        } else {
            uri.path?.let { File(it).name }
        }?.replace(".$CSV", "") ?: "Timetable"
        return Timetable(filename, false, sortedTimetableEntries, expertMode ?: false)
    }

    companion object {
        private const val ZIP_FILE_PREFIX = "zip_"
        private const val FILE_PROVIDER_AUTHORITY_SUFFIX = ".FileProvider"
        private const val TEMPORARY_ZIP_FILE_NAME = "temporary_zip_file.zip"
        private const val EXPERT_MODE = "expertMode"
        /**
         * The writer and the reader share this delimiter, so changing it makes existing timetable
         * files unreadable.
         */
        private const val COLUMN_DELIMITER = ";"
        private const val CSV = "csv"

        /**
         * Builds the name from the unit name, its city (empty without a location) and the current
         * hour and minute, joined by underscores with a .ldv extension.
         */
        @JvmStatic
        fun createBackupFileName(controlUnit: ControlUnit): String {
            val city = controlUnit.location?.city ?: ""
            // Locale.ROOT keeps the digits ASCII. With minute precision, two backups of the same
            // unit within one minute get the same name.
            val currentTime = SimpleDateFormat("HHmm", Locale.ROOT).format(Date())
            return String.format(
                Locale.getDefault(),
                "%s_%s_%s.ldv",
                controlUnit.name,
                city,
                currentTime,
            )
        }
    }
}
