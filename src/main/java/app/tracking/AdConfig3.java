package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;

/** An ad's app target: the package it opens when installed, the link it opens and the urls it reports to. */
public class AdConfig3 {
    public String id;
    public String primaryUrl;
    public ArrayList<String> urls;

    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(primaryUrl);
    }
}
