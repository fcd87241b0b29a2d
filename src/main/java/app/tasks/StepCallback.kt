package app.tasks

import java.util.concurrent.Executor

/**
 * Runs each task's completion listener directly on the thread that completes the task.
 */
object StepCallback : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
