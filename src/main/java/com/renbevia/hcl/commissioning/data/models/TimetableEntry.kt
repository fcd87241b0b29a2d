package com.renbevia.hcl.commissioning.data.models

import java.io.Serializable

/**
 * virtual is transient, so Java deserialization restores it as false. order is the entry's place
 * among the entries of its day, null when unset; neither the unit nor the CSV file carries it.
 */
data class TimetableEntry(val day: Weekday, val time: String, val mode: ControlUnitMode, val adjustStep: Int, val actualEntry: TimetableEntry? = null, @Transient val virtual: Boolean = false, val order: Int? = null): Serializable
