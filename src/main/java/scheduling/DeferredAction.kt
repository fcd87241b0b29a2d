package scheduling

import app.dispatch.DispatchRunnable

/**
 * An action that is performed once after being scheduled; scheduling it again while it is still
 * pending posts nothing new. DispatchRunnable kind 2 runs the pending action.
 */
abstract class DeferredAction {
    @JvmField var isPending = false

    abstract fun perform()

    /** Posted while [isPending]: clears the flag and performs the action of its owner. */
    class PendingRunnable(@JvmField val `this$0`: DeferredAction) : Runnable {
        override fun run() = DispatchRunnable(2, this).run()
    }
}
