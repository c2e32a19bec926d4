package app.tracking;

import android.content.Intent;

/**
 * What can start an activity for result on behalf of a LaunchAction.
 */
interface ActivityCaller {
    void startActivityForResult(Intent intent, int requestCode);
}
