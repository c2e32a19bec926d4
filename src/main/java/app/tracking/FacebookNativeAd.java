/*
 * Adapts a Facebook NativeAd to NativeAdRenderer. It exposes the ad's texts, image URLs and cover
 * aspect ratio, registers a view for interaction and hooks the AdChoices link onto an attached
 * view. createOverlay and getOrCreateMediaView share one lazily built MediaViewHolder, so the
 * overlay shown and the MediaView registered with the ad are the same object. load destroys the
 * native ad, and onCtaClick unregisters the view from it.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.internal.api.NativeAdImageApi;

import java.lang.reflect.Field;

public final class FacebookNativeAd extends NativeAdRenderer {
    /**
     * Stays null until createOverlay or canShow first runs, and is then reused.
     */
    private MediaViewHolder mediaHolder;
    private final NativeAd nativeAd;

    public FacebookNativeAd(final NativeAd nativeAd) {
        Intrinsics.checkParameter(nativeAd, StringDecoder.decode(""));
        this.nativeAd = nativeAd;
    }

    @Override
    public float getAspectRatio() {
        final NativeAdBase.Image adCoverImage = this.nativeAd.getAdCoverImage();
        float n;
        // The ratio is height over width, so a 1200x628 cover gives about 0.523. A missing cover,
        // or one with a size of zero or below, uses the superclass value.
        if (adCoverImage != null && adCoverImage.getWidth() > 0 && adCoverImage.getHeight() > 0) {
            n = adCoverImage.getHeight() / (float) adCoverImage.getWidth();
        }
        else {
            n = super.getAspectRatio();
        }
        return n;
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode1();
    }

    @Override
    public String getIconUrl() {
        // Returns null when the ad has no icon or its URL cannot be read.
        final NativeAdBase.Image adIcon = this.nativeAd.getAdIcon();
        String extractImageUrl;
        if (adIcon != null) {
            extractImageUrl = this.extractImageUrl(adIcon);
        }
        else {
            extractImageUrl = null;
        }
        return extractImageUrl;
    }

    @Override
    public String getBody() {
        final String adBodyText = this.nativeAd.getAdBodyText();
        Intrinsics.checkValue(adBodyText, StringDecoder.decode(""));
        return adBodyText;
    }

    @Override
    public String getTitle() {
        return this.nativeAd.getAdHeadline();
    }

    @Override
    public String getCallToAction() {
        return this.nativeAd.getAdCallToAction();
    }

    @Override
    public String getImageUrl() {
        final NativeAdBase.Image adCoverImage = this.nativeAd.getAdCoverImage();
        String extractImageUrl;
        if (adCoverImage != null) {
            extractImageUrl = this.extractImageUrl(adCoverImage);
        }
        else {
            extractImageUrl = null;
        }
        return extractImageUrl;
    }

    // the image URL is only reachable through a private field of the image
    private final String extractImageUrl(final NativeAdBase.Image image) {
        // Returns null when the field is missing, cannot be accessed or holds null. Reflection
        // errors are printed rather than thrown.
        String s = null;
        try {
            final Field declaredField = NativeAdBase.Image.class.getDeclaredField(StringDecoder.decode(""));
            declaredField.setAccessible(true);
            final Object value = declaredField.get(image);
            if (value != null) {
                s = ((NativeAdImageApi)value).getUrl();
            }
            return s;
        }
        catch (NoSuchFieldException ex) {
            ex.printStackTrace();
            return s;
        }
        catch (IllegalAccessException ex2) {
            ex2.printStackTrace();
            return s;
        }
    }

    @Override
    public AdViewHolder2 createOverlay(final Context context) {
        Intrinsics.checkParameter(context, StringDecoder.decode(""));
        // An existing holder is reused, so the context passed in a later call is ignored.
        if (this.mediaHolder == null) {
            this.mediaHolder = new MediaViewHolder(context);
        }
        return (AdViewHolder2)this.mediaHolder;
    }

    private final MediaView getOrCreateMediaView(final Context context) {
        final MediaViewHolder mediaViewHolder = this.mediaHolder;
        if (mediaViewHolder == null) {
            // The new holder is stored, so a later createOverlay returns the same MediaView that
            // was registered.
            return (this.mediaHolder = new MediaViewHolder(context)).getMediaView();
        }
        return mediaViewHolder.getMediaView();
    }

    @Override
    public boolean canShow(final Context context, final View view) {
        Intrinsics.checkParameter(context, StringDecoder.decode(""));
        Intrinsics.checkParameter(view, StringDecoder.decode(""));
        try {
            // A NullPointerException thrown during registration is printed, and the ad is reported
            // as not showable.
            this.nativeAd.registerViewForInteraction(view, this.getOrCreateMediaView(context));
            return true;
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void onViewAttached(final View view) {
        Intrinsics.checkParameter(view, StringDecoder.decode(""));
        final String adChoicesLinkUrl = this.nativeAd.getAdChoicesLinkUrl();
        final Context appContext = AdSdk.instance.getAppContext();
        // The listener is attached only when both the link and the app context exist. It replaces
        // any click listener already on the view, so a tap anywhere on it opens the AdChoices
        // link.
        if (!TextUtils.isEmpty((CharSequence)adChoicesLinkUrl) && appContext != null) {
            view.setOnClickListener((View.OnClickListener)new AdChoicesClickListener(adChoicesLinkUrl, appContext));
        }
    }

    @Override
    public void load() {
        try {
            // A NullPointerException from destroy is printed and ignored.
            this.nativeAd.destroy();
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCtaClick() {
        try {
            // Any exception from unregisterView is printed and ignored.
            this.nativeAd.unregisterView();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Owns one MediaView built from the context passed at creation. isEnabled always returns
     * false, show does nothing, and release destroys the MediaView.
     */
    final class MediaViewHolder implements AdViewHolder2
    {
        private final MediaView mediaView;

        public MediaViewHolder(final Context context) {
            Intrinsics.checkParameter(context, StringDecoder.decode(""));
            this.mediaView = new MediaView(context);
        }

        public final MediaView getMediaView() {
            return this.mediaView;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public void release() {
            this.mediaView.destroy();
        }

        @Override
        public View getView() {
            return (View)this.mediaView;
        }

        @Override
        public void show() {
        }
    }
}
