package com.renbevia.hcl.commissioning.data.backup

import android.content.Context
import android.text.TextUtils
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Timetable
import app.common.LanguagePreferences

/**
 * Renders a timetable as a standalone HTML page: name and entry count first, then the entries
 * grouped by day.
 */
class TimetableHtmlFormatter(
    val context: Context,
    val timetable: Timetable,
) {
    override fun toString(): String =
        with(context) {
            // The name is HTML-encoded. A null name drops this row, because formatRow returns an
            // empty string for null.
            val backupCreated = formatRow(getString(R.string.backup_created), timetable.name?.let(TextUtils::htmlEncode), false)
            val entryCount = formatRow(getString(R.string.timetable_entries), timetable.timetableEntries.size.toString(), false)

            "<!DOCTYPE html><html><body style=\"background-color:white; font-family:Helvetica Neue; font-weight:normal; color:#666666; font-size:18px; margin-left:15px;\"><br/>" +
                "$backupCreated$entryCount<br/>${buildTimetableHtml(this, timetable)}</body></html>"
        }

    companion object {
        /**
         * Formats a row with a label and value for display in HTML.
         * If the value is null, it returns an empty string.
         *
         * @param text The label to display.
         * @param value The value to associate with the label.
         * @param isChild Whether the row is a child of another row.
         * @return A formatted HTML string for the row.
         */
        @JvmStatic
        fun formatRow(
            text: String,
            value: String?,
            isChild: Boolean,
        ): String {
            // Neither text nor value is escaped here, so callers must encode user-supplied
            // strings.
            value ?: return ""
            val span = if (isChild) "style=\"font-weight:bold; margin-left:15px;\"" else "style=\"font-weight:bold;\""
            return """<span $span>$text: </span> $value<br/>"""
        }

        @JvmStatic
        fun buildTimetableHtml(
            context: Context,
            timetable: Timetable,
        ): String {
            val header = "<span style=\"font-size:20px; color:#FF6600; font-weight:bold;\">${context.getString(R.string.timetable)}:</span><br/><br/>"
            val builder = StringBuilder(header)

            // With no entries only the heading is returned.
            if (timetable.timetableEntries.isEmpty()) {
                return builder.toString()
            }

            val selectedLanguage = LanguagePreferences.getInstance(context).language
            with(builder) {
                // groupBy keeps days in order of first appearance and entries in list order, so
                // the layout follows however the list is sorted.
                timetable.timetableEntries.groupBy { it.day }
                    .forEach { (day, entries) ->
                        append(formatRow(context.getString(R.string.day), day.getName(selectedLanguage), isChild = false))
                        entries.forEach { entry ->
                            append(
                                formatRow(
                                    text = TextUtils.htmlEncode(entry.time),
                                    value = "${context.getString(entry.mode.text)} (${entry.adjustStep})",
                                    isChild = true,
                                ),
                            )
                        }
                    }
            }

            return builder.toString()
        }
    }
}
