// Stand-in for Google Play services' GoogleApiActivity (the project calls its intent factory www, which the served library lacks): it starts a connection error's resolution and hands its result back.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class GoogleApiActivity extends Activity {
    private static final String EXTRA_RESOLUTION = GoogleApiActivity.class.getName() + ".resolution";
    private static final String EXTRA_ERROR_CODE = GoogleApiActivity.class.getName() + ".errorCode";

    /** The intent that starts the resolution for the error stored under the code. */
    public static Intent www(Context context, PendingIntent resolution, int errorCode, boolean notify) {
        return new Intent(context, GoogleApiActivity.class)
                .putExtra(EXTRA_RESOLUTION, resolution)
                .putExtra(EXTRA_ERROR_CODE, errorCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PendingIntent resolution = getIntent().getParcelableExtra(EXTRA_RESOLUTION);
        try {
            startIntentSenderForResult(resolution.getIntentSender(), 1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException | RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
