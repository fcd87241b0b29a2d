/*
 * Parses firmware version text in one of two forms and formats it back. A plain decimal integer is
 * a Zigbee version and is stored entirely in major. Otherwise the text is split on dots into hex
 * segments, and a leading D marks a debug build. Output is available as padded uppercase hex, as
 * Zigbee decimal, or as unpadded lowercase hex for downloads. Ordering works by formatting both
 * versions, re-parsing them, and then comparing segment by segment.
 */
package com.renbevia.hcl.commissioning.data.models.firmware

import com.renbevia.hcl.commissioning.logger.Logger
import java.io.Serializable
import java.util.Locale

data class FirmwareVersion(
    var major: Int = 0,
    var minor: Int = 0,
    var patch: Int = 0,
    var isDebug: Boolean = false
) : Serializable, Comparable<FirmwareVersion> {

    companion object {
        private const val serialVersionUID = -2340770746585729323L

        @JvmStatic
        fun fromString(str: String?): FirmwareVersion {
            val version = FirmwareVersion()
            if (str.isNullOrBlank())
                return version

            try {
                // For example, "12345678" gives a major of 12345678 read as decimal, with minor
                // and patch left at 0.
                version.major = str.toInt()
            } catch (e: NumberFormatException) {
                Logger.warning(Logger.LogType.WARNING, "$str is not a Zigbee version number.")
                val splitStr = str.split("\\.".toRegex())
                version.major = getVersionNumberSafely(version, splitStr, 0)
                version.minor = getVersionNumberSafely(version, splitStr, 1)
                version.patch = getVersionNumberSafely(version, splitStr, 2)
            }
            return version
        }

        private fun getVersionNumberSafely(
            version: FirmwareVersion,
            list: List<String>,
            index: Int
        ): Int {
            val maxSize = index + 1
            // Missing segments count as 0, so "01.02" gives a patch of 0.
            if (list.size < maxSize)
                return 0

            val numberPart = if (index == 0) checkIsDebug(list, version) else list[index]
            var number = 0
            try {
                // Segments are read as hex after every P or p is replaced by 0, so "1P" becomes
                // "10", which is 16. A segment that still fails to parse is logged and counts as
                // 0.
                number = numberPart.replace("P", "0", true).toInt(16)
            } catch (e: NumberFormatException) {
                Logger.error(Logger.LogType.ERROR, "Version part ($numberPart) is not a number.")
            }
            return number
        }

        // If the first part has two characters and starts with D or d (for Debug builds), marks the version as debug and returns the part without the D.
        private fun checkIsDebug(list: List<String>, version: FirmwareVersion): String {
            val numberPart = list[0]
            // Only a two-character first segment is checked, so "D1" gives a debug build with text
            // "1", while "D" or "DA1" is parsed as plain hex.
            if (numberPart.length == 2 && numberPart.startsWith("D", true)) {
                version.isDebug = true
                return numberPart.substring(1)
            } else {
                version.isDebug = false
            }
            return numberPart
        }
    }

    fun getVersionString(): String {
        // For example, 1.10.3 gives "01.0A.03". In a debug build the first character is replaced
        // by the flag, giving "D1.0A.03".
        return (String.format(Locale.ROOT, "%02X", major) +
                "." + String.format(Locale.ROOT, "%02X", minor) +
                "." + String.format(Locale.ROOT, "%02X", patch)).addDebugFlagIfNeeded('D')
    }

    fun getZigbeeVersionString(): String {
        // For example, a major of 1234567 is padded to "01234567" and split into "0123.4567".
        val versionString = String.format(Locale.ROOT, "%08d", major)
        val leadingPart = versionString.substring(0, 4)
        val tailPart = versionString.substring(4, 8)
        return "$leadingPart.$tailPart"
    }

    fun getZigbeeVersionStringForDownload(): String {
        // For example, 1.10.3 gives "1.a.3". In a debug build the first character becomes 'd'.
        return (String.format(Locale.ROOT, "%x", major) +
                "." + String.format(Locale.ROOT, "%x", minor) +
                "." + String.format(Locale.ROOT, "%x", patch)).addDebugFlagIfNeeded('d')
    }

    fun isValid(): Boolean {
        // An all-zero version is what fromString returns for blank or unparseable text, so this
        // reports whether any number was parsed.
        return this.major != 0 || this.minor != 0 || this.patch != 0
    }

    private fun String.addDebugFlagIfNeeded(flag: Char): String {
        return if (isDebug) flag + this.substring(1) else this
    }

    /**
     * Compares major, minor and patch in that order; the first differing segment decides.
     */
    fun isNewerThan(otherVersion: FirmwareVersion): Boolean {
        // Both sides are compared as their getVersionString output reads back through fromString,
        // not by their fields directly.
        val newVersion = fromString(getVersionString())
        val oldVersion = fromString(otherVersion.getVersionString())
        return isNewer(newVersion, oldVersion)
    }

    private fun isNewer(version: FirmwareVersion, otherVersion: FirmwareVersion): Boolean {
        // For example, comparing 1.2.3 with 1.3.0 finds equal majors, then minor 2 is less than 3,
        // so the result is false.
        if (version.major > otherVersion.major) return true
        if (version.major < otherVersion.major) return false
        if (version.minor > otherVersion.minor) return true
        if (version.minor < otherVersion.minor) return false
        return version.patch > otherVersion.patch
    }

    override fun compareTo(other: FirmwareVersion): Int {
        // equals is data-class equality and also compares isDebug. Unequal versions give 1 only
        // when this one is newer and -1 in every other case.
        if (this.equals(other))
            return 0
        return if (this.isNewerThan(other)) 1 else -1
    }
}
