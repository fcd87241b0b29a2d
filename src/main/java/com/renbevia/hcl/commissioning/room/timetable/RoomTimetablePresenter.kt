package com.renbevia.hcl.commissioning.room.timetable

import android.content.Context
import androidx.annotation.StringRes
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import app.ui.base.CommissioningController
import app.callbacks.MultiCallback
import commands.CommandMessage
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXResponseHandler
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.backup.CallbackHandler
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.TimetableEntrySettings
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.data.timetable.TimetableStore
import com.renbevia.hcl.commissioning.data.uimodels.TimetableSettingsAttributeName
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import app.uimodel.RoomTimetableItem
import util.CollectionUtils
import java.util.Locale

/**
 * Presenter for the room timetable. It initializes data from the linked [ControlUnit] and
 * interacts with communication manager to perform the changes on the item.
 */
class RoomTimetablePresenter(context: Context,
                             val view: TimetableView,
                             controlUnit: ControlUnit) : CommissioningController(view, controlUnit) {

    /**
     * Settings of the entries that were updated last.
     */
    var entrySettings: TimetableEntrySettings? = null

    /**
     * The timetable that is assigned to the [ControlUnit], along with state of the timetable.
     */
    @JvmField val timetableLiveData = MutableLiveData<Timetable>(controlUnit.timetable)

    /**
     * Items that list all entries of timetable
     */
    @JvmField val itemsLiveData = MutableLiveData<List<RoomTimetableItem>>()

    /**
     * Observes changes in ``timetableLiveData``
     */
    val timetableObserver = TimetableChangeObserver(this)

    /**
     * Day whose entries are shown while the timetable is collapsed.
     */
    var selectedDay: Weekday? = null

    /**
     * Represents the expanded state of the entire timetable
     */
    var expanded = false

    /**
     *  Control unit data persistent storage service.
     */
    private val controlUnitStorage = StorageService.getInstance(context)

    /**
     * Timetable store for timetable lookup
     */
    private val timetableRepository = TimetableStore.getInstance(context)

    init {
        timetableLiveData.observeForever(timetableObserver)
    }

    /**
     * Spreads [entries] over their days, removes the matching entries and [entry] from the [Timetable] of the
     * Control Unit, uploads the spread entries to a commissioned [ControlUnit] and adds them to the [Timetable].
     *
     * @param entry Previous entry that is to be removed, if any
     * @param entries Entries to add to the timetable
     * @param expertMode Expert mode state stored with the updated timetable
     */
    fun updateEntries(entry: TimetableEntry?, entries: List<TimetableEntry>, expertMode: Boolean) {
        val spreadForDays = entries.flatMap { e -> Weekday.splitDays(listOf(e.day)).map { e.copy(day = it) } }
        // Without a loaded timetable nothing changes, not even entrySettings. With an empty
        // spreadForDays the kept settings fall back to "00:00", NATURAL and step 0 with no days.
        val timetable = timetableLiveData.value ?: return

        // keep entries settings for future changes
        entrySettings =
            TimetableEntrySettings(spreadForDays.map { it.day }, spreadForDays.firstOrNull()?.time
                ?: "00:00", spreadForDays.firstOrNull()?.mode
                ?: ControlUnitMode.NATURAL, spreadForDays.firstOrNull()?.adjustStep ?: 0)
        val updatedEntries = timetable.timetableEntries.toMutableList()
        (if (entry == null) spreadForDays else spreadForDays + entry).forEach {
            CollectionUtils.removeAll(updatedEntries, CallbackHandler(
                it, 7, this
            ))
        }

        // An uncommissioned unit keeps its timetable only locally; the local update below still
        // runs.
        if (!isCommissioned()) {
            Logger.log(Logger.LogType.DEBUG, "Control Unit is not commissioned, no need to upload timetable entries.")
        } else {
            // Without a host activity nothing is uploaded, but the local timetable is still
            // changed. Upload results go to each entry's listener.
            view.getHostActivity()?.let {
                for (entryToUpdate in spreadForDays) {
                    communicationManager?.setTimetableEntry(it, entryToUpdate,
                        RoomTimetableMenuHandler(2, entryToUpdate))
                }
            }
        }

        // Added after the removal above, so re-adding the same entries replaces them instead of
        // duplicating them.
        updatedEntries.addAll(spreadForDays)

        // Time compares as text, so the order is chronological only for zero-padded times, e.g.
        // "07:30" before "18:00".
        val updatedTimetable = timetable.copy(
            timetableEntries = updatedEntries.sortedWith(compareBy<TimetableEntry>({ it.day }, { it.time })),
            expertMode = expertMode)

        // Persists the change; if storage fails, the unit and the live data fall back to the
        // previous timetable.
        update(timetable, updatedTimetable, R.string.activity_address_status_update_timetable_error)

        // In the collapsed view the last edited day becomes the shown day. Items are rebuilt only
        // when that day actually changes.
        spreadForDays.lastOrNull()?.day?.let {
            if (!expanded && selectedDay != it) {
                selectedDay = it
                rebuildItems()
            }
        }
    }

    /**
     * Deletes all the entries for [targetDay] from the timetable. If the [targetDay] is null,
     * all entries are deleted.
     *
     * @param targetDay Day for which the entries are to be deleted.
     */
    fun deleteEntriesForDay(targetDay: Weekday?) {
        val timetable = timetableLiveData.value ?: return
        // A null targetDay selects every entry for removal.
        val entries = if (targetDay == null) {
            timetable.timetableEntries
        } else {
            timetable.timetableEntries.filter { it.day == targetDay }
        }
        entries.forEach {
            // The per-entry results are ignored, so the local timetable is cleared even if the
            // unit rejects a removal.
            removeEntryFromUnit(it) { }
        }
        val remainingEntries = if (targetDay == null) {
            emptyList()
        } else {
            timetable.timetableEntries.filter { targetDay != it.day }
        }
        val updatedTimetable = timetable.copy(timetableEntries = remainingEntries)
        // Cleared so the next rebuild selects the first day that still has entries.
        selectedDay = null
        update(timetable, updatedTimetable, R.string.activity_address_status_delete_timetable_error)
    }

    /**
     * Shows the loader and sends the delete [entry] command to the [ControlUnit];
     * the outcome is handled for the [Timetable] and reported to [onTimetableEntryDeleted].
     *
     * @param entry Entry to be deleted
     * @param onTimetableEntryDeleted Callback to inform whether the entry was deleted
     */
    fun deleteEntry(entry: TimetableEntry, onTimetableEntryDeleted: (Boolean) -> Unit) {
        // With no timetable, no loader is shown and the callback is never invoked.
        val timetable = timetableLiveData.value ?: return
        view.showLoader(LoaderType.UPDATE_TIMETABLE)

        removeEntryFromUnit(entry,
            EntryDeleteConfirmation(this, timetable, onTimetableEntryDeleted, entry))
    }

    /**
     *  Remove the timetable entry from the unit.
     *
     * @param entry to delete from the control unit.
     * @param onEntryDeleted is invoked with the result of the deletion, with false if nothing was sent
     * */
    internal fun removeEntryFromUnit(entry: TimetableEntry, onEntryDeleted: (Boolean) -> Unit) {
        // Nothing is sent to an uncommissioned unit; the caller always gets false.
        if (!isCommissioned()) {
            Logger.log(Logger.LogType.DEBUG, "Control Unit is not commissioned, no need to remove timetable entries.")
            onEntryDeleted(false)
        } else {
            // If there is no host activity or no communication manager, the elvis branch reports
            // false.
            view.getHostActivity()?.let { activity ->
                communicationManager?.let { communication ->
                    val onTimetableEntryDeleted =
                        MultiCallback(entry, 17, onEntryDeleted)
                    Logger.log(Logger.LogType.DEBUG, "Delete timetable entry: $entry")
                    // The entry's day must not be null here. Locale.ROOT keeps the uppercase day
                    // key independent of the device language.
                    val command = CommandMessage(CommandName.DELETE_TIMETABLE_ENTRY, listOf(
                        entry.day!!.key.uppercase(Locale.ROOT
                        ), entry.time))
                    communication.sendRequest(activity, command, BIOLUXResponseHandler(communication, onTimetableEntryDeleted, 13))
                }
            } ?: onEntryDeleted(false)
        }
    }

    /**
     * Checks whether the timetable name may be used,
     * @param timetableName Timetable name which is to be verified
     * @return Boolean hinting whether the name is valid or not
     */
    internal fun isTimetableNameValid(timetableName: String): Boolean {
        // Equal to the current timetable's own name also counts as valid.
        return timetableLiveData.value?.name == timetableName || timetableRepository.isNameAvailable(timetableName)
    }

    /**
     * Rebuilds every list item from the current timetable, expanded state and selected day.
     * Posting lets this run from any thread.
     */
    internal fun rebuildItems() {
        val newItems = mutableListOf<RoomTimetableItem>()

        // the enable switch is only shown for a commissioned control unit
        if (isCommissioned()) {
            // Seeded from the stored flag; the callback below fires when the switch value changes.
            val timetableState = ObservableBoolean(timetableLiveData.value?.enabled == true)
            timetableState.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    val enabled = timetableState.get()
                    val timetable = timetableLiveData.value
                    // Skipped when the value equals the stored state, so re-seeding the switch
                    // sends no request.
                    if (timetable != null && timetable.enabled != enabled) {
                        view.getHostActivity()?.let { activity ->
                            communicationManager?.let { communication ->
                                view.showLoader(LoaderType.UPDATE_TIMETABLE)
                                communication.setTimetableEnabled(activity, enabled,
                                    TimetableEnableCallback(timetable, enabled, this@RoomTimetablePresenter))
                            }
                        }
                    }
                }
            })
            // Entries can only be edited while the device is reachable and the timetable has
            // entries.
            val timetableStateItem = RoomTimetableItem.ModeSwitchState(
                attributeName = TimetableSettingsAttributeName.ENABLE,
                timetableState = timetableState,
                entriesListEnabled = isDeviceReachable() && timetableLiveData.value?.timetableEntries.orEmpty().isNotEmpty())
            newItems += timetableStateItem
        }
        // Map keys keep the order in which days first appear in the entries, and the days are
        // appended in that order.
        val timetableEntries = timetableLiveData.value?.timetableEntries?.groupBy { it.day }.orEmpty()

        // the day items are only shown when there are entries
        if (timetableEntries.isNotEmpty()) {
            // add the button item allowing to expand the view to show the whole timetable
            val expandedSetting = ObservableBoolean(expanded)
            expandedSetting.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    val localExpanded = expandedSetting.get()
                    // The guard skips the rebuild when the value is unchanged. An actual change
                    // rebuilds the items and refreshes the list.
                    if (expanded != localExpanded) {
                        expanded = localExpanded
                        rebuildItems()
                        view.refreshList()
                    }
                }
            })

            val toggleExpandButtonItem = RoomTimetableItem.ToggleItem(expandedSetting)
            newItems += toggleExpandButtonItem

            if (expanded) {
                // add header
                newItems += RoomTimetableItem.ExpandedHeader
            }

            fun Weekday.appendLocalizedEntries() {
                val day = this
                // Without a selection, the first day with entries becomes the selected one.
                if (selectedDay == null) {
                    selectedDay = this
                }
                val weekdayExpanded = expanded || selectedDay == day

                val weekdayExpandedSetting = ObservableBoolean(weekdayExpanded)
                weekdayExpandedSetting.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                        // Selecting a day only matters while collapsed; a tap on the already
                        // selected day does nothing.
                        if (!expanded && selectedDay != day) {
                            selectedDay = day
                            rebuildItems()
                        }
                    }
                })

                val headerItem = RoomTimetableItem.LanguageItem(
                    day = day,
                    weekdayExpanded = weekdayExpandedSetting,
                    isVisible = !expanded
                )
                newItems += headerItem

                if (expanded) {
                    // Never null: day comes from the keys of this map.
                    val dayEntries = timetableEntries[day]!!.toMutableList()

                    // prepend an entry at 00:00 that takes the mode of the last entry of the previous day
                    if (dayEntries.firstOrNull()?.time != "00:00") {
                        val previousDayEntry = if (timetableEntries.isEmpty()) {
                            null
                        } else if (timetableEntries.size == 1) {
                            timetableEntries[day]?.lastOrNull()
                        } else {
                            // The previous day is the last key before this one, wrapping to the
                            // last key. With entries on MONDAY and WEDNESDAY, MONDAY starts with
                            // WEDNESDAY's last mode.
                            val previousDay = timetableEntries.keys.lastOrNull { it!!.ordinal < day.ordinal }
                                    ?: timetableEntries.keys.lastOrNull()
                            previousDay?.let { timetableEntries[it]?.lastOrNull() }
                        }
                        val defaultStartEntry = TimetableEntry(
                            day = day,
                            time = "00:00",
                            mode = previousDayEntry?.mode ?: ControlUnitMode.NATURAL,
                            adjustStep = 0,
                            actualEntry = previousDayEntry
                        )

                        dayEntries.add(0, defaultStartEntry)
                    }

                    // A commissioned but unreachable unit cannot accept changes, so its entries
                    // are shown read-only.
                    val dayEntriesObservables = dayEntries.map { dayEntry ->
                        dayEntry.copy(virtual = isCommissioned() && !isDeviceReachable())
                    }

                    val listItem = RoomTimetableItem.DayEntries(day, dayEntriesObservables)
                    newItems += listItem

                } else if (selectedDay == day) {
                    // add selected day entries
                    val list = ArrayList<RoomTimetableItem.EntryInfo>()
                    timetableEntries.getOrElse(this) { listOf() }.forEach { t ->
                        val dayEntryObservables = t.copy(virtual = isCommissioned() && !isDeviceReachable())
                        val entryInfoItem = RoomTimetableItem.EntryInfo(dayEntryObservables, timetableLiveData.value?.expertMode
                                ?: false)
                        list.add(entryInfoItem)
                    }
                    newItems.addAll(list)

                }
            }

            // add available entries
            for (weekday in timetableEntries.keys) {
                weekday?.appendLocalizedEntries()
            }
        }
        itemsLiveData.postValue(newItems)
    }

    /**
     * Updates the timetable with [updatedTimetable] in the [ControlUnit] and in the storage.
     * If the update was successful, it leaves the timetable as it is, else it sets the
     * timetable as [prevTimetable], shows an error and prints an error log.
     *
     * @param prevTimetable Timetable in its previous state. It is used for restoration purpose if the update fails.
     * @param updatedTimetable Timetable in its new state
     * @param updateFailedResId String resource Id to show when update fails.
     */
    internal fun update(prevTimetable: Timetable, updatedTimetable: Timetable, @StringRes updateFailedResId: Int) {
        // Without a control unit nothing is saved, posted or shown.
        timetableLiveData.run {
            val controlUnit = CommissioningController.controlUnit
            if (controlUnit != null) {
                controlUnit.timetable = updatedTimetable
                // Saved before posting, so observers only see a timetable that was persisted.
                try {
                    controlUnitStorage.saveControlUnit(controlUnit)
                    postValue(updatedTimetable)
                } catch (ex: StorageServiceException) {
                    Logger.print(Logger.LogType.ERROR, "Failed to save Control Unit with updated timetable.")
                    controlUnit.timetable = prevTimetable
                    postValue(prevTimetable)
                    view.showMessage(updateFailedResId)
                }
            }
        }
    }

    /**
     * Renames the timetable with new [newName]
     * If the update was successful, it leaves the name as it was set, else it shows an error and prints an error log.
     *
     * @param newName Timetable name given by the user.
     */
    fun renameTimetable(newName: String) {
        val timetable = timetableLiveData.value ?: return
        // On a failed save the old name stays and the error message is shown.
        update(timetable, timetable.copy(name = newName), R.string.activity_address_status_rename_timetable_error)
    }

    /**
     * An [CommissioningController.CommissioningCallback] for the view showing the timetable of a [ControlUnit].
     */
    interface TimetableView : CommissioningController.CommissioningCallback {
        /**
         * Initiates the refresh of the list.
         */
        fun refreshList()

        /**
         * Called when enable state of timetable has been updated.
         */
        fun onEnableStateUpdated()

        /**
         * Returns host activity to display UI etc.
         */
        fun getHostActivity(): androidx.fragment.app.FragmentActivity?

        /**
         * Asks view to perform showing of view with loading indicator.
         */
        fun showLoader(type: LoaderType)

        /**
         * Represents a request to show a message.
         *
         * @param messageId string resource of the message
         */
        fun showMessage(@StringRes messageId: Int)
    }
}
