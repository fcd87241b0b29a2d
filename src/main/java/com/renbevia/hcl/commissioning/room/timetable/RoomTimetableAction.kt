/*
 * Runs one of three deferred actions chosen by kind, casting owner and argument to the types that
 * branch needs. Kind 0 deletes a weekday's entries through a room timetable fragment's presenter.
 * Kind 1 refreshes a sensor configuration presenter and passes its configuration to a callback.
 * Any other kind removes a weekday from a detail view model's timetable. An owner or argument of
 * the wrong type throws ClassCastException when invoke runs, not when the action is built.
 */
package com.renbevia.hcl.commissioning.room.timetable

import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.sensor.configuration.SensorConfigurationPresenter
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment

class RoomTimetableAction(
    val owner: Any,
    val kind: Int,
    val argument: Any,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val fragment = owner as RoomTimetableFragment
                val weekday = argument as Weekday
                fragment.presenter?.deleteEntriesForDay(weekday)
            }
            1 -> {
                val presenter = owner as SensorConfigurationPresenter
                presenter.refreshItems()
                val currentConfiguration = presenter.configuration
                (argument as (SensorConfiguration) -> Unit)(currentConfiguration)
            }
            else -> {
                val fragment = owner as TimetableDetailFragment
                val weekday = argument as Weekday
                val viewModel = fragment.viewModel
                // Nothing happens if the view model or its current timetable value is null;
                // otherwise the selected day is cleared before the repository's copy is posted.
                viewModel?.let { model ->
                    val liveData = model.timetableData
                    liveData.value?.let { timetable ->
                        val copy: Timetable = model.timetableRepository.removeEntry(timetable, weekday)
                        model.selectedDay = null
                        liveData.postValue(copy)
                    }
                }
            }
        }
    }
}
