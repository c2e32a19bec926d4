/*
 * Activity that loads a URL passed in its launch intent into a WebAdView and shows that view as
 * its content. start stores the URL under a decoded key, and onCreate reads it back under a key
 * decoded the same way. The callback's onProgress only defers to the adapter. onCreate calls
 * loadContent and then stopLoading before setting the content view, and onDestroy calls goBack on
 * the view.
 */
package com.android.cms.ads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.tracking.PlayerListenerAdapter;
import app.tracking.WebAdView;
import app.tracking.StringDecoder;

public class MraidVideoActivity extends Activity {
    private WebAdView mraidView;
    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, MraidVideoActivity.class);
        intent.putExtra(StringDecoder.decode(""), url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra(StringDecoder.decode(""));

        mraidView = new WebAdView(this);
        mraidView.setCallback(new PlayerListenerAdapter() {
            @Override
            public void onProgress(int i) {
                super.onProgress(i);
            }
        });
        mraidView.loadContent(url, "");
        mraidView.stopLoading();
        setContentView(mraidView.getView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mraidView.goBack();
    }
}
