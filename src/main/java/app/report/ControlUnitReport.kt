package app.report

import android.content.Context
import android.text.TextUtils
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.backup.TimetableHtmlFormatter
import com.renbevia.hcl.commissioning.data.models.ControlUnit

/**
 * Renders the diagnostic report of a room's control unit as a standalone HTML page: the unit's
 * details, then its timetable. [kind] names the report; the room log share uses 11. A null unit
 * gives a page without rows.
 */
class ControlUnitReport(
    val context: Context,
    val kind: Int,
    val controlUnit: ControlUnit?,
) {
    override fun toString(): String = with(context) {
        val unit = controlUnit
        val rows = StringBuilder()
        if (unit != null) {
            val version = unit.firmwareVersion
            // Rows without a value are dropped by formatRow; user-supplied text is encoded.
            listOf(
                R.string.name to unit.name?.let(TextUtils::htmlEncode),
                R.string.model to unit.hardware?.deviceDetails?.name?.let(TextUtils::htmlEncode),
                R.string.zigbee_mac to unit.mac,
                R.string.ble_mac to unit.bluetoothMac,
                R.string.zigbee_channel to unit.zigbeeChannel,
                R.string.ble_app_version to version?.bleAppVersion?.toString(),
                R.string.stack_version to version?.bleStackVersion?.toString(),
                R.string.zigbee_version to version?.zigbeeVersion?.toString(),
                R.string.location to unit.location?.let { listOfNotNull(it.city, it.country).joinToString(", ") }
                    ?.let(TextUtils::htmlEncode),
            ).forEach { (title, value) -> rows.append(TimetableHtmlFormatter.formatRow(getString(title), value, false)) }
        }
        val timetable = unit?.timetable?.let { TimetableHtmlFormatter.buildTimetableHtml(this, it) } ?: ""
        "<!DOCTYPE html><html><body style=\"background-color:white; font-family:Helvetica Neue; font-weight:normal; color:#666666; font-size:18px; margin-left:15px;\"><br/>" +
            "$rows<br/>$timetable</body></html>"
    }
}
