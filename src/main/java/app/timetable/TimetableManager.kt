/*
 * Keeps an in-memory cache of timetables mirrored from StorageService and carries out the
 * TimetableStore operations against it. Each change first reloads the list from storage through
 * getTimetables, edits a mutable copy, sorts it by name, replaces the cache and writes the whole
 * list back with saveTimetables. Timetables are changed through copy, and an edit swaps the old
 * value for the new one by list equality. Name generation and isNameAvailable read only the cache,
 * which is refreshed on construction and on every reload.
 */
package app.timetable

import util.CollectionUtils
import android.content.Context
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.timetable.TimetableStore
import util.Requirements

class TimetableManager(context: Context) : TimetableStore {

    companion object {
        /**
         * Number 0 gives the bare name, and any other number is appended in brackets, so 2 gives
         * "Timetable (2)".
         */
        fun defaultTimetableName(anInt: Int): String =
            if (anInt == 0) "Timetable"
            else "Timetable ($anInt)"
    }

    private val storage: StorageService = StorageService.getInstance(context)
    private val timetables: MutableList<Timetable> = mutableListOf()

    /**
     * Fills the cache at construction, so isNameAvailable and name generation see stored names
     * before any change.
     */
    init {
        getTimetables()
    }

    /**
     * Counts upward from anInt until the default name is absent from the cache, comparing exact
     * untrimmed names. For example, if the cache holds "Timetable" and "Timetable (1)", starting
     * at 0 returns "Timetable (2)". Each taken name adds one level of recursion.
     */
    private fun generateUniqueName(anInt: Int): String {
        val names = this.timetables.map { it.name }
        val defaultName = defaultTimetableName(anInt = anInt)
        return if (names.contains(defaultName)) generateUniqueName(anInt = anInt + 1)
        else defaultName
    }

    /**
     * Reloads from storage first, so the old value is removed from the current stored list. remove
     * drops only the first equal element; when none matches, the new timetable is simply added.
     */
    private fun replaceTimetable(oldTimetable: Timetable, newTimetable: Timetable) {
        val timetables: MutableList<Timetable> = this.getTimetables().toMutableList()
        timetables.remove(oldTimetable)
        timetables.add(newTimetable)
        timetables.sortBy { it.name }
        this.timetables.clear()
        this.timetables.addAll(timetables)
        this.storage.saveTimetables(timetables)
    }

    override fun save(timeTable: Timetable?, callback: (Timetable) -> Unit) {
        // With null, a new timetable is created under the next free default name taken from the
        // cache.
        val timeTable = timeTable ?: Timetable(this.generateUniqueName(anInt = 0))
        val timetables: MutableList<Timetable> = this.getTimetables().toMutableList()
        timetables.add(timeTable)
        timetables.sortBy { it.name }
        this.timetables.clear()
        this.timetables.addAll(timetables)
        this.storage.saveTimetables(timetables)
        // Runs synchronously after the write and receives the timetable actually stored, which is
        // the generated one when null was passed.
        callback(timeTable)
    }

    /**
     * If no stored timetable equals the argument, the list is left as it was but is still
     * rewritten to storage.
     */
    override fun removeTimetable(timeTable: Timetable) {
        val timetables: MutableList<Timetable> = this.getTimetables().toMutableList()
        timetables.remove(timeTable)
        timetables.sortBy { it.name }
        this.timetables.clear()
        this.timetables.addAll(timetables)
        this.storage.saveTimetables(timetables)
    }

    override fun updateEntries(
        timetable: Timetable,
        entry: TimetableEntry?,
        entries: List<TimetableEntry>,
        hasWeekdays: Boolean
    ): Timetable {
        val timetableEntries = ArrayList(timetable.timetableEntries)
        // Drop existing entries that match the new ones and the edited entry
        val toRemove = if (entry == null) entries else entries + entry
        // Matching is by identity (===), so passing back instances already in the timetable
        // replaces them rather than duplicating them. An equal but distinct object is kept. The
        // edited entry is removed even when it is not among the new ones.
        toRemove.forEach { item -> CollectionUtils.removeWhere(timetableEntries) { it === item } }
        timetableEntries.addAll(entries)
        val newTimetable =
            timetable.copy(
                timetableEntries = timetableEntries.sortedWith(
                    Requirements.allOf(
                        TimetableSelector<Any?>(kind = 0),
                        TimetableSelector<Any?>(kind = 1)
                    )
                ),
                expertMode = hasWeekdays
            )
        // The new value takes the place of the passed-in timetable only while that timetable still
        // equals the stored one.
        this.replaceTimetable(oldTimetable = timetable, newTimetable = newTimetable)
        return newTimetable
    }

    override fun renameTimetable(timetable: Timetable, name: String): Timetable {
        val newTimetable = timetable.copy(name = name)
        this.replaceTimetable(oldTimetable = timetable, newTimetable = newTimetable)
        return newTimetable
    }

    /**
     * A null weekday clears every entry, while a weekday drops only the entries on that day.
     */
    override fun removeEntry(timetable: Timetable, weekday: Weekday?): Timetable {
        val entries: List<TimetableEntry> = when (weekday) {
            null -> emptyList()
            else -> timetable.timetableEntries.filter { it.day != weekday }
        }
        val newTimetable = timetable.copy(timetableEntries = entries)
        this.replaceTimetable(oldTimetable = timetable, newTimetable = newTimetable)
        return newTimetable
    }

    /**
     * Uses equality, so every entry equal to the given one is dropped.
     */
    override fun removeEntry(timetable: Timetable, entry: TimetableEntry): Timetable {
        val timetableEntries: List<TimetableEntry> =
            timetable.timetableEntries.filter { it != entry }
        val newTimetable = timetable.copy(timetableEntries = timetableEntries)
        this.replaceTimetable(oldTimetable = timetable, newTimetable = newTimetable)
        return newTimetable
    }

    /**
     * Every mutation calls this first, so changes written to storage elsewhere are picked up
     * before the list is rewritten.
     */
    override fun getTimetables(): List<Timetable> {
        val timetables: List<Timetable> = this.storage.getTimetables()
        this.timetables.clear()
        this.timetables.addAll(timetables)
        return timetables
    }

    // True when no cached timetable has the given name (stored names compared trimmed)
    override fun isNameAvailable(name: String): Boolean {
        // Only stored names are trimmed, not the argument, so " Plan" never matches a stored
        // "Plan". No storage reload happens here.
        val timetable: Timetable? = this.timetables.find { it.name.trim() == name }
        return timetable === null
    }
}
