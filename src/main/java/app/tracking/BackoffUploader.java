package app.tracking;

import java.io.File;
import java.util.List;

/**
 * Takes an uploader and adds backoff and attempt limiting behavior.
 */
class BackoffUploader implements Uploader {
    private final FileUploadRequest uploader;
    private final BackoffState backoff;

    public static BackoffUploader create(FileUploadRequest uploader) {

        BackoffPolicy backoffPolicy = new ExponentialBackoff(1000L, 8);
        backoffPolicy = new JitteredBackoffPolicy(backoffPolicy, 0.1);
        AttemptLimit attemptLimiter = new AttemptLimit(5);
        RetryPolicy retryer = new RetryPolicy(backoffPolicy, attemptLimiter);
        BackoffState backoffState = new BackoffState(retryer);
        return new BackoffUploader(uploader, backoffState);
    }

    /**
     * @param uploader The uploader to wrap and add backoff behavior to.
     * @param backoff  The tracker for failed upload attempts.
     */
    BackoffUploader(FileUploadRequest uploader, BackoffState backoff) {
        this.uploader = uploader;
        this.backoff = backoff;
    }

    /**
     * Attempts to upload a batch of files unless the last upload is still waiting for a
     * currently pending backoff retry or if it has reached its limit on number of retries.
     *
     * @param files A list of files, each containing one event.
     * @return False if the upload was skipped or did not succeed. True otherwise.
     */
    @Override
    public boolean upload(List<File> files) {
        long nowNanos = System.nanoTime();
        if (!backoff.isDelayElapsed(nowNanos)) {
            return false;
        }

        if (uploader.upload(files)) {
            backoff.reset();
            return true;
        } else {
            backoff.recordFailure(nowNanos);
            return false;
        }
    }

}
