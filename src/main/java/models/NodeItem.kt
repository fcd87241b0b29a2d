package models

/**
 * One line of a control unit's log, as listed by the log screen and written by the log export.
 */
class NodeItem {
    /** The whole log line as the control unit sent it. */
    var nodeId: String? = null

    /** The text of the line; the same as [nodeId]. */
    val message: String?
        get() = nodeId
}
