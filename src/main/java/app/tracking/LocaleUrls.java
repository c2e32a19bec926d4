package app.tracking;

/**
 * Supplies the privacy policy, user agreement and support page URLs.
 */
public interface LocaleUrls {

    String getPrivacyPolicyUrl();

    String getUserAgreementUrl();

    String getSupportUrl();

}
