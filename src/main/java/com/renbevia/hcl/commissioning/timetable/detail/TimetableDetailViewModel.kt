package com.renbevia.hcl.commissioning.timetable.detail

import android.content.Context
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.TimetableEntrySettings
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.data.timetable.TimetableStore
import app.uimodel.RoomTimetableItem

/**
 * Holds one timetable for the detail screen and turns its entries into the items of the entry
 * table. It observes its own timetable for as long as it exists.
 */
class TimetableDetailViewModel(
    context: Context,
    val view: TimetableDetailView,
    timetable: Timetable?,
) {

    interface TimetableDetailView {
        fun refresh()
    }
    val timetableRepository = TimetableStore.getInstance(context)
    val backupRepository = BackupService.getInstance(context)

    /**
     * The [Timetable] shown in the detail view.
     */
    @JvmField val timetableData: MutableLiveData<Timetable> = MutableLiveData(timetable)

    @JvmField val entriesData: MutableLiveData<List<RoomTimetableItem>> = MutableLiveData()

    /** The day whose entries are shown while not all days are shown. */
    var selectedDay: Weekday? = null

    /** The entry table toggle starts unchecked; see [rebuildItems]. */
    var showAll = false

    /**
     * Settings of the entries saved last.
     */
    var entrySettings: TimetableEntrySettings? = null

    // Rebuilds the items whenever the timetable changes.
    val timetableObserver = Observer<Timetable> {
        rebuildItems()
        view.refresh()
    }

    /**
     * Stores the settings of the saved entries and posts the updated timetable.
     */
    fun saveEntry(entry: TimetableEntry?, savedEntries: List<TimetableEntry>, isExpertModeChecked: Boolean) {
        val currentEntries = savedEntries.flatMap { e -> Weekday.splitDays(listOf(e.day)).map { e.copy(day = it) } }
        // Nothing is saved or remembered while no timetable is loaded.
        val timetable = timetableData.value ?: return
        val selectedDays = currentEntries.map { it.day }
        // Mode, adjust step and time are taken from the first entry. An empty list gives NATURAL,
        // 0 and "00:00".
        val mode = currentEntries.firstOrNull()?.mode ?: ControlUnitMode.NATURAL
        val adjust = currentEntries.firstOrNull()?.adjustStep ?: 0
        entrySettings = TimetableEntrySettings(
            days = selectedDays,
            time = currentEntries.firstOrNull()?.time ?: "00:00",
            mode = mode,
            adjustStep = adjust,
        )
        // postValue delivers the new timetable later on the main thread, and timetableObserver
        // then rebuilds the items from it.
        timetableData.postValue(timetableRepository.updateEntries(timetable, entry, currentEntries, isExpertModeChecked))
        // Selects the day of the last saved entry so that its entries become visible.
        currentEntries.lastOrNull()?.day?.let {
            // The selection only follows the saved entry in single-day mode, and only when the day
            // actually changes.
            if (!showAll && selectedDay != it) {
                selectedDay = it
                rebuildItems()
            }
        }
    }

    fun removeEntry(entry: TimetableEntry) {
        val timetable = timetableData.value ?: return
        val updated = timetableRepository.removeEntry(timetable, entry)
        // Clears the selection when no entry of that day is left, so the first day gets selected again.
        if (updated.timetableEntries.filter { it.day == entry.day }.isEmpty()) {
            selectedDay = null
        }
        timetableData.postValue(updated)
    }

    /**
     * True when the name may be used: the shown timetable's own name, without asking the store, or
     * one that no stored timetable has.
     */
    fun isNameValid(name: String): Boolean {
        val current = timetableData.value
        return if (current?.name == name) {
            true
        } else {
            timetableRepository.isNameAvailable(name)
        }
    }

    /**
     * Builds the timetable entry table from the entry list and the selected
     * day. Invoked on timetable changes, day selection and the master switch.
     */
    fun rebuildItems() {
        val groups = mutableListOf<RoomTimetableItem>()
        // A null day throws here. groupBy keeps keys in first-seen order, and that order decides
        // which day is selected first. No timetable or no entries posts an empty list, without
        // even the toggle.
        val days = timetableData.value?.timetableEntries?.groupBy { it.day!! } ?: emptyMap()
        if (days.isNotEmpty()) {
            // Toggle between showing all days and a single day.
            val valueViewEnabled = ObservableBoolean(showAll)
            valueViewEnabled.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    val checked = valueViewEnabled.get()
                    if (showAll != checked) {
                        showAll = checked
                        rebuildItems()
                        view.refresh()
                    }
                }
            })
            groups += RoomTimetableItem.ToggleItem(valueViewEnabled)

            // Notice shown above the days while all days are shown.
            if (showAll) groups += RoomTimetableItem.Notice

            // With no selection yet, the first day in grouping order becomes selected.
            days.forEach { (day, entries) ->
                if (selectedDay == null) selectedDay = day

                // In all-days mode every day is marked selected.
                val isSelected = showAll || selectedDay == day
                val valueSelected = ObservableBoolean(isSelected)
                valueSelected.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                        // Taps on a day only change the selection in single-day mode.
                        if (!showAll && selectedDay != day) {
                            selectedDay = day
                            rebuildItems()
                        }
                    }
                })
                groups += RoomTimetableItem.LanguageItem(day, valueSelected, !showAll)

                if (showAll) {
                    // While all days are shown, each day starts with a 00:00 entry
                    // taking the mode of the last entry of the previous day.
                    val dayEntries = entries.toMutableList()
                    val isOhOClock = dayEntries.firstOrNull()?.time == "00:00"
                    if (!isOhOClock) {
                        val lastEntryTime = if (days.isNotEmpty()) {
                            // With a single day, the previous day wraps round to itself, so its
                            // own last entry is used.
                            if (days.size == 1) {
                                days[day]?.lastOrNull()
                            } else {
                                // This takes the last key whose ordinal is below this day's, else
                                // the last key (week wrap). With keys Mon, Wed, Fri: Wed uses
                                // Mon's last entry, and Mon uses Fri's.
                                val earlierDay = days.keys.lastOrNull { it.ordinal < day.ordinal }
                                    ?: days.keys.lastOrNull()
                                earlierDay?.let { days[it]?.lastOrNull() }
                            }
                        } else null
                        // The inserted entry is only for display. It carries the source entry in
                        // originalEntry, and the mode falls back to NATURAL when there is none.
                        dayEntries.add(
                            0,
                            TimetableEntry(
                                day = day,
                                time = "00:00",
                                mode = lastEntryTime?.mode ?: ControlUnitMode.NATURAL,
                                adjustStep = 0,
                                actualEntry = lastEntryTime,
                            )
                        )
                    }
                    groups += RoomTimetableItem.DayGroup(day, dayEntries)
                } else if (selectedDay == day) {
                    val entryItems = entries.map {
                        RoomTimetableItem.EntryInfo(it, timetableData.value?.expertMode ?: false)
                    }
                    groups += entryItems
                }
            }

        }
        // An empty list is posted too, so the view clears when no entries are left.
        entriesData.postValue(groups)
    }

    /**
     * This must stay after the property initializers, or timetableObserver would still be null
     * here. The initial value, even null, is dispatched at once, so the list is built on
     * construction. observeForever must be called on the main thread.
     */
    init { timetableData.observeForever(timetableObserver) }
}
