package comparison

import app.timetable.TimetableSelector
import util.Requirements

// Sort keys for timetable entries, combined with allOf, e.g. allOf(byDay(), byTime()).

/** Orders by the first key that differs. */
fun allOf(vararg keys: (Any) -> Any?): Comparator<Any?> = Requirements.allOf(*keys)

/** The entry's weekday as sort key. */
fun byDay(): (Any) -> Any? = TimetableSelector(0)

/** The entry's time ("HH:mm") as sort key. */
fun byTime(): (Any) -> Any? = TimetableSelector(1)
