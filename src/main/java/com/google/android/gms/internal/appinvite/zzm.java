package com.google.android.gms.internal.appinvite;

import app.tracking.Api2;

/**
 * The invitation API's client: the service it is bound to.
 */
final class zzm implements Api2.ApiClient {
    private final zzq service;

    zzm(zzq service) {
        this.service = service;
    }

    final zzq getService() {
        return service;
    }
}
