/*
 * Applies the reply to a demo start or stop command on the main thread. A failure only shows a
 * start-failed or stop-failed message and leaves the state, the timer and the callback untouched.
 * A success posts the new state, restarts or stops polling, refreshes the menu and then calls the
 * caller's callback.
 */
package com.renbevia.hcl.commissioning.demo

import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import util.CollectionUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.result.Result2
import app.result.ResultCallback

class DemoStateCallback(
    private val presenter: DemoPresenter,
    private val enabled: Boolean,
    private val onDemoRunning: DemoCallback
) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        MainScope().launch {
            with(presenter) {
                // The loader is dismissed whatever the outcome.
                view.dismissLoader()
                if (!result.isSuccess || result.result != true) {
                    view.showMessage(if (enabled) R.string.error_message_start_demo_failed else R.string.error_message_stop_demo_failed)
                } else {
                    demoRunning.postValue(enabled)
                    if (enabled) {
                        // Any earlier timer is cancelled first, so only one polling task runs.
                        stopTimer()
                        val newTimer = CollectionUtils.createTimer("Demo progress timer")
                        // The first poll comes 10 s after the start, then one every 10 s.
                        newTimer.scheduleAtFixedRate(
                            DemoPollingTask(presenter, DemoPollingTask.DEMO_RUNNING_TASK),
                            10000L,
                            10000L
                        )
                        timer = newTimer
                    } else {
                        stopTimer()
                    }
                    view.updateMenuState()
                    onDemoRunning(enabled)
                }
            }
        }
    }
}
