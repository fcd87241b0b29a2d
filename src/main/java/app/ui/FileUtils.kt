/*
 * Helpers for the app's private storage, shared content and outgoing HTML emails. File readers and
 * writers go through Context.openFileInput and openFileOutput, and the zip helpers chain onto
 * them. The shareControlUnitLog, shareRoomLog and shareTimetable methods each build a subject and
 * an HTML body, then pass them to shareHtmlEmail, which adds an optional attachment and launches a
 * chooser. Each method returns true only when a chooser could be started.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.format.DateFormat
import androidx.fragment.app.FragmentActivity
import app.dispatch.ShareIntentHelper
import app.report.ControlUnitReport
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.backup.TimetableHtmlFormatter
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.data.models.Timetable
import java.io.IOException
import java.util.Locale
import java.util.Scanner
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object FileUtils {

    @Throws(IOException::class)
    fun readUriBytes(context: Context, uri: Uri): ByteArray {
        // openInputStream returns null when the provider cannot open the URI; that case yields an
        // empty array instead of an exception.
        val byteArray: ByteArray? = context.contentResolver.openInputStream(uri)?.use { inputStream ->
            inputStream.readBytes()
        }
        return byteArray ?: ByteArray(0)
    }

    @Throws(IOException::class)
    @JvmStatic fun readFileBytes(context: Context, filename: String): ByteArray {
        return context.openFileInput(filename).use {
            it.readBytes()
        }
    }

    @Throws(IOException::class)
    fun readFileText(context: Context, filename: String): String {
        return context.openFileInput(filename).use {
            // Scanner drops the line terminators, so the result is the file's lines joined with no
            // separator between them.
            Scanner(it, Charsets.UTF_8.name()).use {
                val builder = StringBuilder()
                while (it.hasNextLine()) {
                    builder.append(it.nextLine())
                }
                builder.toString()
            }
        }
    }

    /**
     * Mirrors the lowest [bytes] bits of [bits]; higher bits are kept unchanged.
     */
    fun reverseBits(bytes: Int, bits: Long): Long {
        var reversed: Long = bits
        for (i in 0 until bytes) {
            // For bit i counted from the lowest, value is the mirrored position bytes-1-i. For
            // example, bytes=4 and bits=0b0001 sets bit 3 and clears bits 2 to 0, giving 0b1000.
            val value: Long = 1L shl (bytes - i - 1)
            // Each test reads the untouched input while writes go to the copy, so earlier writes
            // never affect later tests.
            if (bits and (1L shl i) != 0L) {
                reversed = reversed or value
            } else {
                reversed = reversed and value.inv()
            }
        }
        return reversed
    }

    fun shareControlUnitLog(activity: Activity, controlUnit: ControlUnit, uri: Uri?): Boolean {
        // The kit name is empty whenever the hardware, its device details or its name is null.
        val kitName = controlUnit.hardware?.deviceDetails?.name ?: ""
        // Locale.ROOT keeps the uppercasing of the serial the same in every device locale.
        val cuSerial: String = controlUnit.name?.uppercase(Locale.ROOT) ?: ""

        // The skeleton is reordered into the device locale's preferred date and time layout.
        val formatString =
            DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy MM dd HH mm")
        val current =
            DateFormat.format(formatString, java.util.Date())
        val title =
            String.format(Locale.getDefault(), "%s %s log", kitName, cuSerial)
        val string =
            activity.getString(R.string.diagnostic_report_html_body, kitName, cuSerial, current)
        return shareHtmlEmail(activity, title, string, uri)
    }

    fun shareHtmlEmail(activity: Activity, subject: String, html: String, uri: Uri?): Boolean {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            // These calling-package and calling-activity extras name the sender to the receiver
            // under both the AndroidX and the legacy support-library keys.
            putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.packageName)
            putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName)
            // Opens the chosen target as a separate document in recents instead of on top of this
            // activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        }
        if (activity is Activity) {
            activity.componentName.let {
                intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", it)
                intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", it)
            }
        }
        intent.type = "text/html"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_HTML_TEXT, html)
        if (!intent.hasExtra(Intent.EXTRA_TEXT)) {
            //noinspection deprecation
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html))
        }
        val uris = uri?.let { arrayListOf(uri) }
        if (uris != null && uris.size > 1) {
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            ShareIntentHelper.grantUriPermissions(intent, uris)
        } else {
            // Single share
            intent.action = Intent.ACTION_SEND
            if (uris != null && uris.isNotEmpty()) {
                intent.putExtra(Intent.EXTRA_STREAM, uris[0])
                ShareIntentHelper.grantUriPermissions(intent, uris)
            } else {
                // With no attachment, any stream extra, clip data and read-grant flag are cleared,
                // so the intent carries no attachment or URI permission.
                intent.removeExtra(Intent.EXTRA_STREAM)
                intent.clipData = null
                intent.flags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
            }
        }
        val chooserIntent = Intent.createChooser(intent, null)
        // resolveActivity returns null when nothing can handle the chooser; returning false there
        // avoids an ActivityNotFoundException from startActivity.
        if (chooserIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(chooserIntent)
            return true
        }
        return false
    }

    fun shareRoomLog(activity: FragmentActivity, room: Room, uri: Uri?): Boolean {
        // Falls back to "Room" when the room has no control unit or its name is null or empty.
        val name = room.controlUnit?.name.let {
            if (it.isNullOrEmpty()) {
                "Room" 
            } else {
                it 
            }
        }
        val title = activity.getString(R.string.room_report_diag_email_title, name)
        val diagReport =
            ControlUnitReport(
                activity,
                11,
                room.controlUnit
            ).toString()
        return shareHtmlEmail(activity, title, diagReport, uri)
    }

    fun shareTimetable(activity: Activity, timetable: Timetable, backupFileUri: Uri): Boolean {
        val title = activity.getString(R.string.room_report_timetable_email_title, timetable.name)
        // The timetable body comes from the formatter's toString, and the backup file is always
        // attached.
        val body = TimetableHtmlFormatter(activity, timetable).toString()
        return shareHtmlEmail(activity, title, body, backupFileUri)
    }

    @Throws(IOException::class)
    fun extractZipNames(context: Context): LinkedHashSet<String> {
        // LinkedHashSet keeps the names in archive order and collapses repeated names into one.
        val resultUris = LinkedHashSet<String>()
        // Reads the fixed private file temporary_zip_file.zip, which has to be written before this
        // is called.
        context.openFileInput("temporary_zip_file.zip").use { fis ->
            ZipInputStream(fis).use { zis ->
                extractZipEntries(context, zis, resultUris)
            }
        }
        return resultUris
    }

    /**
     * Writes every entry of [zis] into the app's private files and collects the entry names.
     */
    @Throws(IOException::class)
    fun extractZipEntries(
        context: Context, zis: ZipInputStream, resultUris: LinkedHashSet<String>
    ) {
        // The sequence ends when nextEntry returns null at the end of the archive. Directory
        // entries are skipped, so only file names are collected.
        generateSequence { zis.nextEntry }
            .filter { !it.isDirectory }
            .forEach { zipEntry ->
                resultUris.add(zipEntry.name)
                // Each entry is written to a private file under its exact entry name, replacing
                // any file of that name. openFileOutput rejects names with a path separator, so
                // entries must sit at the archive root.
                context.openFileOutput(zipEntry.name, Context.MODE_PRIVATE).use { output ->
                    zis.copyTo(output)
                    // copyTo stops at the end of the current entry; closing it moves the stream on
                    // to the next one.
                    zis.closeEntry()
                }
            }
    }

    @Throws(IOException::class)
    fun writeJsonFile(context: Context, filename: String, file: Any?) {
        // Serializing through the shared Gson applies its registered type adapters, and a null
        // value is written as null.
        val json = JsonUtils.gson.toJson(file)
        writeFileBytes(context, filename, json.toByteArray(Charsets.UTF_8))
    }

    @Throws(IOException::class)
    fun writeFileBytes(context: Context, filename: String, content: ByteArray) {
        // MODE_PRIVATE replaces any existing file of that name.
        context.openFileOutput(filename, Context.MODE_PRIVATE).use { output ->
            output.write(content)
        }
    }

    @Throws(IOException::class)
    fun zipFileToArchive(context: Context, filename: String, zipFileName: String) {
        context.openFileOutput(zipFileName, Context.MODE_PRIVATE).use { fileOutputStream ->
            ZipOutputStream(fileOutputStream).use { zipOutputStream ->
                context.openFileInput(filename).use { fileInputStream ->
                    zipOutputStream.putNextEntry(ZipEntry(filename))
                    // Only one entry, named after the source file, is written. Closing the
                    // ZipOutputStream afterwards completes the archive before the output file is
                    // closed.
                    fileInputStream.copyTo(zipOutputStream)
                }
            }
        }
    }
}
