package com.renbevia.hcl.commissioning.room.details

/**
 * Which screen RoomDetailsActivity starts with. It travels as an ordinal, so the order matters.
 */
enum class RoomDetailsUseCase {
    /** A new room from a scanned control unit. */
    CREATE_ROOM,

    /** A known room. */
    REGULAR,

    /** A control unit in range without local data. */
    UNIDENTIFIED
}
