/*
 * Holds the editable state of one timetable entry, seeded from the entry, then from the settings,
 * then from fixed defaults. Each day has an ObservableBoolean, and allSelected tracks whether
 * every day is ticked. Callbacks on both sides keep the two in sync, with updating stopping one
 * change from echoing back, and every change posts hasUnselectedDays to unselectedDaysState.
 */
package ui.timetable

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.TimetableEntrySettings
import com.renbevia.hcl.commissioning.data.models.Weekday

class TimetableEntryState(
    @JvmField val entry: TimetableEntry?,
    settings: TimetableEntrySettings?,
    enabled: Boolean,
) {

    @JvmField val enabled = MutableLiveData(enabled)

    @JvmField val mode = MutableLiveData(
        entry?.mode ?: settings?.mode ?: ControlUnitMode.NATURAL
    )
    @JvmField val adjustStep = MutableLiveData(
        entry?.adjustStep ?: settings?.adjustStep ?: 0
    )
    @JvmField val time = MutableLiveData(
        entry?.time ?: settings?.time ?: "00:00"
    )
    @JvmField val isNewEntry = ObservableBoolean(entry == null)
    /**
     * These callbacks use allSelected, unselectedDaysState and updating, which are declared
     * further down, so no day state may be set while the object is still being built.
     */
    val dayStates: List<DaySelection> = Weekday.splitDays(listOf(Weekday.Daily)).map { day ->
        val isSelected = if (entry?.day == day) true else settings?.days?.contains(day) == true
        val dayState = ObservableBoolean(isSelected)

        dayState.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Example: with all days ticked, unticking one sets allSelected to false; its
                // callback then sees updating as true and leaves the other days alone.
                if (!updating) {
                    updating = true
                    allSelected.set(dayStates.all { it.selected.get() })
                    updating = false
                }
                unselectedDaysState.postValue(hasUnselectedDays())
            }
        })

        DaySelection(
            day = day,
            selected = dayState,
            selectable = isNewEntry.get(),
        )
    }
    @JvmField val allSelected: ObservableBoolean = run {
        val state = ObservableBoolean(dayStates.all { it.selected.get() })
        state.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val selected = state.get()
                if (!updating) {
                    updating = true
                    dayStates.forEach { it.selected.set(selected) }
                    updating = false
                }
                unselectedDaysState.postValue(hasUnselectedDays())
            }
        })
        state
    }
    val unselectedDaysState: MutableLiveData<Boolean> = MutableLiveData(hasUnselectedDays())

    var updating = false

    /**
     * True when at least one day is ticked; it is false when no day is ticked or the list is
     * empty.
     */
    fun hasUnselectedDays() = dayStates.any { it.selected.get() }
}
