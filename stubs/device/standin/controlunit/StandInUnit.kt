// Stands for the firmware of a control unit (CU): the state one unit keeps (name, location, clock,
// nodes, sensor settings, timetable, logs, firmware images) and its answers to the text commands the
// app sends after login. The BLE side (advertising, GATT, framing) is in ControlUnitStandIn.kt.
package standin.controlunit

import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** A luminaire or sensor on a unit: joined through "add node", or given by the test. */
class StandInNode @JvmOverloads constructor(
    val mac: String,
    var zigbeeId: String = "",
    var name: String = mac,
    var manufacturer: String = "0000",
    var model: String = "0000",
    var revision: Int = 0,
    var year: Int = 0,
    var week: Int = 0,
    var installCode: String = "",
    var firmware: String = "00000001",
    /** As NodeStatus spells it: OK, Joining, Testing, Error, Missing ... */
    var status: String = "OK",
) {
    /** Sensor settings as the app writes them: occupancy bit mask, occupied threshold, unoccupied delay. */
    var occupancyState = 0
    var occupiedThreshold = "0001"
    var unoccupiedDelay = "0300"
    var occupied = false

    /** When a joining node has joined (currentTimeMillis). */
    var joinedAt = 0L

    /** When the unit ends a test of this node alone (currentTimeMillis); a test of all nodes waits for a stop. */
    var testEndsAt = Long.MAX_VALUE
}

/** An image on the unit: announced by "firmware upload", filled over the OTA channel. */
class StandInFirmwareImage(
    val transferId: String,
    /** bluetooth-app, bluetooth-stack, bluetooth-fus, zigbee-fw or node */
    val type: String,
    val manufacturer: String,
    val model: String,
    val version: String,
    val chunks: Int,
    /** DownloadInProgress, ImageAvailable, ImageInUse ... */
    var status: String = "ImageAvailable",
) {
    val data = ByteArrayOutputStream()
    var receivedChunks = 0
}

/** The login state of one GATT connection. */
class StandInSession {
    var loggedIn = false
}

/**
 * One control unit. [mac] is the app's form ("F0D1B8" + six hex digits); [name] null means "name not
 * set" (the unit then advertises "Uncommissioned"); [time] null means "time not set".
 */
