/*
 * Lets one class stand in for several lambdas, with the constructor's kind choosing the branch.
 * Kinds 0, 2 and 7 return an entry's day, kinds 1, 3 and 8 return its time, and 4–6 and 9–12 only
 * cast the argument and return Unit.
 */
package app.timetable

import app.uimodel.SensorRow
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import java.util.zip.ZipEntry

// Selector functions chosen by kind: sort keys for timetable entries, no-op callbacks and a directory check.
class TimetableSelector<R>(private val kind: Int) : (Any) -> R {
    /**
     * The result is cast to R without a check. A mismatched kind or argument type throws
     * ClassCastException at the cast of obj, or later where the R value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any): R = when (kind) {
        0 -> (obj as TimetableEntry).day
        1 -> (obj as TimetableEntry).time
        2 -> (obj as TimetableEntry).day
        3 -> (obj as TimetableEntry).time
        4 -> {
            obj as Boolean
            Unit
        }
        5 -> {
            obj as Boolean
            Unit
        }
        6 -> {
            obj as Boolean
            Unit
        }
        7 -> (obj as TimetableEntry).day
        8 -> (obj as TimetableEntry).time
        9 -> {
            obj as SensorRow.SensorNavigationRow
            Unit
        }
        10 -> {
            obj as TimetableEntry
            Unit
        }
        11 -> {
            obj as Timetable
            Unit
        }
        12 -> {
            obj as TimetableEntry
            Unit
        }
        else -> (obj as ZipEntry).isDirectory
    } as R
}
