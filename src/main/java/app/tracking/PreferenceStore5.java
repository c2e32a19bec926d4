/*
 * Reads and writes typed values in Android SharedPreferences, keyed by SettingKey names. Instances
 * use a per-SDK-key preferences file opened in the constructor. Static methods use one shared
 * file, opened lazily from a Context and cached. Every read goes through readValue, which picks a
 * getter from the key's declared value type and falls back to the default. Every write goes
 * through writeValue, which picks a putter from the value's runtime type and either applies the
 * change at once or leaves it on the caller's editor.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import java.util.Set;

public final class PreferenceStore5
{
    /**
     * Cached on the first static call and never reset, so later calls ignore the Context they pass
     * in.
     */
    private static SharedPreferences defaultPrefs;

    final private SharedPreferences prefs;

    public PreferenceStore5(SdkController sdk)
    {
        String tag = StringDecoder.decode("");
        // The file name is a decoded prefix plus the SDK key, so each SDK key gets its own
        // preferences file.
        String prefsName = tag + sdk.getSdkKey();

        this.prefs = sdk.getAppContext().getSharedPreferences( prefsName, Context.MODE_PRIVATE );
    }

    //
    // Static access through a Context
    //

    public static <T> T getValue(final SettingKey<T> key, final T defaultValue, final Context context)
    {
        return readValue(key.getName(), defaultValue, key.getValueType(), getDefaultPrefs(context));
    }

    private static SharedPreferences getDefaultPrefs(final Context context)
    {
        if ( null == defaultPrefs )
        {
            String prefsPackageName = StringDecoder.decode("");

            defaultPrefs = context.getSharedPreferences( prefsPackageName, Context.MODE_PRIVATE );
        }

        return defaultPrefs;
    }

    //
    // SharedPreferences utility methods
    //

    public static <T> T readValue(final String name, final T defaultValue, final Class valueType, final SharedPreferences prefs)
    {
        // SharedPreferences may read from disk, so StrictMode disk-read checks are relaxed for
        // this thread; the finally block restores the old policy even when a read throws.
        final StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();

        try
        {
            // A missing key returns the default at once, including a null default.
            if ( !prefs.contains( name ) ) return defaultValue;

            final Object value;

            if ( Boolean.class.equals( valueType ) )
            {
                // With a null default the fallback is the primitive zero value; it is rarely used
                // because contains already passed.
                value = ( defaultValue != null ) ? prefs.getBoolean( name, (Boolean) defaultValue ) : prefs.getBoolean( name, false );
            }
            else if ( Float.class.equals( valueType ) )
            {
                value = ( defaultValue != null ) ? prefs.getFloat( name, (Float) defaultValue ) : prefs.getFloat( name, 0.0f );
            }
            else if ( Integer.class.equals( valueType ) )
            {
                // An Integer key given a Long default narrows it, so 5L becomes 5, while
                // 3000000000L would wrap to -1294967296; the Long branch below widens an Integer
                // default instead.
                value = ( defaultValue != null ) ? prefs.getInt( name, defaultValue.getClass().equals( Long.class ) ? (int) (long) (Long) defaultValue : (Integer) defaultValue ) : prefs.getInt( name, 0 );
            }
            else if ( Long.class.equals( valueType ) )
            {
                value = ( defaultValue != null ) ? prefs.getLong( name, defaultValue.getClass().equals( Integer.class ) ? (Integer) defaultValue : (Long) defaultValue ) : prefs.getLong( name, 0L );
            }
            else if ( String.class.equals( valueType ) )
            {
                value = prefs.getString( name, (String) defaultValue );
            }
            else if ( Set.class.isAssignableFrom( valueType ) )
            {
                // isAssignableFrom routes any Set subtype declared as the value type to
                // getStringSet.
                value = prefs.getStringSet( name, (Set<String>) defaultValue );
            }
            else value = defaultValue;

            // A value stored under a different type makes the typed getter or this cast throw; the
            // catch logs it with the key name and the method returns the default.
            if ( value != null ) return (T) valueType.cast( value );
        }
        catch ( Throwable th )
        {
            String TAG = StringDecoder.decode("");

            SdkLogger.logErrorWithCause(TAG, StringDecoder.decode("") + name, th);
        }
        finally
        {
            StrictMode.setThreadPolicy( oldPolicy );
        }

        return defaultValue;
    }

    private static <T> void writeValue(final String name, final T value, final SharedPreferences prefs, final SharedPreferences.Editor prefsEditor)
    {
        boolean validValue = false;
        // A non-null editor means the caller is batching, so the value goes onto their editor and
        // they must commit or apply it; otherwise a new editor is created and applied here.
        boolean useAtomicWrite = ( null != prefsEditor );
        SharedPreferences.Editor editor = useAtomicWrite ? prefsEditor : prefs.edit();

        if ( value instanceof Boolean )
        {
            editor.putBoolean( name, (Boolean) value );
            validValue = true;
        }
        else if ( value instanceof Float )
        {
            editor.putFloat( name, (Float) value );
            validValue = true;
        }
        else if ( value instanceof Integer )
        {
            editor.putInt( name, (Integer) value );
            validValue = true;
        }
        else if ( value instanceof Long )
        {
            editor.putLong( name, (Long) value );
            validValue = true;
        }
        else if ( value instanceof String )
        {
            editor.putString( name, (String) value );
            validValue = true;
        }
        else if ( value instanceof Set<?> )
        {
            editor.putStringSet( name, (Set<String>) value );
            validValue = true;
        }
        else
        {
            // Unsupported types, and null, are logged and nothing is written; a caller's editor is
            // left unchanged.
            String TAG = StringDecoder.decode("");

            SdkLogger.logError( TAG, StringDecoder.decode("") + value );
        }

        // apply saves in the background without blocking, and runs only for a value that was
        // actually put.
        if ( validValue && !useAtomicWrite ) editor.apply();
    }

    public static <T> void removeValue(final SettingKey<T> key, final Context context)
    {
        getDefaultPrefs( context ).edit().remove( key.getName() ).apply();
    }

    public static <T> void putValue(final SettingKey<T> key, final T value, final Context context)
    {
        writeValue( key.getName(), value, getDefaultPrefs( context ), null );
    }

    //
    // Non-static methods
    //

    public <T> T getValue(final SettingKey<T> key, final T defaultValue)
    {
        // Uses this instance's per-SDK-key file, not the shared static one.
        return getValue( key, defaultValue, this.prefs );
    }

    public <T> T getValue(final SettingKey<T> key, final T defaultValue, final SharedPreferences prefs)
    {
        return readValue( key.getName(), defaultValue, key.getValueType(), prefs );
    }

    /**
     * Clears whichever preferences object is passed in, which need not be this instance's file.
     */
    public void clearAll(final SharedPreferences prefs)
    {
        prefs.edit().clear().apply();
    }

    public <T> void putValue(final String name, final T value, final SharedPreferences.Editor prefsEditor)
    {
        // prefs is null here, but writeValue then works only through the given editor, so it is
        // never used.
        writeValue( name, value, null, prefsEditor );
    }

    public <T> void putValue(final String name, final T value, final SharedPreferences prefs)
    {
        writeValue( name, value, prefs, null );
    }

    public <T> void removeValue(final SettingKey<T> key)
    {
        this.prefs.edit().remove( key.getName() ).apply();
    }

    public <T> void putValue(final SettingKey<T> key, final T value)
    {
        putValue( key, value, this.prefs );
    }

    public <T> void putValue(final SettingKey<T> key, final T value, final SharedPreferences prefs)
    {
        putValue( key.getName(), value, prefs );
    }
}
