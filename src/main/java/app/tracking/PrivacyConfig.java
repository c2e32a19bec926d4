/*
 * Describes a privacy setup: its id, countries, GDPR support and region URL choice.
 */
package app.tracking;

public interface PrivacyConfig {

    String getId();

    AdCountry[] getCountrys();

    boolean supportGDPR();

    String getRegionURL(LocaleUrls urls);

}
