package timetable

import app.result.ResultCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.data.models.Timetable

/**
 * Receives the timetable read from a control unit; a null timetable means the unit has none. Any
 * ResultCallback is one, as the configuration download's next step is.
 */
typealias TimetableCallback = ResultCallback<Timetable, BIOLUXCommunicationError>
