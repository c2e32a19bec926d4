/*
 * Reports a blocked push message as a tracking event. The REC task is first queued in
 * PendingMessageStore and then sent as a map. Nothing happens while Config is disabled.
 */
package app.tracking;

import java.util.Map;

public class PushReporter {
    private static final String TAG = PushReporter.class.getSimpleName();

    public static void report(BlockReason blockReason, BlockReason.BlockCode blockCode,
                              PushMessage pushMessage) {
        if (!Config.isEnabled()) {
            return;
        }
        // A null block code is passed on as a null code.
        PushTask task = new PushTask(ReportType.REC,
                blockReason.getContent(),
                blockCode == null ? null : blockCode.getContent(),
                pushMessage
        );

        PendingMessageStore.getInstance().enqueue(task);
        report(task.toMap());
    }

    /**
     * Every exception from logging or tracking is caught and logged, so reporting never throws to
     * the caller.
     */
    public static void report(Map<String, Object> data) {
        try {
            Logger9.logDebug(TAG, StringDecoder.decode("") + data);
            Config.getStorage().trackEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""), data);
        } catch (Exception e) {
            Logger9.logError(TAG, StringDecoder.decode("") + e.toString());
        }
    }

}
