package com.renbevia.hcl.commissioning.communication.bioluxcommunication

/**
 * INVALID_ROOM_NAME's message is compared to the text of an ERROR reply, so that text must
 * stay exact.
 */
enum class BIOLUXCommunicationErrorMessages(val message: String) {
    // when defined room name has invalid characters
    INVALID_ROOM_NAME("invalid name"),

    // when CU has no free space
    NOT_ENOUGH_STORAGE("not enough storage"),

    // when CU has no time set
    TIME_NOT_SET("time not set"),

    /**
     * The CU reports a missing timetable with this exact text.
     */
    TIMETABLE_NOT_SET("ERROR_no_timetable"),

    TOO_MANY_ENTRIES("ERROR_too_many_entries"),

    INVALID_NODE_IDENTIFIER("invalid node identifier")
}
