package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenreto.d.A;

/** The action a pushed payload carries: it is parsed out, and opened when the message is clicked. */
public final class DeepLinkHandler {
    public static final DeepLinkHandler INSTANCE = new DeepLinkHandler();
    public static final Companion companion = new Companion();

    public enum Mode {
        SHOW, CLICK
    }

    private DeepLinkHandler() {
    }

    /** The payload's action, or null when the payload has none. */
    public A.AndroidCustomData.Action parse(Object data) {
        return data instanceof A.AndroidCustomData ? ((A.AndroidCustomData) data).getAction() : null;
    }

    /**
     * A click opens the action's link. The payload carries nothing else that the SDK reads, so
     * showing it (SHOW) has nothing more to open.
     */
    public void handle(Context context, PushMessage push, Object data, Mode mode) {
        A.AndroidCustomData.Action action = parse(data);
        if (mode == Mode.CLICK && action != null && action.hasActionUrl() && !TextUtils.isEmpty(action.getActionUrl())) {
            AppLauncher.INSTANCE.openUrl(context, action.getActionUrl());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /** Whether the intent opens the app on a link. */
        public boolean isDeepLink(Context context, Intent intent) {
            return intent != null && intent.getData() != null;
        }
    }
}
