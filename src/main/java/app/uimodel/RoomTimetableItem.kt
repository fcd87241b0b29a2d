package app.uimodel

import androidx.databinding.ObservableBoolean
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.data.uimodels.TimetableSettingsAttributeName

/**
 * Rows of a timetable list: the switches, a header per weekday and the entries under it. The
 * bindings read the fields directly.
 */
sealed class RoomTimetableItem {

    /** The enable switch of the timetable; [enabled] dims the switch when false. */
    class ModeSwitchState(
        @JvmField val attributeName: TimetableSettingsAttributeName,
        timetableState: ObservableBoolean,
        entriesListEnabled: Boolean,
    ) : RoomTimetableItem() {
        @JvmField val value: ObservableBoolean = timetableState
        @JvmField val enabled: Boolean = entriesListEnabled
    }

    /** The switch between one day at a time and all days at once. */
    class ToggleItem(@JvmField val checked: ObservableBoolean) : RoomTimetableItem()

    /** The header of one weekday; [highlighted] shows its selection mark (single-day view). */
    class LanguageItem(day: Weekday, weekdayExpanded: ObservableBoolean, isVisible: Boolean) : RoomTimetableItem() {
        @JvmField val weekday: Weekday = day
        @JvmField val selected: ObservableBoolean = weekdayExpanded
        @JvmField val highlighted: Boolean = isVisible
    }

    /** One entry; [visible] shows its adjust step (expert mode). */
    class EntryInfo(@JvmField val entry: TimetableEntry, @JvmField val visible: Boolean) : RoomTimetableItem() {
        val timetableEntry: TimetableEntry
            get() = entry
    }

    /** All entries of one day in one row (all-days view). */
    open class DayEntries(@JvmField val day: Weekday, @JvmField val entries: List<TimetableEntry>) : RoomTimetableItem()

    class EntryList(day: Weekday, entries: List<TimetableEntry>) : DayEntries(day, entries)

    class DayGroup(day: Weekday, entries: List<TimetableEntry>) : DayEntries(day, entries)

    /** The column header above the days in the all-days view; the four names are the same row. */
    object ExpandedHeader : RoomTimetableItem()

    object Separator : RoomTimetableItem()

    object Spacer : RoomTimetableItem()

    object Notice : RoomTimetableItem()
}
