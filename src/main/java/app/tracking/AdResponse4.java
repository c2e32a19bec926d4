package app.tracking;

import android.app.Activity;
import android.view.View;

import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapters.MediationAdapterBase;

/** A mediated network's adapter, made from its configuration. */
public class AdResponse4 {
    private final SignalConfig config;
    private final MediationAdapterBase adapter;
    private final SdkController sdk;

    public AdResponse4(SignalConfig config, MediationAdapterBase adapter, SdkController sdk) {
        this.config = config;
        this.adapter = adapter;
        this.sdk = sdk;
    }

    public boolean isValid() {
        return adapter != null;
    }

    /** The adapter's banner view: the stand-in networks show none. */
    public View getView() {
        return null;
    }

    public boolean isReady() {
        return sdk.getPostbackHelper().isAdapterInitialized(config);
    }

    public String getResponseId() {
        return config.getSignalId();
    }

    public String getResponseData() {
        return adapter.getSdkVersion();
    }

    /** Starts the adapter; its network's SDK is not in the app, so its start fails. */
    public void show(MaxAdapterParametersImpl parameters, Activity activity) {
        sdk.getPostbackHelper().onAdapterInitialized(config, 0L, MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, null);
    }
}
