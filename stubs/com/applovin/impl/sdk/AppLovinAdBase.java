// Stand-in for AppLovin's SDK (not served by a registry): the base of an ad: its JSON, the response it came in, its source and core.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

import org.json.JSONObject;

import app.tracking.AdConfigSource;
import app.tracking.AdSpec;
import app.tracking.AdWrapper;
import app.tracking.SdkController;

public abstract class AppLovinAdBase implements AppLovinAd {
    protected final JSONObject adObject;
    protected final JSONObject fullResponse;
    protected final Object adObjectLock = new Object();
    protected final Object fullResponseLock = new Object();
    protected final SdkController sdk;
    private final AdConfigSource source;
    private final long createdAtMillis;
    private AdWrapper dummyAd;

    protected AppLovinAdBase(JSONObject adObject, JSONObject fullResponse, AdConfigSource source, SdkController sdk, long createdAtMillis) {
        this.adObject = adObject;
        this.fullResponse = fullResponse;
        this.source = source;
        this.sdk = sdk;
        this.createdAtMillis = createdAtMillis;
    }

    public abstract AdSpec getAdZone();

    public abstract String getPrimaryKey();

    public abstract String getSecondaryKey1();

    public abstract String getSecondaryKey2();

    public abstract long getFetchLatencyMillis();

    public abstract long getFetchResponseSize();

    public SdkController getSdk() {
        return sdk;
    }

    public AdConfigSource getSource() {
        return source;
    }

    public long getCreatedAtMillis() {
        return createdAtMillis;
    }

    public AdWrapper getDummyAd() {
        return dummyAd;
    }

    public void setDummyAd(AdWrapper dummyAd) {
        this.dummyAd = dummyAd;
    }
}
