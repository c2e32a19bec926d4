// Stand-in for Google Play services' Status (play-services-basement's constructors that the project calls are not public there): a call's outcome.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

import app.tracking.StatusCreator;
import app.tracking.shared.base.Outcome;

public final class Status implements Outcome {
    public static final StatusCreator CREATOR = new StatusCreator();

    private final int versionCode;
    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    public Status(int versionCode, int statusCode, String statusMessage, PendingIntent resolution) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public Status(int statusCode, String statusMessage) {
        this(1, statusCode, statusMessage, null);
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
