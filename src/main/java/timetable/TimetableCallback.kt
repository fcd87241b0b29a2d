package timetable

import app.result.ResultCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.data.models.Timetable

/** Receives the timetable read from a control unit; a null timetable means the unit has none. */
interface TimetableCallback : ResultCallback<Timetable, BIOLUXCommunicationError>
