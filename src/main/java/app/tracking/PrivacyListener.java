package app.tracking;

import java.util.Map;

/** The app's side of the privacy manager: what consent switches on and where its events and links go. */
public interface PrivacyListener {
    void setEnabled(boolean value);

    void setPersonalized(boolean value);

    void trackEvent(String type, String subType, String extra);

    void trackEventWithParams(String type, String subType, Map<String, ? extends Object> params);

    String getUserId();

    LocaleUrls getPrimaryConfig();

    LocaleUrls getSecondaryConfig();
}
