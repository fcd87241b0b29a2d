/*
 * Bundles several unrelated callbacks into one function object: the constructor picks a case and
 * stores two payloads, and invoke casts the argument and payloads to that case's types, throwing
 * ClassCastException on a mismatch. Case 3 builds a case 2 handler and posts it to the UI thread.
 */
package com.renbevia.hcl.commissioning.data.backup

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.common.LocationPermissions
import app.timetable.TimetableSelector
import app.ui.DialogHelper
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.Location
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.details.controlunit.OffModeRotaryFragment
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomPresenter2
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomPresenter
import com.renbevia.hcl.commissioning.room.details.RoomDetailsPresenter
import com.renbevia.hcl.commissioning.room.timetable.RoomTimetablePresenter
import kotlin.jvm.internal.Ref

class CallbackHandler(
    val captured: Any?,
    val caseIndex: Int,
    val extra: Any?
) : (Any?) -> Any? {
    /**
     * Every branch except case 7 returns Unit; case 7 returns a Boolean, so callers must not
     * assume the result type.
     */
    override fun invoke(value: Any?): Any? = when (caseIndex) {
        0 -> {
            val line = value as String
            val entries = captured as MutableList<TimetableEntry>
            val isExpertMode = extra as Ref.ObjectRef<Boolean>

            // Each backup line is semicolon-separated; any field count other than two or four is
            // ignored without error.
            val values = line.split(";")
            when (values.size) {
                2 -> {
                    // Only the exact key expertMode is read; toBooleanStrictOrNull accepts only
                    // lowercase true or false, so "expertMode;True" leaves the flag false.
                    if (values[0] == "expertMode") {
                        isExpertMode.element = values[1].toBooleanStrictOrNull() ?: false
                    }
                }

                4 -> {
                    val day    = Weekday.fromKey(values[0])
                    val time = values[1]
                    val mode = ControlUnitMode.fromKey(values[2])
                    // A non-numeric brightness such as "abc" becomes 0 instead of dropping the
                    // line.
                    val brightness = values[3].toIntOrNull() ?: 0

                    // Lines whose day or mode key is unknown are skipped, so the list holds only
                    // fully resolved entries.
                    if (day != null && mode != null) {
                        entries.add(TimetableEntry(day, time, mode, brightness))
                    }
                }
            }
            Unit
        }
        1 -> {
            val host = value as FragmentActivity
            val fragment = captured as OffModeRotaryFragment
            val errorMessage = extra as String
            fragment.binding.setEnabledState(false)
            DialogHelper.showMessageDialog(host, errorMessage, null)
            Unit
        }
        2 -> {
            value as FragmentActivity
            val presenter = captured as RoomDetailsCreateRoomPresenter2
            val message = extra as String
            presenter.roomView.showMessage(message)
            Unit
        }
        3 -> {
            value as FragmentActivity
            val presenter = captured as RoomDetailsCreateRoomPresenter2
            val exception = extra as CommissioningException
            val view = presenter.roomView
            // Loading stops even when the activity is already gone and no message is shown.
            view.stopLoading()
            val context = view.getActivity()
            if (context != null) {
                var message: String? = exception.message
                val communicationError = exception.communicationError
                // Message priority: the invalid-room-name error code always wins; otherwise the
                // exception text is used, and a null or empty text falls back to the generic
                // create-room failure.
                if (communicationError?.errorCode == BIOLUXCommunicationError.ErrorCode.INVALID_CHARACTERS_IN_ROOM_NAME) {
                    message = context.getString(R.string.error_message_invalid_characters_in_room_name)
                } else if (message == null || message.length == 0) {
                    message = context.getString(R.string.create_room_failure)
                }
                // The text is shown through a case 2 handler posted against the view's fragment
                // rather than directly here.
                runOnUiThreadSafe(view.getFragment(), CallbackHandler(presenter, 2, message))
            }
            Unit
        }
        4 -> {
            value as FragmentActivity
            val presenter = captured as RoomDetailsPresenter
            val message = extra as String
            presenter.view.showName(message)
            Unit
        }
        5 -> {
            value as FragmentActivity
            val presenter = captured as RoomDetailsPresenter
            val controlUnit = extra as ControlUnit
            presenter.devices().saveControlUnit(controlUnit)
            val view = presenter.view
            view.hideProgress()
            view.hideLoader()
            // The control unit is saved and progress hidden in every call; the list reloads only
            // when the presenter reports commissioned and connected.
            if (presenter.isCommissionedAndConnected()) {
                presenter.refreshList()
            }
            Unit
        }
        6 -> {
            value as FragmentActivity
            val presenter = captured as RoomDetailsCreateRoomPresenter
            val controlUnit = extra as ControlUnit
            val service = presenter.analyticsService.value as DeviceService
            service.saveControlUnit(controlUnit)
            val view = presenter.view
            view.showProgress()
            view.updateRoom(presenter.room)
            Unit
        }
        7 -> {
            val entry = value as TimetableEntry
            val newEntry = captured as TimetableEntry
            val presenter = extra as RoomTimetablePresenter
            // Entries match on day and time only; mode and brightness are ignored, so an entry in
            // the same slot with a different mode still matches and is removed from the unit.
            val sameKey = entry.day == newEntry.day && entry.time == newEntry.time
            if (sameKey) {
                presenter.removeEntryFromUnit(entry, TimetableSelector(6))
            }
            // The Boolean lets the handler serve as a predicate, with the unit removal happening
            // as a side effect of each match.
            sameKey
        }
        else -> {
            // Any case index outside 0 to 7, including negatives, lands here.
            val location = value as Location?
            val onLocationAvailable = captured as (Any?) -> Any?
            val context = extra as Context
            // A null location still invokes the callback, with null.
            if (location != null) {
                // Resolve the position as reported, without any offset
                onLocationAvailable.invoke(LocationPermissions.reverseGeocode(context as Activity, location.latitude, location.longitude))
            } else {
                onLocationAvailable.invoke(null)
            }
            Unit
        }
    }
}
