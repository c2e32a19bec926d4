/*
 * Keeps named long counters in memory, keyed by each EventCategory's label. After every change it
 * writes the whole map as a JSON string to the COUNTERS_KEY setting. load fills the map back from
 * that setting, so counts read before load reflect only in-memory changes. All map access
 * synchronizes on the map itself.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterStore
{
    private final Map<String, Long> counts = new HashMap();
    private final SdkController sdk;

    public CounterStore(SdkController sdk)
    {
        if ( sdk == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }

        this.sdk = sdk;
    }

    /**
     * Failures while serializing or saving are logged and swallowed, so callers never see them;
     * the in-memory map keeps the change.
     */
    private void persist()
    {
        try
        {
            this.sdk.putSetting( SettingKey.COUNTERS_KEY, toJson().toString() );
        }
        catch ( Throwable th )
        {
            this.sdk.getLogTrace().printErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
        }
    }

    /**
     * A category that was never counted reads as 0.
     */
    public long getCount(EventCategory type)
    {
        synchronized ( this.counts )
        {
            Long b = this.counts.get( type.getLabel() );
            return b == null ? 0L : b.longValue();
        }
    }

    /**
     * Only categories returned by getFlaggedTypes are removed; others keep their counts. persist
     * runs while the lock is held, which works because Java monitors are reentrant and toJson
     * locks the same map.
     */
    public void resetAll()
    {
        synchronized ( this.counts )
        {
            for ( EventCategory type : EventCategory.getFlaggedTypes() )
            {
                this.counts.remove( type.getLabel() );
            }

            persist();
        }
    }

    public void setCount(EventCategory type, long number)
    {
        synchronized ( this.counts )
        {
            this.counts.put( type.getLabel(), Long.valueOf( number ) );
        }

        // persist runs after the lock is released, so it saves whatever the map holds at that
        // moment.
        persist();
    }

    public void load()
    {
        String json = this.sdk.getSetting( SettingKey.COUNTERS_KEY, StringDecoder.decode( "" ) );
        try
        {
            // If the stored string as a whole can't be parsed, the outer catch logs it and the map
            // stays as it was.
            JSONObject countJSON = new JSONObject( json );
            synchronized ( this.counts )
            {
                Iterator<String> iter = countJSON.keys();
                while ( iter.hasNext() )
                {
                    // A bad value under one label is skipped without logging, so the other
                    // counters still load.
                    try
                    {
                        String label = iter.next();
                        long count = countJSON.getLong( label );
                        this.counts.put( label, Long.valueOf( count ) );
                    }
                    catch ( JSONException e )
                    {
                    }
                }
            }
        }
        catch ( Throwable th )
        {
            this.sdk.getLogTrace().printErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
        }
    }

    /**
     * Builds a new JSONObject snapshot under the lock; later changes to the map don't affect it.
     */
    public JSONObject toJson()
            throws JSONException
    {
        synchronized ( this.counts )
        {
            JSONObject countJSON = new JSONObject();

            for ( Map.Entry<String, Long> entry : this.counts.entrySet() )
            {
                countJSON.put( entry.getKey(), entry.getValue() );
            }

            return countJSON;
        }
    }


    public void removeCount(EventCategory eventCategory)
    {
        synchronized ( this.counts )
        {
            this.counts.remove( eventCategory.getLabel() );
        }

        persist();
    }

    public long increment(EventCategory category)
    {
        return addCount( category, 1L );
    }

    /**
     * Read, add and store happen under one lock so concurrent increments aren't lost. For example,
     * an absent label with count 1 becomes 1, and 1 is returned.
     */
    long addCount(EventCategory category, long count)
    {
        long lb;
        synchronized ( this.counts )
        {
            Long b = this.counts.get( category.getLabel() );
            lb = b != null ? b.longValue() : 0L;
            lb += count;

            this.counts.put( category.getLabel(), Long.valueOf( lb ) );
        }

        persist();
        return lb;
    }

    /**
     * Unlike resetAll, this removes every counter, flagged or not, and persists the empty map.
     */
    public void clear()
    {
        synchronized ( this.counts )
        {
            this.counts.clear();
        }

        persist();
    }
}
