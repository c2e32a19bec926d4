/*
 * Plain data holder grouping an endpoint, a slot id, app info, a response and ad info.
 */
package app.tracking;

public class AdConfig6 {
    public EndpointHolder endpoint;
    public String slotId;
    public AppInfo appInfo;
    public AdResponse3 response;
    public AdInfo3 adInfo;
}
