package app.hex

import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.Direction

/** Hex text of frames and addresses, for logs and the advertised MAC. */
object HexUtils {

    /** Upper-case hex, two digits a byte ("0A1B"); null gives "". */
    @JvmStatic
    fun toHexString(bytes: ByteArray?): String =
        bytes?.joinToString("") { String.format("%02X", it.toInt() and 0xFF) } ?: ""

    /**
     * The start of a fragment header as text: [type] (a character code, '0' or '1'), the direction,
     * then the message number (4 hex digits) and the fragment index (2 hex digits), followed by the
     * session bytes in hex.
     */
    @JvmStatic
    fun buildHeader(session: ByteArray?, direction: Direction, messageNumber: Int, index: Int, type: Int): String =
        type.toChar() + String(direction.toBytes()) + String.format("%04X%02X", messageNumber, index) + toHexString(session)
}
