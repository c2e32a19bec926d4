/*
 * Lazily created, process-wide snapshot of the app's manifest meta-data plus one integer read from
 * a compiled XML asset. getInstance builds the single instance under a lock on its first call. The
 * constructor fills both final fields once, and the getters only read them afterwards. The Bundle
 * falls back to an empty one, so lookups return their defaults instead of failing. The integer
 * stays 0 when the asset, tag or attribute is missing.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

public class AppMetadata {
    private static final Object lock = new Object();
    private static AppMetadata instance;

    private final Bundle metaData;
    /**
     * Zero means that nothing was found or parsed, and hasParsedValue relies on that.
     */
    private final int parsedValue;

    private AppMetadata(Context context) {
        Bundle appData = null;

        try {
            // GET_META_DATA is needed, or applicationInfo.metaData would not be filled in.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appData = applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException mnf) {
            SdkLogger.logErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), mnf);
        }

        this.metaData = appData != null ? appData : new Bundle();
        int attrValue = 0;

        try {
            XmlResourceParser parser = context.getAssets().openXmlResourceParser(StringDecoder.decode(""));
            int eventType = parser.getEventType();
            // Walks every event up to END_DOCUMENT; the break only leaves the attribute loop, so a
            // later matching tag overwrites an earlier value.
            do {
                if (XmlResourceParser.START_TAG == eventType && parser.getName().equals(StringDecoder.decode(""))) {
                    int attributeCount = parser.getAttributeCount();
                    for (int i = 0; i < attributeCount; i++) {
                        String attrName = parser.getAttributeName(i);
                        String attrValueStr = parser.getAttributeValue(i);
                        if (attrName.equals(StringDecoder.decode(""))) {
                            // The value carries a one-character prefix before the number.
                            attrValue = Integer.valueOf(attrValueStr.substring(1));
                            break;
                        }
                    }
                }
                eventType = parser.next();
            } while (eventType != XmlResourceParser.END_DOCUMENT);
        } catch (Throwable t) {
            SdkLogger.logErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), t);
        } finally {
            // Assigning in finally sets the final field on every path, and a value parsed before a
            // later exception is kept.
            this.parsedValue = attrValue;
        }
    }

    public static AppMetadata getInstance(Context context) {
        // Only the first caller's context is used; once the instance exists, the contexts passed
        // on later calls are ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new AppMetadata(context);
            }
            return instance;
        }
    }

    public String getString(String key, String defValue) {
        return metaData.getString(key, defValue);
    }

    public boolean hasParsedValue() {
        // A parsed value of 0 cannot be told apart from no value.
        return this.parsedValue != 0;
    }

    public boolean hasKey(String key) {
        return metaData.containsKey(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return metaData.getBoolean(key, defValue);
    }
}
