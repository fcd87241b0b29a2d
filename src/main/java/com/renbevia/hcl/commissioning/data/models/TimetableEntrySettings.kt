/*
 * One entry's time, mode and adjustStep, shared by a list of days.
 */
package com.renbevia.hcl.commissioning.data.models

data class TimetableEntrySettings(val days: List<Weekday>, val time: String, val mode: ControlUnitMode, val adjustStep: Int)
