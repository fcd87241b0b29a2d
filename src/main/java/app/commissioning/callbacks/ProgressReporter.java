/*
 * Has two unrelated roles, and the meaning of its three fields depends on the constructor used. As
 * an upload progress callback it turns a cumulative chunk count into a percentage and an estimate
 * of seconds left for an UploadListener. As a synchronization critical section it reschedules work
 * on a WorkScheduler with the next attempt number.
 */
package app.commissioning.callbacks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.callbacks.CommunicationManager;

import com.renbevia.hcl.commissioning.room.details.FirmwareUpdateCallback;

import java.util.concurrent.TimeUnit;

public final class ProgressReporter implements CommunicationManager.ProgressCallback, SynchronizationGuard.CriticalSection<Object> {
    /**
     * A FirmwareUploader or a WorkScheduler, depending on the constructor.
     */
    public final Object target;
    /**
     * The total chunk count for progress, or the current attempt number for rescheduling.
     */
    public final int value;
    public final Object owner;

    public ProgressReporter(FirmwareUploader uploader, int value, FirmwareUpdateCallback listener) {
        this.target = uploader;
        this.value = value;
        this.owner = listener;
    }

    @Override
    public void onProgress(int value) {
        FirmwareUploader uploader = (FirmwareUploader) target;
        // The first progress report starts the clock for the whole upload.
        if (uploader.uploadStartMillis == 0) {
            uploader.uploadStartMillis = System.currentTimeMillis();
        }
        // Integer percentage. Example: 50 of 200 chunks gives 25.
        int percent = (value * 100) / this.value;
        long startMillis = uploader.uploadStartMillis;
        long elapsed = System.currentTimeMillis() - startMillis;
        // extrapolates the total duration from the progress reached so far
        long remainingMillis = (elapsed * this.value / value) - elapsed;
        ((FirmwareUploader.UploadListener) owner).onProgress(
                percent,
                TimeUnit.MILLISECONDS.toSeconds(remainingMillis)
        );
    }

    /**
     * Only works for instances built by the second constructor, because `target` must be a
     * WorkScheduler: the upload of `owner` is scheduled again with the next attempt number.
     */
    @Override
    public Object execute() {
        ((WorkScheduler) target).schedule((TransportContext) owner, value + 1);
        return null;
    }

    public ProgressReporter(WorkScheduler target, TransportContext owner, int value) {
        this.target = target;
        this.owner = owner;
        this.value = value;
    }

}
