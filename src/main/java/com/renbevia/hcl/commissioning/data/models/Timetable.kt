/*
 * A named timetable that is disabled by default; its expertMode is nullable and defaults to false.
 */
package com.renbevia.hcl.commissioning.data.models

import java.io.Serializable

data class Timetable(val name: String, val enabled: Boolean = false, val timetableEntries: List<TimetableEntry> = emptyList(), val expertMode: Boolean? = false): Serializable
