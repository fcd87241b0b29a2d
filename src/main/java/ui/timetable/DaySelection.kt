package ui.timetable

import androidx.databinding.ObservableBoolean
import com.renbevia.hcl.commissioning.data.models.Weekday

data class DaySelection(
    @JvmField val day: Weekday,
    @JvmField val selected: ObservableBoolean,
    /**
     * true for weekdays that can be selected, else false.
     */
    @JvmField val selectable: Boolean,
) {
    /**
     * Labels the output Day(...) and prints selected through ObservableBoolean's own toString.
     */
    override fun toString(): String =
        "Day(day=" + day + ", selected=" + selected + ", selectable=" + selectable + ")"
}
