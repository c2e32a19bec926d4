// Stand-in for Google Play services' GetServiceRequest (a device service, not rebuilt): what a client asks the services for.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

public final class GetServiceRequest {
    private final int versionCode;
    private final int serviceId;
    private final int clientVersion;
    private final String callingPackage;
    private final IBinder accountAccessor;
    private final Scope[] scopes;
    private final Bundle extraArgs;
    private final Account account;
    private final Feature[] defaultFeatures;
    private final Feature[] apiFeatures;
    private final boolean requestingTelemetryConfiguration;

    public GetServiceRequest(int versionCode, int serviceId, int clientVersion, String callingPackage, IBinder accountAccessor, Scope[] scopes,
                             Bundle extraArgs, Account account, Feature[] defaultFeatures, Feature[] apiFeatures, boolean requestingTelemetryConfiguration) {
        this.versionCode = versionCode;
        this.serviceId = serviceId;
        this.clientVersion = clientVersion;
        this.callingPackage = callingPackage;
        this.accountAccessor = accountAccessor;
        this.scopes = scopes;
        this.extraArgs = extraArgs;
        this.account = account;
        this.defaultFeatures = defaultFeatures;
        this.apiFeatures = apiFeatures;
        this.requestingTelemetryConfiguration = requestingTelemetryConfiguration;
    }
}
