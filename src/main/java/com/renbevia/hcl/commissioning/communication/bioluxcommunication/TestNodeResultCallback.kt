/*
 * Turns the result of a node test command into a user message and passes it on through
 * handleResult with the given callback. The message names the START or STOP command. Step 0 picks
 * the started template and every other step picks another one, each filled with the command name.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import app.result.Result2
import app.result.ResultCallback
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager.TestNodeCommand
import resources.asResourceString

class TestNodeResultCallback(
    val command: TestNodeCommand,
    val manager: BIOLUXCommunicationManager,
    val callback : ResultCallback<*, *>,
    val step: Int,
) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        val commandName = when (command) {
            TestNodeCommand.START -> R.string.test_node_command_start
            TestNodeCommand.STOP -> R.string.test_node_stop_command
        }.asResourceString()

        // The message template depends on which step reported the result
        val message = when (step) {
            0 -> R.string.user_msg_node_test_started
            else -> 2131951812
        }.asResourceString(commandName)

        // Only result and error are carried over into the new Result2.
        val customResult = Result2(result.result, result.error)
        BIOLUXCommunicationManager.handleResult(
            customResult,
            callback,
            message
        )
    }
}
