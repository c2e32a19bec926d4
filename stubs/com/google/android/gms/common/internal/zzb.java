// Stand-in for Google Play services' connection info (kept with the other stand-ins of play-services-basement; the project names it zzb): a bundle and the features it offers.
package com.google.android.gms.common.internal;

import android.os.Bundle;

import com.google.android.gms.common.Feature;

public final class zzb {
    private final Bundle params;
    private final Feature[] features;

    public zzb(Bundle params, Feature[] features) {
        this.params = params;
        this.features = features;
    }
}
