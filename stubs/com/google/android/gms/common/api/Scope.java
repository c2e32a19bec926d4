// Stand-in for Google Play services' Scope (play-services-basement's (int, String) constructor is not public there): an OAuth scope.
package com.google.android.gms.common.api;

import app.tracking.ScopeCreator;

public final class Scope {
    public static final ScopeCreator CREATOR = new ScopeCreator();

    private final int versionCode;
    private final String scopeUri;

    public Scope(int versionCode, String scopeUri) {
        this.versionCode = versionCode;
        this.scopeUri = scopeUri;
    }
}
