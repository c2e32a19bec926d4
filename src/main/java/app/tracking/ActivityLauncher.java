/*
 * Defers a startActivityForResult call: the constructor captures the intent, host activity and
 * request code, and execute later launches that intent for a result, doing nothing when the intent
 * is null.
 */
package app.tracking;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher extends LaunchAction {
    private final Intent intent;
    private final Activity activity;
    private final int requestCode;

    ActivityLauncher(Intent intent, Activity activity, int i) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = i;
    }

    @Override
    public final void execute() {
        if (this.intent != null) {
            this.activity.startActivityForResult(this.intent, this.requestCode);
        }
    }
}
