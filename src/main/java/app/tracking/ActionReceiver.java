/*
 * Receives broadcasts for two actions and hands each intent's data string to one of two handlers.
 * register builds a filter for both actions plus one data scheme, registers the given receiver,
 * and ignores any failure. onReceive matches the action against two decoded constants, trims the
 * data through extractData and dispatches, logging anything thrown. Subclasses supply the
 * behaviour by overriding the two handlers.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ActionReceiver extends BroadcastReceiver {
    /**
     * Returns null for a null intent, a missing data string, or one that does not start with the
     * decoded prefix; otherwise returns the string minus its first eight characters.
     */
    private static String extractData(Intent intent) {
        if (intent != null) {
            String data = intent.getDataString();
            if (data != null && data.startsWith(StringDecoder.decode(""))) {
                return data.substring(8);
            }
        }
        return null;
    }

    public static void register(Context context, ActionReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            filter.addAction(StringDecoder.decode(""));
            filter.addDataScheme(StringDecoder.decode(""));
            context.registerReceiver(receiver, filter);
        } catch (Throwable t) {
            // registration failures are ignored
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            String action = intent.getAction();
            if (StringDecoder.decode("").equals(action)) {
                onPrimaryAction(ctx, extractData(intent));
            } else if (StringDecoder.decode("").equals(action)) {
                onSecondaryAction(ctx, extractData(intent));
            }
        } catch (Throwable t) {
            AdLogger2.printError(t);
        }
    }

    protected void onSecondaryAction(Context ctx, String data) {
    }

    // Subclasses are expected to override this; the base version fails
    protected void onPrimaryAction(Context ctx, String data) {
        throw null;
    }
}
