/*
 * Keeps a capped, in-memory list of error messages with optional exception details, and mirrors
 * that list into a stored setting as a JSON array. log adds an entry while holding the shared lock
 * and then rewrites the whole stored array through persist. restore reads the stored array back
 * and replaces the in-memory list. clear empties both the list and the setting, and toJson builds
 * a fresh array without storing it. Call restore before logging if earlier entries should survive,
 * because persist overwrites the setting with only what is in memory.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLog
{
    /**
     * One error record, built either from a message and throwable when logging or from a stored
     * JSON object during restore.
     */
    static class LogEntry
    {
        private final String message;
        private final Long timestamp;
        private final String exceptionClass;
        private final String exceptionMessage;

        private LogEntry(final String message, final Throwable th)
        {
            this.message = message;
            // Wall-clock milliseconds at creation; a restored entry takes the stored time instead.
            this.timestamp = System.currentTimeMillis();
            // A null throwable leaves both exception fields null, so toJson then writes no nested
            // exception object.
            this.exceptionClass = (th != null) ? th.getClass().getName() : null;
            this.exceptionMessage = (th != null) ? th.getMessage() : null;
        }

        private LogEntry(final JSONObject json) throws JSONException
        {
            // getString and getLong throw JSONException for missing keys, and restore then skips
            // this element; the nested exception object is optional.
            this.message = json.getString(StringDecoder.decode(""));
            this.timestamp = json.getLong(StringDecoder.decode(""));

            final JSONObject exceptionJson = json.optJSONObject(StringDecoder.decode(""));
            // When the nested object exists its class key is required, while the message key falls
            // back to null.
            this.exceptionClass = (exceptionJson != null) ? exceptionJson.getString(StringDecoder.decode("")) : null;
            // The message is only stored when present
            this.exceptionMessage = (exceptionJson != null) ? exceptionJson.optString(StringDecoder.decode(""), null) : null;
        }

        /**
         * The nested exception object is written only when the class name is non-empty, and its
         * message only when that is non-empty too, which matches what the JSON constructor reads
         * back.
         */
        private JSONObject toJson() throws JSONException
        {
            final JSONObject result = new JSONObject();
            result.put(StringDecoder.decode(""), message);
            result.put(StringDecoder.decode(""), timestamp);

            if (!TextUtils.isEmpty(exceptionClass))
            {
                final JSONObject exceptionJson = new JSONObject();
                exceptionJson.put(StringDecoder.decode(""), exceptionClass);
                if (!TextUtils.isEmpty(exceptionMessage))
                {
                    exceptionJson.put(StringDecoder.decode(""), exceptionMessage);
                }
                result.put(StringDecoder.decode(""), exceptionJson);
            }

            return result;
        }

        @Override
        public String toString()
        {
            // Each field follows a decoded prefix; null fields print as "null".
            final StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
            sb.append(timestamp);
            sb.append(StringDecoder.decode("")).append(message).append('\'');
            sb.append(StringDecoder.decode("")).append(exceptionClass).append('\'');
            sb.append(StringDecoder.decode("")).append(exceptionMessage).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    private final SdkController sdk;
    private final SdkLogger logger;
    private final List<LogEntry> entries;
    /**
     * Guards entries: every read and write of the list, including persist's pass over it, runs
     * while holding this lock.
     */
    private final Object lock = new Object();

    public ErrorLog(final SdkController sdk)
    {
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
        this.entries = new ArrayList<LogEntry>();
    }

    /**
     * Serializes every entry into one array and overwrites the stored setting with it; an entry
     * that fails to serialize is reported to the logger.
     */
    private void persist()
    {
        final JSONArray result = new JSONArray();
        synchronized (lock)
        {
            for (final LogEntry entry : entries)
            {
                try
                {
                    result.put(entry.toJson());
                }
                catch (JSONException e)
                {
                    logger.reportErrorWithCause(StringDecoder.decode(""), Boolean.FALSE, StringDecoder.decode(""), e);
                    entries.remove(entry);
                }
            }
        }
        // The array was built under the lock, and the setting is written after the lock is
        // released.
        sdk.setSetting(SettingKey.ERROR_LOG_KEY, result.toString());
    }

    /**
     * Loads pre-existing ErrorLog SharedPreferences.
     */
    public void restore()
    {
        // A null result means nothing is stored, and the in-memory list is left as it is.
        final String existingLog = sdk.getSetting(SettingKey.ERROR_LOG_KEY, null);
        if (existingLog != null)
        {
            synchronized (lock)
            {
                // Parse and replace all entries
                try
                {
                    // The list is cleared before parsing, so text that is not a valid array leaves
                    // the list empty rather than holding stale entries.
                    entries.clear();
                    final JSONArray json = new JSONArray(existingLog);
                    for (int i = 0; i < json.length(); i++)
                    {
                        try
                        {
                            // A bad element is reported and skipped while the rest still load; for
                            // example, a stored array of three objects where the second lacks its
                            // timestamp restores two entries.
                            final JSONObject entry = json.getJSONObject(i);
                            entries.add(new LogEntry(entry));
                        }
                        catch (JSONException e)
                        {
                            logger.reportErrorWithCause(StringDecoder.decode(""), Boolean.FALSE, StringDecoder.decode(""), e);
                        }
                    }
                }
                catch (JSONException e)
                {
                    logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
                }
            }
        }
    }

    /**
     * Clearing memory and removing the setting under one lock keeps log from slipping an entry in
     * between the two steps.
     */
    public void clear()
    {
        synchronized (lock)
        {
            entries.clear();
            sdk.removeSetting(SettingKey.ERROR_LOG_KEY);
        }
    }

    /**
     * Returns a new array for the caller without touching storage; entries that fail to serialize
     * are reported and left out.
     */
    public JSONArray toJson()
    {
        synchronized (lock)
        {
            final JSONArray result = new JSONArray();
            for (final LogEntry entry : entries)
            {
                try
                {
                    result.put(entry.toJson());
                }
                catch (JSONException e)
                {
                    logger.reportErrorWithCause(StringDecoder.decode(""), Boolean.FALSE, StringDecoder.decode(""), e);
                }
            }

            return result;
        }
    }

    public void log(final String message, final Throwable th)
    {
        // A null or empty message adds nothing, even when a throwable is given.
        if (!TextUtils.isEmpty(message))
        {
            synchronized (lock)
            {
                // Entries are dropped, not rotated, once the cap is reached; with a cap of 100 and
                // 100 entries stored, the 101st message is discarded and nothing is persisted.
                if (entries.size() >= sdk.getSetting(ConfigKey.prefCount246))
                {
                    return;
                }
                final LogEntry entry = new LogEntry(message, th);
                entries.add(entry);
                // Each accepted entry rewrites the whole stored array; Java locks are reentrant,
                // so persist can take the lock again here.
                persist();
            }
        }
    }
}
