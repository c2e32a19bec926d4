/*
 * Base activity that ties a reporting session to the screen's lifetime. onCreate reads a slot id
 * from the launching intent. It creates a ScreenStateReporter stamped with the current time only
 * when the id is positive and the core controller reports that slot active. onDestroy ends the
 * session with the destroy time and then drops it. Both the nested accessor and the static getter
 * read the same static extra key.
 */
package app.tracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class AdActivity extends Activity {

    public final ScreenStateReporter getSession() {
        return session;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra yields 0, which fails the positive check below, so no session is started
        // and onDestroy has nothing to end.
        int slotId = intent.getIntExtra(extraKey, 0);

        AdController2 core = AdSdk.instance.getCore();

        if (slotId > 0 && core != null && core.getManager().isAdActive(slotId)) {
            session = new ScreenStateReporter(this,
                    slotId,
                    StringDecoder.decode(""));
            session.setStartTime(System.currentTimeMillis());
        }
    }

    @Override
    protected void onDestroy() {
        if (session != null) {
            session.end(System.currentTimeMillis());
        }

        session = null;
        super.onDestroy();
    }

    private ScreenStateReporter session;

    public static final class ExtraKeys {
        private ExtraKeys() {}

        public final String getExtraKey() {
            return extraKey;
        }
    }

    public static final ExtraKeys keys = new ExtraKeys();

    public static final String getExtraKey() {
        return extraKey;
    }

    private static String extraKey = StringDecoder.decode("");
}
