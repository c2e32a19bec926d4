/*
 * Holds SDK configuration values in an in-memory cache keyed by ConfigKey name, and moves them to
 * and from SharedPreferences and JSON. Reads go through getValue, which tries the cache first,
 * then the SettingsRegistry built at the end of construction, then the key's default.
 * loadFromPrefs and loadFromJson fill the cache and setValue writes to it. Only saveToPrefs writes
 * the cache back to preferences, under names prefixed from the SDK key. Every cache access holds
 * cacheLock.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore4
{
    /**
     * Values already converted to their key's type, keyed by ConfigKey.getKey(). A missing entry
     * means getValue falls back to the registry or the default.
     */
    private final Map<String, Object> memoryCache = new HashMap<>();
    private final Object cacheLock = new Object();
    protected final SdkController sdk;
    protected final SdkLogger logger;
    protected final Context context;
    protected final SharedPreferences prefs;
    /**
     * Filled by reflection in the constructor; stays null if that lookup fails.
     */
    private Map<String, Object> sdkSettings;
    private final SettingsRegistry settingsSync;

    public SettingsStore4(SdkController sdkIn)
    {
        this.sdk = sdkIn;
        this.logger = sdkIn.getLogTrace();
        this.context = sdkIn.getAppContext();
        // Private-mode preferences file used by saveToPrefs, loadFromPrefs and clearPersisted.
        this.prefs = this.context.getSharedPreferences( StringDecoder.decode( "" ), Context.MODE_PRIVATE );

        // Load the key classes so their static keys are registered
        try
        {
            Class.forName( ConfigKey.class.getName() );
            Class.forName( DefaultSettings.class.getName() );
        }
        catch ( Throwable e )
        {
        }

        // Read the settings map out of the SDK settings object by reflection
        try
        {
            // Any failure in finding or reading the field, including a failed cast to HashMap, is
            // ignored and leaves sdkSettings null.
            Field field = AdUtils.findField( sdkIn.getSettings().getClass(), StringDecoder.decode( "" ) );
            field.setAccessible( true );
            this.sdkSettings = ( ( HashMap<String, Object> ) field.get( sdkIn.getSettings() ) );
        }
        catch ( Throwable e )
        {
        }

        // Created last, after the other fields are set, and handed this store.
        this.settingsSync = new SettingsRegistry( this, sdkIn );
    }

    /**
     * The prefix depends on the SDK key's last four characters, so values saved under one SDK key
     * are not read back under a key whose last four characters differ.
     */
    private String keyPrefix()
    {
        return StringDecoder.decode( "" ) + AdUtils.getLastFourChars( this.sdk.getSdkKey() ) + StringDecoder.decode( "" );
    }

    /**
     * Chooses the JSON getter by the runtime type of the key's default. For example, an Integer
     * default uses json.getInt, so a stored 3.0 comes back as Integer 3. Any other default type
     * throws a RuntimeException, and a null default throws as well.
     */
    private static Object readJsonValue(String key, JSONObject json, Object existingValue)
            throws JSONException
    {
        if ( existingValue instanceof Boolean )
        {
            return Boolean.valueOf( json.getBoolean( key ) );
        }
        if ( existingValue instanceof Float )
        {
            return Float.valueOf( ( float ) json.getDouble( key ) );
        }
        if ( existingValue instanceof Integer )
        {
            return Integer.valueOf( json.getInt( key ) );
        }
        if ( existingValue instanceof Long )
        {
            return Long.valueOf( json.getLong( key ) );
        }
        if ( existingValue instanceof String )
        {
            return json.getString( key );
        }
        throw new RuntimeException( StringDecoder.decode( "" ) + existingValue.getClass() );
    }

    public List<String> getStringList(ConfigKey<String> key)
    {
        return CollectionUtils2.splitDefault( getValue( key ) );
    }

    public void saveToPrefs()
    {
        if ( this.context == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }

        String prefix = keyPrefix();
        synchronized ( this.cacheLock )
        {
            SharedPreferences.Editor editor = this.prefs.edit();
            // Only keys with a cached value are written. Keys never loaded or set keep whatever
            // the preferences already hold.
            for ( ConfigKey<?> key : ConfigKey.getAll() )
            {
                Object value = this.memoryCache.get( key.getKey() );
                if ( value != null )
                {
                    String fullKey = prefix + key.getKey();
                    this.sdk.putValue( fullKey, value, editor );
                }
            }
            // apply commits the batch of edits together without blocking on the disk write.
            editor.apply();
        }
    }

    public void clearPersisted()
    {
        synchronized ( this.cacheLock )
        {
            this.memoryCache.clear();
        }

        // The cache is emptied first, so getValue falls back to the registry or the defaults even
        // before the preferences are cleared.
        this.sdk.clearAll( this.prefs );
    }

    public boolean isVerboseLogging()
    {
        // True if the SDK settings enable verbose logging or prefFlag007 is set. The SDK setting
        // is checked first and short-circuits the second check.
        return ( this.sdk.getSettings().isVerboseLoggingEnabled() ) || getValue( ConfigKey.prefFlag007 ).booleanValue();
    }

    public void loadFromPrefs()
    {
        if ( this.context == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }

        String prefix = keyPrefix();
        synchronized ( this.cacheLock )
        {
            for ( ConfigKey<?> key : ConfigKey.getAll() )
            {
                try
                {
                    String fullKey = prefix + key.getKey();
                    // The default's class picks the stored type to read. A key with a null default
                    // throws here and is logged, which skips only that key.
                    Object defaultValue = key.getDefaultValue();
                    Object savedValue = this.sdk.readValue( fullKey, null, defaultValue.getClass(), this.prefs );
                    // A null result leaves the cache entry untouched, so an earlier value or
                    // getValue's fallback chain still applies.
                    if ( savedValue != null )
                    {
                        this.memoryCache.put( key.getKey(), savedValue );
                    }
                }
                catch ( Exception e )
                {
                    this.logger.printErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ) + key.getKey() + StringDecoder.decode( "" ), e );
                }
            }
        }
    }

    public <T> T getValue(ConfigKey<T> key)
    {
        if ( key == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }

        synchronized ( this.cacheLock )
        {
            Object cachedValue = this.memoryCache.get( key.getKey() );
            // Fallback order is the registry's value cast through cast2, then the key's own
            // default.
            if ( cachedValue == null )
            {
                Object defaultValue = this.settingsSync.getValue( key );
                return defaultValue != null ? key.cast2( defaultValue ) : key.getDefaultValue();
            }
            return key.cast2( cachedValue );
        }
    }

    /**
     * Linear scan over all registered keys comparing names. The first match wins; otherwise
     * defaultKey is returned, which may be null.
     */
    public <T> ConfigKey<T> findKey(String key, ConfigKey<T> defaultKey)
    {
        synchronized ( this.cacheLock )
        {
            for ( ConfigKey<?> existingKey : ConfigKey.getAll() )
            {
                if ( existingKey.getKey().equals( key ) )
                {
                    return ( ConfigKey<T> ) existingKey;
                }
            }
            return defaultKey;
        }
    }

    public void syncSettings()
    {
        // Delegates to the registry's resetAll; the cache is not touched.
        this.settingsSync.resetAll();
    }

    public void loadFromJson(JSONObject json)
    {
        synchronized ( this.cacheLock )
        {
            Iterator<String> keys = json.keys();
            while ( keys.hasNext() )
            {
                String keyStr = keys.next();
                // Null or empty names are skipped, and names with no matching ConfigKey are
                // ignored without logging.
                if ( ( keyStr == null ) || ( keyStr.length() <= 0 ) )
                {
                    continue;
                }
                try
                {
                    // findKey takes cacheLock again, which works because the monitor is reentrant.
                    ConfigKey<?> key = findKey( keyStr, null );
                    if ( key == null )
                    {
                        continue;
                    }
                    Object defaultValue = key.getDefaultValue();
                    Object jsonValue = readJsonValue( keyStr, json, defaultValue );
                    this.memoryCache.put( key.getKey(), jsonValue );
                    // Receiving prefNumber260 also stores the current wall-clock time under
                    // prefNumber261.
                    if ( key == ConfigKey.prefNumber260 )
                    {
                        this.memoryCache.put( ConfigKey.prefNumber261.getKey(), Long.valueOf( System.currentTimeMillis() ) );
                    }
                }
                catch ( JSONException e )
                {
                    this.logger.printErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), e );
                }
                catch ( Throwable e )
                {
                    this.logger.printErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), e );
                }
            }
        }
    }

    /**
     * Stores the value in the cache only; it reaches preferences on the next saveToPrefs. Nulls
     * are refused because a null cache entry would read as absent in getValue. The value's type is
     * not checked here; getValue casts it through cast2.
     */
    public <T> void setValue(ConfigKey<?> key, Object value)
    {
        if ( key == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }
        if ( value == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }
        synchronized ( this.cacheLock )
        {
            this.memoryCache.put( key.getKey(), value );
        }
    }
}