class StandInUnit @JvmOverloads constructor(
    mac: String,
    val pin: String,
    var name: String? = null,
    /** Latitude and longitude as the app sends them, e.g. "+048.14 +011.58". */
    var location: String? = null,
    time: LocalDateTime? = LocalDateTime.now(),
    nodes: List<StandInNode> = emptyList(),
    logs: List<String> = emptyList(),
    /** Lines "DAY HH:MM MODE" as the app sends them. */
    timetable: List<String> = emptyList(),
    var timetableEnabled: Boolean = false,
    /** 01.05.00: new enough for every feature the app gates on the version (timetable, sensors, ...). */
    var appVersion: String = "01.05.00",
    var zigbeeVersion: String = "00000001",
    var bleStackVersion: String = "01.00.00",
    /** Manufacturer and model (hex) the unit lists its own images under. */
    var manufacturer: String = "0001",
    var model: String = "0001",
    firmwareImages: List<StandInFirmwareImage> = emptyList(),
    /** Zigbee radio state in the advertisement: 3 is READY. */
    var zigbeeState: Int = 3,
    var maxNodes: Int = 64,
    /** How long a node added by "add node" reports "Joining" before "OK". */
    var joinMillis: Long = 2000,
    /** How many images the unit's store holds: a "firmware upload" beyond them is refused (not enough storage). */
    var maxImages: Int = 4,
    /** How long the unit takes to store one OTA chunk before it acknowledges it. */
    var chunkMillis: Long = 100,
    /** How long a node tested alone ("test node <id> start") stays in test before the unit ends it. */
    var testMillis: Long = 15000,
    /** The Zigbee network "network info" reports: PAN id, extended address (hex) and channel. */
    var panId: String = "1A2B",
    var extendedAddress: String = "00124B0001A2B3C4",
    var channel: Int = 15,
) {
    val mac: String = mac.uppercase(Locale.ROOT).also { require(Regex("F0D1B8[0-9A-F]{6}").matches(it)) { "MAC as the app reads it: F0D1B8 + 6 hex digits" } }
    val nodes = nodes.toMutableList()
    val logs = logs.toMutableList()
    val timetable = timetable.toMutableList()
    val firmwareImages = firmwareImages.toMutableList()
    var hclDemo = "0"
    var rotaryOffDisabled = "0"
    var dayOfWeek = "MON"

    /** The clock: the wall time last set, when it was set (nanoTime), and the zone arguments sent with it. */
    private var clock: LocalDateTime? = time
    private var clockSetAt = System.nanoTime()
    private var zoneArgs: List<String> = listOf(
        String.format(Locale.ROOT, "%+03d", TimeUnit.MILLISECONDS.toHours(TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong())),
        if (TimeZone.getDefault().inDaylightTime(java.util.Date())) "1" else "0",
    )
    private var nextNodeId = 1
    private var nextTransferId = 1

    val time: LocalDateTime?
        get() = clock?.plusNanos(System.nanoTime() - clockSetAt)

    /** Answers one command text (the payload of a request) with the reply text. */
    @Synchronized
    fun answer(text: String, session: StandInSession): String {
        val line = text.substringBefore('\n').trim()
        val command = COMMANDS.filter { line == it || line.startsWith("$it ") }.maxByOrNull { it.length }
            ?: return "ERROR unknown command"
        val rest = line.substring(command.length).trim()
        val args = rest.split(' ').filter { it.isNotEmpty() }
        if (command == "login") {
            session.loggedIn = args.firstOrNull() == pin
            return if (session.loggedIn) "OK" else "ERROR wrong pin"
        }
        if (!session.loggedIn) return "ERROR not logged in"
        nodes.filter { it.status == "Joining" && System.currentTimeMillis() >= it.joinedAt }.forEach { it.status = "OK" }
        nodes.filter { it.status == "Testing" && System.currentTimeMillis() >= it.testEndsAt }.forEach { it.status = "OK" }
        val node = args.firstOrNull()?.let { id -> nodes.find { it.zigbeeId == id } }
        return try { reply(command, rest, args, node) } catch (e: RuntimeException) { MISSING }
    }

    private fun reply(command: String, rest: String, args: List<String>, node: StandInNode?): String =
        when (command) {
            "get name" -> name?.let { "OK \"$it\"" } ?: "ERROR name not set"
            "set name" -> rest.removeSurrounding("\"").let { if (NAME.matches(it)) ok { name = it } else "ERROR invalid name" }
            "get location" -> location?.let { "OK $it" } ?: "ERROR location not set"
            "set location" -> if (args.size == 2) ok { location = "${args[0]} ${args[1]}" } else MISSING
            "get time" -> time?.let { t -> "OK " + String.format(Locale.ROOT, "%04d %02d %02d %02d %02d %02d", t.year, t.monthValue, t.dayOfMonth, t.hour, t.minute, t.second) + zoneArgs.joinToString("") { " $it" } }
                ?: "ERROR time not set"
            "set time" -> setTime(args)
            "firmware version" -> "OK $appVersion $zigbeeVersion $bleStackVersion"
            "get status" -> "OK\nName ${name ?: "-"}\nNodes ${nodes.size}\nConfigured ${if (name != null && location != null) "yes" else "no"}"
            "network info" -> "OK $panId $extendedAddress $channel ${nodes.size} $zigbeeState"
            "add node" -> addNode(args)
            "list nodes" -> if (nodes.isEmpty()) "ERROR no nodes" else lines(nodes.map { "${it.zigbeeId} ${it.status}" })
            // As the app reads it: the node's MAC first, its install code (if any) last.
            "get node" -> node?.run {
                "OK $mac $manufacturer $model " + String.format(Locale.ROOT, "%02X %02X %02X", revision, year, week) +
                    " $firmware $status" + (if (installCode.isEmpty()) "" else " $installCode")
            } ?: INVALID_NODE
            "remove node" -> node?.let { ok { nodes.remove(it) } } ?: INVALID_NODE
            "test node" -> node?.let { ok { it.status = if (args.getOrNull(1) == "start") "Testing" else "OK"; it.testEndsAt = System.currentTimeMillis() + testMillis } } ?: INVALID_NODE
            "test nodes" -> ok { nodes.forEach { it.status = if (args.firstOrNull() == "start") "Testing" else "OK"; it.testEndsAt = Long.MAX_VALUE } }
            "list logs" -> lines(logs)
            "get sens occupancy enable" -> node?.let { "OK ${it.occupancyState}" } ?: INVALID_NODE
            "set sens occupancy enable" -> node?.let { ok { it.occupancyState = args[1].toInt() } } ?: INVALID_NODE
            "get to occupied threshold" -> node?.let { "OK ${it.occupiedThreshold}" } ?: INVALID_NODE
            "set to occupied threshold" -> node?.let { ok { it.occupiedThreshold = args[1] } } ?: INVALID_NODE
            "get to unoccupied delay" -> node?.let { "OK ${it.unoccupiedDelay}" } ?: INVALID_NODE
            "set to unoccupied delay" -> node?.let { ok { it.unoccupiedDelay = args[1] } } ?: INVALID_NODE
            "get occupancy status" -> node?.let { "OK ${if (it.occupied) 1 else 0}" } ?: INVALID_NODE
            "get HCLDemo enable" -> "OK $hclDemo"
            "set HCLDemo enable" -> ok { hclDemo = args[0] }
            "get rotaryOFF disable" -> "OK $rotaryOffDisabled"
            "set rotaryOFF disable" -> ok { rotaryOffDisabled = args[0] }
            "get day of week" -> "OK $dayOfWeek"
            "set day of week" -> ok { dayOfWeek = args[0] }
            // The app takes this exact text (no OK/ERROR word) for "no timetable".
            "get timetable" -> if (timetable.isEmpty()) "ERROR_no_timetable" else lines(timetable)
            "get enable timetable" -> "OK ${if (timetableEnabled) 1 else 0}"
            "set enable timetable" -> ok { timetableEnabled = args[0] == "1" }
            "set entry timetable" -> if (args.size == 3) ok {
                timetable.removeAll { it.startsWith("${args[0]} ${args[1]} ") }
                timetable += rest
            } else MISSING
            "delete entry timetable" -> ok { timetable.removeAll { it.startsWith("${args[0]} ${args[1]} ") } }
            "delete timetable" -> ok { timetable.clear(); timetableEnabled = false }
            "factory reset" -> ok { name = null; location = null; nodes.clear(); timetable.clear(); timetableEnabled = false }
            "firmware list" -> if (firmwareImages.isEmpty()) "ERROR no file available"
                else lines(firmwareImages.map { "${it.transferId} ${it.type} ${it.manufacturer} ${it.model} ${it.version} ${it.status}" })
            "firmware upload" -> upload(args)
            "firmware upgrade" -> firmwareImages.find { it.transferId == args.getOrNull(2) }?.let { ok { upgrade(it) } } ?: "ERROR no file available"
            "firmware delete" -> firmwareImages.find { it.transferId == args.firstOrNull() }?.let { ok { firmwareImages.remove(it) } } ?: "ERROR no file available"
            else -> "ERROR unknown command"
        }

    /** year month day hour minute second zone dst [dst-capable region] */
    private fun setTime(args: List<String>): String {
        if (args.size < 8) return MISSING
        val n = args.take(6).map { it.toIntOrNull() ?: return "ERROR invalid time" }
        clock = runCatching { LocalDateTime.of(n[0], n[1], n[2], n[3], n[4], n[5]) }.getOrNull() ?: return "ERROR invalid time"
        clockSetAt = System.nanoTime()
        zoneArgs = args.drop(6)
        return "OK"
    }

    /** mac installCode manufacturer model revision year week: the new node's id, or the id it already has. */
    private fun addNode(args: List<String>): String {
        if (args.size < 7) return MISSING
        if (time == null) return "ERROR time not set"
        // The app reads this text (no OK/ERROR word) as "added before" and takes the id from it.
        nodes.find { it.mac.equals(args[0], ignoreCase = true) }?.let { return "Error node ID ${it.zigbeeId} already added" }
        if (nodes.size >= maxNodes) return "ERROR node number exceeded"
        val node = StandInNode(
            mac = args[0], zigbeeId = newNodeId(), installCode = args[1], manufacturer = args[2], model = args[3],
            revision = args[4].toIntOrNull(16) ?: 0, year = args[5].toIntOrNull() ?: 0, week = args[6].toIntOrNull() ?: 0,
        )
        node.status = "Joining"
        node.joinedAt = System.currentTimeMillis() + joinMillis
        nodes += node
        return "OK ${node.zigbeeId}"
    }

    /** "cu <type> <version> <chunks>" or "node <manufacturer> <model> <version> <chunks>": replies with the transfer id last. */
    private fun upload(args: List<String>): String {
        if (firmwareImages.size >= maxImages) return "ERROR not enough storage"
        val image = when {
            args.size == 4 && args[0] == "cu" -> StandInFirmwareImage(newTransferId(), args[1], manufacturer, model, args[2], args[3].toInt(), "DownloadInProgress")
            args.size == 5 && args[0] == "node" -> StandInFirmwareImage(newTransferId(), "node", args[1], args[2], args[3], args[4].toInt(), "DownloadInProgress")
            else -> return MISSING
        }
        firmwareImages += image
        return "OK ${args[0]} ${image.chunks} ${image.transferId}"
    }

    private fun upgrade(image: StandInFirmwareImage) {
        firmwareImages.filter { it.type == image.type && it.status == "ImageInUse" }.forEach { it.status = "ImageAvailable" }
        image.status = "ImageInUse"
        when (image.type) {
            "bluetooth-app" -> appVersion = image.version
            "bluetooth-stack" -> bleStackVersion = image.version
            "zigbee-fw" -> zigbeeVersion = image.version
        }
    }

    /** The image an OTA chunk with this label belongs to. */
    @Synchronized
    fun uploadFor(label: String): StandInFirmwareImage? =
        firmwareImages.find { it.transferId == label && it.status == "DownloadInProgress" }

    /** Stores chunk [sequence] (from 1) of [image]; a repeated chunk is not stored twice. */
    @Synchronized
    fun storeChunk(image: StandInFirmwareImage, sequence: Int, data: ByteArray) {
        if (sequence == image.receivedChunks + 1) {
            image.data.write(data)
            image.receivedChunks = sequence
        }
        if (image.receivedChunks >= image.chunks) image.status = "ImageAvailable"
    }

    private fun newNodeId(): String {
        while (nodes.any { it.zigbeeId == String.format("%04X", nextNodeId) }) nextNodeId++
        return String.format("%04X", nextNodeId++)
    }

    private fun newTransferId(): String {
        while (firmwareImages.any { it.transferId == String.format("%04X", nextTransferId) }) nextTransferId++
        return String.format("%04X", nextTransferId++)
    }

    private inline fun ok(change: () -> Unit): String {
        change()
        return "OK"
    }

    private fun lines(items: List<String>) = (listOf("OK") + items).joinToString("\n")

    init {
        for (node in this.nodes) if (node.zigbeeId.isEmpty()) node.zigbeeId = newNodeId()
    }

    companion object {
        private const val MISSING = "ERROR missing parameters"
        private const val INVALID_NODE = "ERROR invalid node identifier"

        /** The characters a unit takes in a name: letters, digits, space, '_', '-' and '.'. */
        private val NAME = Regex("[A-Za-z0-9 _.-]+")

        /** The command texts the unit knows (CommandName values the app sends). */
        private val COMMANDS = listOf(
            "login", "get name", "set name", "get location", "set location", "get time", "set time",
            "firmware version", "get status", "network info", "add node", "list nodes", "get node",
            "remove node", "test node", "test nodes", "list logs", "get sens occupancy enable",
            "set sens occupancy enable", "get to occupied threshold", "set to occupied threshold",
            "get to unoccupied delay", "set to unoccupied delay", "get occupancy status",
            "get HCLDemo enable", "set HCLDemo enable", "get rotaryOFF disable", "set rotaryOFF disable",
            "get day of week", "set day of week", "get timetable", "get enable timetable",
            "set enable timetable", "set entry timetable", "delete entry timetable", "delete timetable",
            "factory reset", "firmware list", "firmware upload", "firmware upgrade", "firmware delete",
        )
    }
}
