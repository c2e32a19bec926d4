// Stand-in for MoPub's native rendering helper (the network is not rebuilt here): the privacy icon has no image here, so the view is only made to open the link.
package com.mopub.nativeads;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

public class NativeRendererHelper {

    public static void addPrivacyInformationIcon(ImageView view, String imageUrl, String clickThroughUrl) {
        if (view == null || clickThroughUrl == null) {
            return;
        }
        view.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }
}
