/*
 * Plain holder for an application's id, channel and secret strings.
 */
package app.tracking;

public class AppInfo {

    public String appId;
    public String channel;
    public String appSecret;

}
