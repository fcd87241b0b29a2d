package app.commissioning.callbacks;

import J0.s_2;

import app.callbacks.CommunicationManager;

import com.renbevia.hcl.commissioning.room.details.FirmwareUpdateCallback;

import java.util.concurrent.TimeUnit;

public final class ProgressReporter implements CommunicationManager.ProgressCallback, R0.a_2.a_3 {
    public final Object target;
    public final int value;
    public final Object owner;

    public ProgressReporter(FirmwareUploader uploader, int value, FirmwareUpdateCallback listener) {
        this.target = uploader;
        this.value = value;
        this.owner = listener;
    }

    @Override
    public void onProgress(int value) {
        // This constructor's instances only support onProgress. Here `value` is the total fragment
        // count and the start time is taken at the first progress call.
        FirmwareUploader uploader = (FirmwareUploader) target;
        if (uploader.uploadStartMillis == 0) {
            uploader.uploadStartMillis = System.currentTimeMillis();
        }
        // Example: 30 of 120 fragments gives 25. If 10 s have elapsed, the estimated total is 40
        // s, so 30 s are reported as remaining.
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
     * Only works for instances built by the second constructor, because `target` must be a P0.g_2.
     */
    @Override
    public Object d() {
        ((P0.g_2) target).d.a((s_2) owner, value + 1);
        return null;
    }

    public ProgressReporter(P0.g_2 target, J0.j_2 owner, int value) {
        this.target = target;
        this.owner = owner;
        this.value = value;
    }

}
