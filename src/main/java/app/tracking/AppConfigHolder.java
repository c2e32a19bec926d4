/*
 * Extends the common payload with an app-info object serialized under the "app" key.
 */
package app.tracking;

public class AppConfigHolder extends CommonPayload {

    @JsonKey(name = "app")
    protected AppInfo4 settings = new AppInfo4();

}
