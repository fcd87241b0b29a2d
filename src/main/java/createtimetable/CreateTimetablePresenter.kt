package createtimetable

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.uimodel.RoomTimetableItem
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.timetable.TimetableStore
import com.renbevia.hcl.commissioning.timetable.detail.ObserverDispatcher

/**
 * Holds the timetable of a control unit that is to be saved as a template in the timetable
 * library, under a name that no template uses yet.
 */
class CreateTimetablePresenter(context: Context, timetable: Timetable) {
    val repository: TimetableStore = TimetableStore.getInstance(context)
    @JvmField val timetable = MutableLiveData(timetable)

    /** The entries of the timetable, shown read-only below the name. */
    @JvmField val rooms = MutableLiveData<List<RoomTimetableItem>>()

    private val timetableObserver = ObserverDispatcher(1, this)

    init {
        this.timetable.observeForever(timetableObserver)
    }

    /** A template name is valid when no template in the library uses it. */
    fun isNameValid(name: String): Boolean = repository.isNameAvailable(name)

    fun handleTimetableEntries() {
        val expertMode = timetable.value?.expertMode ?: false
        rooms.postValue(timetable.value?.timetableEntries.orEmpty().map {
            RoomTimetableItem.EntryInfo(it.copy(virtual = true), expertMode)
        })
    }

    /**
     * Saves the timetable as a template. [onFinished] gets true on success, else false and the
     * message to show (null for none).
     */
    fun save(onFinished: (Boolean, Int?) -> Any?) {
        val value = timetable.value
        if (value == null) {
            onFinished(false, null)
        } else if (!isNameValid(value.name)) {
            onFinished(false, R.string.error_section_name_taken)
        } else {
            repository.save(value) { onFinished(true, null) }
        }
    }

    /** Stops observing the timetable; called when the dialog goes away. */
    fun clear() {
        timetable.removeObserver(timetableObserver)
    }
}
