/*
 * Supplies the app id and app secret that configure reporting, as handed to SamplingSdk by
 * EventReporterImpl.setAppInfo.
 */
package app.tracking;

public interface AppInfo3 {

    String getAppId();

    String getAppSecret();

}
