package scanning

import app.result.ResultCallback

/**
 * Receives the scans that check whether a control unit has been reset (the replace flow's
 * MultiCallback kind 20): a found device, or a failed result carrying the state to show.
 */
typealias ControlUnitScanCallback = ResultCallback<Any?, Any?>
