package com.renbevia.hcl.commissioning.data.models

import java.io.Serializable

/**
 * virtual is transient, so Java deserialization restores it as false.
 */
data class TimetableEntry(val day: Weekday, val time: String, val mode: ControlUnitMode, val adjustStep: Int, val actualEntry: TimetableEntry? = null, @Transient val virtual: Boolean = false): Serializable
