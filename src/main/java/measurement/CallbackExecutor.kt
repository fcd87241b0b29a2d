package measurement

import java.util.concurrent.Executor

/**
 * Executor handed to MeasurementManager for its outcome callbacks. kind 0 runs each callback
 * directly on the thread that delivers it.
 */
class CallbackExecutor(@JvmField val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
