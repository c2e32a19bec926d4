/*
 * Presents an AdResponse6 through the NativeAdRenderer getters, each of which reads one field of
 * the response. canShow hooks clicks on the bound view through a ClickListener. load hands this
 * wrapper to AdEventReporter, and onReset forwards to the response's onClick. Cached entries
 * expire after 15 minutes.
 */
package app.tracking;

import android.content.Context;
import android.view.View;

import java.util.concurrent.TimeUnit;

public final class NativeBannerAdWrapper extends NativeAdRenderer {
    private final AdResponse6 adData;

    public NativeBannerAdWrapper(AdResponse6 adData) {
        Checks.checkParameter(adData, StringDecoder.decode(""));
        this.adData = adData;
    }

    public static final AdResponse6 getAdData(NativeBannerAdWrapper wrapper) {
        return wrapper.adData;
    }

    @Override
    public String getCallToAction() {
        AdResponse6.ImageInfo img = adData.mainImage;
        return img != null ? img.url : null;
    }

    @Override
    public String getTitle() {
        AdResponse6.ImageInfo img = adData.iconImage;
        return img != null ? img.url : null;
    }

    @Override
    public String getIconUrl() {
        return adData.description;
    }

    @Override
    public String getImageUrl() {
        return adData.iconUrl;
    }

    @Override
    public float getAspectRatio() {
        // Divides the icon image's width by its height; for example, 300 by 150 gives 2.0. A
        // missing image or a height of zero or less falls back to the base ratio, which avoids
        // dividing by zero.
        AdResponse6.ImageInfo img = adData.iconImage;
        if (img != null && img.height > 0) {
            return (float) img.width / img.height;
        } else {
            return super.getAspectRatio();
        }
    }

    @Override
    public String getBody() {
        return adData.title;
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode34();
    }

    @Override
    public long getCacheTimeout() {
        return TimeUnit.MINUTES.toMillis(15);
    }

    @Override
    public boolean canShow(Context context, View bindView) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        Checks.checkParameter(bindView, StringDecoder.decode(""));
        // Each call installs a new ClickListener on the view, replacing any earlier one, and
        // clicks then take ClickListener's wrapper path. Always returns true.
        bindView.setOnClickListener(new ClickListener(this));
        return true;
    }

    @Override
    public void load() {
        AdEventReporter.INSTANCE.report(this);
    }

    @Override
    public void onCtaClick() {
    }

    @Override
    public void onReset() {
        this.adData.onClick();
    }
}
