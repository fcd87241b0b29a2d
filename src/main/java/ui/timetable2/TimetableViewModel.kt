/*
 * Loads timetables from TimetableStore and turns the selected timetable into a flat list of
 * RoomTimetableItem rows for the fragment. The init block observes selectedTimetable forever, so
 * every posted selection calls buildListItems until the owner removes timetableObserver. Each
 * build emits a toggle row, then a header for each day. In expert mode it adds a full entry list
 * for every day; otherwise it adds the entries of the selected day only. The toggle and header
 * rows carry ObservableBooleans whose callbacks change expertMode or selectedDay and then rebuild
 * the rows.
 */
package ui.timetable2

import android.content.Context
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.uimodel.RoomTimetableItem
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.data.timetable.TimetableStore

class TimetableViewModel(context: Context) {
    private val repository = TimetableStore.getInstance(context)
    @JvmField val timetables = MutableLiveData<List<Timetable>>()
    /**
     * Set to the first grouped day on the first build, then kept across rebuilds, including after
     * a different timetable is selected.
     */
    private var selectedDay: Weekday? = null
    var expertMode = false
    @JvmField val selectedTimetable = MutableLiveData<Timetable>()
    @JvmField val listItems = MutableLiveData<List<RoomTimetableItem>>()
    val timetableObserver = Observer<Timetable> { buildListItems() }

    init {
        selectedTimetable.observeForever(timetableObserver)
        timetables.postValue(repository.getTimetables())
    }

    fun buildListItems() {
        val items = mutableListOf<RoomTimetableItem>()
        // groupBy keeps the days in the order they first appear among the entries. The loop below
        // emits days in that order, not in ordinal order.
        val timetableEntriesByDay: Map<Weekday, List<TimetableEntry>> =
            selectedTimetable.value?.timetableEntries?.let { allTimetableEntries ->
                allTimetableEntries.groupBy { it.day }
            } ?: kotlin.run {
                emptyMap()
            }
        if (timetableEntriesByDay.isNotEmpty()) {
            // A new ObservableBoolean is made on every build. Its callback rebuilds only when the
            // value actually differs from expertMode, which stops the rebuild from looping.
            val expert = ObservableBoolean(expertMode)
            expert.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(observable: Observable?, i: Int) {
                    val newVal = expert.get()
                    if (expertMode != newVal) {
                        expertMode = newVal
                        buildListItems()
                    }
                }
            })
            items.add(RoomTimetableItem.ToggleItem(expert))
            if (expertMode) {
                items.add(RoomTimetableItem.Separator)
            }
            timetableEntriesByDay.forEach { (dayOfWeek, entries) ->
                if (selectedDay == null) {
                    selectedDay = dayOfWeek
                }
                // In expert mode every day header is expanded; otherwise only the selected day's
                // header is.
                val expanded = ObservableBoolean(expertMode || selectedDay == dayOfWeek)
                expanded.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(observable: Observable?, i: Int) {
                        // Header toggles are ignored in expert mode. Collapsing the already
                        // selected day does not rebuild either, so exactly one day stays open.
                        if (!expertMode) {
                            if (selectedDay != dayOfWeek) {
                                selectedDay = dayOfWeek
                                buildListItems()
                            }
                        }
                    }
                })
                items.add(RoomTimetableItem.LanguageItem(dayOfWeek, expanded, !expertMode))
                if (expertMode) {
                    val mutableEntries = entries.toMutableList()
                    // Each day starts at 00:00, carrying over the last mode of the nearest earlier day
                    // (or of the last day when no earlier one exists).
                    if (mutableEntries.firstOrNull()?.time != "00:00") {
                        val mode = if (timetableEntriesByDay.isEmpty()) {
                            ControlUnitMode.NATURAL
                        } else if (timetableEntriesByDay.size == 1) {
                            timetableEntriesByDay[dayOfWeek]?.lastOrNull()?.mode ?: ControlUnitMode.NATURAL
                        } else {
                            // Example: days grouped in the order A, B with A.ordinal < B.ordinal.
                            // For B, A is the nearest earlier key, so A's last mode is used. For
                            // A, no earlier key exists, so the last key, B, supplies the mode.
                            val weekday = (timetableEntriesByDay.keys.lastOrNull { it.ordinal < dayOfWeek.ordinal }
                                ?: timetableEntriesByDay.keys.lastOrNull())
                            weekday?.let { timetableEntriesByDay[it]?.lastOrNull()?.mode }
                                ?: ControlUnitMode.NATURAL
                        }
                        mutableEntries.add(0, TimetableEntry(dayOfWeek, "00:00", mode, 0, virtual = true))
                    }
                    // Every entry, including the synthetic 00:00 one, is copied with virtual set
                    // to true.
                    val fixedEntries = mutableEntries.map { it.copy(virtual = true) }
                    items.add(RoomTimetableItem.EntryList(dayOfWeek, fixedEntries))
                } else if (selectedDay == dayOfWeek) {
                    items.addAll(entries.map { RoomTimetableItem.EntryInfo(it.copy(virtual = true), selectedTimetable.value?.expertMode ?: false) })
                }
            }
        }
        // postValue allows this to run off the main thread, and observers receive the list later.
        listItems.postValue(items)
    }
}
