/*
 * Holds one timetable and turns its entries into the flat list of items that the import screen
 * shows. buildItems runs once at construction. It runs again whenever one of the
 * ObservableBooleans it made for the toggle or a day row changes the shared expanded or
 * selectedDay state, and each run posts a new list to items. When collapsed, the list shows only
 * the selected day's entries. When expanded, it shows every day, each starting at "00:00".
 */
package com.renbevia.hcl.commissioning.timetable.backup

import android.content.Context
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.data.timetable.TimetableStore
import app.uimodel.RoomTimetableItem

class TimetableImportViewModel(
    context: Context,
    timetable: Timetable,
) {
    val repository = TimetableStore.getInstance(context)
    @JvmField val timetable = MutableLiveData(timetable)
    @JvmField val items: MutableLiveData<List<RoomTimetableItem>> = MutableLiveData()

    private var expanded = false
    private var selectedDay: Weekday? = null

    init {
        buildItems()
    }

    fun isNameValid(name: String): Boolean {
        // A name equal to the timetable's current name is accepted without asking the store. Any
        // other name depends on repository.isNameAvailable.
        return timetable.value?.name == name || repository.isNameAvailable(name)
    }

    private fun buildItems() {
        val items = mutableListOf<RoomTimetableItem>()

        val timetable = timetable.value
        val timetableEntries = timetable?.timetableEntries

        // groupBy keeps days in the order they first appear in the entries, and that order drives
        // the list and the default selection.
        val itemsByDay = timetableEntries
            ?.groupBy(TimetableEntry::day)
            ?: emptyMap()

        // With no entries, an empty list is posted and no toggle is shown.
        if (itemsByDay.isNotEmpty()) {
            // Each rebuild creates a new ObservableBoolean. Its callback rebuilds only when the
            // value differs from expanded, so setting the same value does not start another
            // rebuild.
            val toggle = ObservableBoolean(expanded).apply {
                addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                        val isExpanded = get()
                        if (expanded != isExpanded) {
                            expanded = isExpanded
                            buildItems()
                        }
                    }
                })
            }
            items.add(RoomTimetableItem.ToggleItem(toggle))

            if (expanded) {
                items.add(RoomTimetableItem.Spacer)
            }

            itemsByDay.forEach { (key, entries) ->
                if (selectedDay == null) {
                    selectedDay = key
                }

                // In expanded mode every day is marked selected.
                val selected = expanded || selectedDay == key
                val isSelected =
                    ObservableBoolean(selected).apply {
                        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                                // Choosing a different day only takes effect while collapsed; in
                                // expanded mode, or on the day already selected, the change is
                                // ignored.
                                if (!expanded && selectedDay != key) {
                                    selectedDay = key
                                    buildItems()
                                }
                            }
                        })
                    }
                val languageItem = RoomTimetableItem.LanguageItem(key, isSelected, !expanded)
                items.add(languageItem)

                if (expanded) {
                    val editableEntries = entries.toMutableList()

                    val dayStart = editableEntries.firstOrNull()
                    val isDisabled = dayStart?.time != "00:00"
                    if (isDisabled) {
                        // Days not starting at midnight carry over the mode of the previous day's last entry
                        val lastMode = if (itemsByDay.isEmpty()) {
                            ControlUnitMode.NATURAL
                        } else if (itemsByDay.size == 1) {
                            // With only one day, that day's own last entry supplies the
                            // carried-over mode.
                            itemsByDay[key]?.lastOrNull()?.mode ?: ControlUnitMode.NATURAL
                        } else {
                            val days = itemsByDay.keys
                            // Picks the last day, in map order, whose ordinal is below key's; if
                            // there is none, it wraps to the last day. For example, with days of
                            // ordinals 0, 2 and 4 in that order, key 2 gives 0, and key 0 gives
                            // none, so it falls back to 4.
                            val firstKey = days.fold<Weekday, Weekday?>(null) { firstKey, dayKey ->
                                if (dayKey.ordinal < key.ordinal) dayKey else firstKey
                            } ?: days.last()
                            itemsByDay[firstKey]?.lastOrNull()?.mode ?: ControlUnitMode.NATURAL
                        }
                        // The synthetic midnight entry is put at index 0, so every expanded day
                        // starts at "00:00".
                        editableEntries.add(
                            0,
                            TimetableEntry(
                                day = key,
                                time = "00:00",
                                mode = lastMode,
                                0,
                                virtual = true,
                            ),
                        )
                    }

                    // Every entry, including the inserted one, is copied with virtual = true; the
                    // originals in the timetable are left as they are.
                    val dayEntries = editableEntries.map { entry ->
                        entry.copy(virtual = true)
                    }

                    val dayItem = RoomTimetableItem.DayEntries(key, dayEntries)
                    items.add(dayItem)
                } else if (selectedDay == key) {
                    val dayEntries =
                        entries.map { entry ->
                            val entryItem = entry.copy(virtual = true)
                            // Expert mode counts as false when the timetable is null.
                            RoomTimetableItem.EntryInfo(entryItem, this.timetable.value?.expertMode ?: false)
                        }
                    items.addAll(dayEntries)
                }
            }
        }

        // postValue can be called from any thread. If several rebuilds post before the main thread
        // handles them, only the last list is delivered.
        this.items.postValue(items)
    }
}
