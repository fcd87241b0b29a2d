package app.sort

import com.renbevia.hcl.commissioning.data.models.firmware.Firmware
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareItem
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion

/**
 * Sorts firmware newest version first; entries without a version go last. The kind tells what is
 * sorted: 1 for FirmwareItem (images on the control unit), any other kind for Firmware.
 */
class FirmwareComparator(private val kind: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        val first = versionOf(a)
        val second = versionOf(b)
        return when {
            first == null && second == null -> 0
            first == null -> 1
            second == null -> -1
            else -> second.compareTo(first)
        }
    }

    private fun versionOf(item: Any?): FirmwareVersion? = when (kind) {
        1 -> (item as FirmwareItem?)?.version
        else -> (item as Firmware?)?.version
    }
}
