/*
 * Holds one queued command: its result callback, its outgoing fragments, its command name and a
 * timeout timer. startTimeout schedules a one-shot task 20 seconds ahead that calls the weakly
 * held TimeoutListener, and cancelTimeout stops it. The manager starts the timer when the command
 * becomes current, restarts it on each intermediate response fragment, and cancels it in
 * finishCommand.
 */
package app.callbacks;

import commands.CommandMessage;
import app.result.ResultCallback;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class PendingCommand {
    public ResultCallback<CommandMessage, CommunicationProtocolError> callback;
    public List<CommunicationManager.PendingFragment> fragments;
    public CommandName command;
    /**
     * Null means no timeout is pending; each start creates a new Timer with its own thread.
     */
    public Timer timer;
    public WeakReference<TimeoutListener> listener;

    public final void cancelTimeout() {
        synchronized (this) {
            if (timer != null) {
                Logger.log(Logger.LogType.DEBUG, "Cancel timeout timer...");
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * An existing timer is not cancelled here, so callers cancel first, as the manager does when
     * restarting.
     */
    public final void startTimeout() {
        synchronized (this) {
            Logger.log(Logger.LogType.DEBUG, "Start timeout timer...");
            (timer = new Timer()).schedule(new TimerTask() {
                @Override
                public final void run() {
                    Logger.log(Logger.LogType.DEBUG, "Timeout called in timer task");
                    PendingCommand pending = PendingCommand.this;
                    Logger.log(Logger.LogType.ERROR, "Command timeout: " + pending.command.getValue());
                    Reference<TimeoutListener> reference = pending.listener;
                    // When the listener has been collected, the timeout passes silently.
                    if (reference != null && reference.get() != null) {
                        reference.get().onTimeout();
                    }
                }
            }, TimeUnit.SECONDS.toMillis(20L));
        }
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
