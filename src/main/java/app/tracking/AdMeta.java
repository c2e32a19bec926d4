/*
 * Read-only description of one ad: display texts, image and icon URLs, click and landing URLs,
 * source and package names, a tracker, and flags for video and installable ads. isAvailable is
 * checked against a Context.
 */
package app.tracking;

import android.content.Context;

public interface AdMeta {
    boolean isAvailable(Context context);

    String getBrand();

    String getAdId();

    String getTitle();

    String getDescription();

    String getButtonText();

    String getImageUrl();

    String getIconUrl();

    String getRating();

    String getCategory();

    NameProvider getTracker();

    String getLandingUrl();

    String getClickUrl();

    String getSourceName();

    String getPackageName();

    boolean isVideo();

    boolean isInstallable();
}
