/*
 * Finds mediation adapter classes by name and creates adapters for a SignalConfig, caching classes
 * that work and remembering ids that failed. initializeAdapter checks both ids and refuses ids
 * already marked failed. It then loads the class by reflection unless it is cached, builds it with
 * the SDK instance and wraps it in AdResponse4. Only a valid wrapper is returned and its class
 * cached. An id whose class fails to load or construct goes into the failed set, and this manager
 * never tries it again. All cache access happens under one lock.
 */
package app.tracking;

import android.text.TextUtils;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdapterManager {

    private final Object lock;
    /**
     * Keyed by signal id, which is also the class name that is loaded.
     */
    private final Map<String, Class<? extends MaxAdapter>> adapterClasses;
    private final Set<String> failedAdapters;
    private final SdkLogger logger;
    private final SdkController sdk;

    public AdapterManager(SdkController sdkController) {
        super();
        this.lock = new Object();
        this.adapterClasses = new HashMap<>();
        this.failedAdapters = new HashSet<>();
        if(sdkController == null) {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }
        this.sdk = sdkController;
        this.logger = sdkController.getLogTrace();
    }

    /**
     * Returns null after logging when the class can't be loaded or doesn't implement MaxAdapter.
     * Catching Throwable also turns linkage errors into null.
     */
    private Class<? extends MaxAdapter> loadAdapterClass(String className) {
        try {
            Class<?> loadedClass = Class.forName( className );
            Class<MaxAdapter> adapterType = MaxAdapter.class;
            if(adapterType.isAssignableFrom( loadedClass )) {
                return loadedClass.asSubclass( adapterType );
            }
            SdkLogger.logError(StringDecoder.decode(""), className + StringDecoder.decode("") + MaxAdapter.class.getName() + StringDecoder.decode(""));
        }
        catch(Throwable e) {
            SdkLogger.logErrorWithCause(StringDecoder.decode(""), StringDecoder.decode( "" ) + className, e);
        }
        return null;
    }

    /**
     * Needs a public constructor taking AppLovinSdk, and the instance is cast to
     * MediationAdapterBase. A class without either ends in the catch and gives null, as does a
     * wrapper whose isValid is false.
     */
    private AdResponse4 createAdapter(SignalConfig config, Class<? extends MaxAdapter> adapterClass) {
        try {
            AdResponse4 adapter = new AdResponse4( config, (MediationAdapterBase)adapterClass.getConstructor( new Class[]{AppLovinSdk.class} ).newInstance( this.sdk.getSdk() ), this.sdk );
            if(adapter.isValid()) {
                return adapter;
            }
            SdkLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + config);
        }
        catch(Throwable e) {
            SdkLogger.logErrorWithCause(StringDecoder.decode(""), StringDecoder.decode( "" ) + config, e);
        }
        return null;
    }

    public Collection<String> getFailedAdapters() {
        synchronized(this.lock) {
            // The returned view is backed by the live set, so failures added later show in it.
            return Collections.unmodifiableSet( this.failedAdapters );
        }
    }

    public Collection<String> getLoadedAdapterNames() {
        synchronized(this.lock) {
            // Builds a new set of class names, so later caching does not change the returned
            // collection.
            Set<String> names = new HashSet<>( this.adapterClasses.size() );
            for(Class<? extends MaxAdapter> adapterClass: this.adapterClasses.values()) {
                names.add( adapterClass.getName() );
            }
            return Collections.unmodifiableSet( names );
        }
    }

    public AdResponse4 initializeAdapter(SignalConfig config) {
        if(config == null) {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }
        String s = config.getRawId();
        String s1 = config.getSignalId();
        // A missing raw id or signal id is logged and gives null without marking anything failed.
        if(TextUtils.isEmpty( s )) {
            this.logger.printError(StringDecoder.decode(""), StringDecoder.decode( "" ) + s1 + StringDecoder.decode( "" ));
            return null;
        }
        if(TextUtils.isEmpty( s1 )) {
            this.logger.printError(StringDecoder.decode(""), StringDecoder.decode( "" ) + s + StringDecoder.decode( "" ));
            return null;
        }
        synchronized(this.lock) {
            if(this.failedAdapters.contains( s1 )) {
                this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode( "" ) + s + StringDecoder.decode( "" ));
                return null;
            }
            // A cached class skips reflection. A freshly loaded class is cached only after an
            // instance is built from it.
            Class<? extends MaxAdapter> adapterClass = this.adapterClasses.containsKey( s1 ) ? this.adapterClasses.get( s1 ) : this.loadAdapterClass(s1);
            if(adapterClass == null) {
                // A class that can't be loaded marks the id failed, so later calls return early at
                // the check above.
                this.failedAdapters.add( s1 );
                return null;
            }
            AdResponse4 adapter = this.createAdapter(config, adapterClass);
            if(adapter != null) {
                this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode( "" ) + s);
                this.adapterClasses.put( s1, adapterClass );
                return adapter;
            }
            this.logger.printError(StringDecoder.decode(""), StringDecoder.decode( "" ) + s);
            // A failed construction marks the id failed even if its class was cached earlier,
            // which turns that adapter off for later configs as well.
            this.failedAdapters.add( s1 );
        }
        return null;
    }
}
