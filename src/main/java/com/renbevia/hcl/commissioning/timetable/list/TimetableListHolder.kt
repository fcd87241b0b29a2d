/*
 * Pairs the shared timetable store with a LiveData list of timetables that observers of the
 * timetable list can watch.
 */
package com.renbevia.hcl.commissioning.timetable.list

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.timetable.TimetableStore

class TimetableListHolder(context: Context) {
    val database: TimetableStore = TimetableStore.getInstance(context)
    @JvmField val entries = MutableLiveData<List<Timetable>>()
}
