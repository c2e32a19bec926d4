// Stand-in for Google Play services' SignInButtonConfig (a sign-in service, not rebuilt): a sign-in button's size, colours and scopes.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

public final class SignInButtonConfig {
    private final int versionCode;
    private final int buttonSize;
    private final int colorScheme;
    private final Scope[] scopes;

    public SignInButtonConfig(int versionCode, int buttonSize, int colorScheme, Scope[] scopes) {
        this.versionCode = versionCode;
        this.buttonSize = buttonSize;
        this.colorScheme = colorScheme;
        this.scopes = scopes;
    }
}
