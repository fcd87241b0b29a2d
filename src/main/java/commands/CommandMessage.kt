package commands

import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName

/** The same text command; the device layer calls it a request. */
typealias CommandRequest = CommandMessage

/**
 * One text command or reply, as it travels in the payload of a request or response: the command
 * text, then its arguments, each after a single space ("set time 2024 ..."). A reply starts with
 * "OK" or "ERROR"; a reply that lists items puts each on a line of its own after the first
 * ("OK\n1 a\n2 b"). The payload is UTF-8 and is kept as received.
 */
class CommandMessage(private val payload: ByteArray) {

    @JvmOverloads
    constructor(command: CommandName, arguments: List<String> = emptyList()) :
        this((listOf(command.value) + arguments).joinToString(" ").toByteArray(Charsets.UTF_8))

    private val text = String(payload, Charsets.UTF_8)

    private val firstLine = text.substringBefore('\n').trimEnd('\r')

    /**
     * The longest command text the first line starts with (as a whole word), so "test nodes" is
     * not read as "test node"; null when the text starts with no known command.
     */
    @JvmField
    val command: CommandName? = CommandName.values()
        .filter { firstLine == it.value || firstLine.startsWith(it.value + " ") }
        .maxByOrNull { it.value.length }

    /** The words of the first line after the command; a reply without a known command has none. */
    @JvmField
    val arguments: List<String> = command?.let { name ->
        firstLine.substring(name.value.length).removePrefix(" ").takeIf { it.isNotEmpty() }?.split(" ")
    } ?: emptyList()

    /** The non-empty lines after the command: the rest of the first line, then every further line. */
    @JvmField
    val multiLines: List<String> =
        text.substring(if (command != null) command.value.length else 0).lines()
            .map { it.trim('\r', ' ') }.filter { it.isNotEmpty() }

    /** The arguments joined by single spaces. */
    fun argumentsAsString(): String = arguments.joinToString(" ")

    /** The first argument, or null without one. */
    fun value(): String? = arguments.firstOrNull()

    /** The error text of an ERROR reply, else the reply's command text ("OK"). */
    val resultStatusOrSpecialValue: String?
        get() = if (command == CommandName.ERROR && arguments.isNotEmpty()) argumentsAsString() else command?.value

    /** The payload as received or built. */
    fun payloadBytes(): ByteArray = payload

    fun toBytes(): ByteArray = payload

    override fun toString(): String = text
}
