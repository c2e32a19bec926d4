/*
 * Launch parameters for one URL: no headers or JS interfaces, a do-nothing DefaultCallback, the
 * device id as user id, and an activation state read from ActivationManager on every isActivated
 * call.
 */
package app.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class CustomTabsRequest implements CustomTabsLauncher.LaunchParams {
    private final String url;
    private String overrideUrl;

    public CustomTabsRequest(String str) {
        Checks.checkParameter(str, StringDecoder.decode("F0EN"));
        this.url = str;
    }

    @Override
    public Map<String, Object> getHeaders() {
        // Each call returns a new empty map, so changes made by a caller never carry over.
        return new HashMap<String, Object>();
    }

    @Override
    public Map<String, Object> getJsInterfaces() {
        return new HashMap<String, Object>();
    }

    @Override
    public WebCallback getWebCallback() {
        return new DefaultCallback();
    }

    @Override
    public String getUserId() {
        return SdkHost.ServiceHub.getDeviceId();
    }

    @Override
    public String getUrl() {
        // Prefers overrideUrl when it is set; otherwise returns the URL given at construction.
        if (overrideUrl != null) {
            return overrideUrl;
        } else {
            return url;
        }
    }

    @Override
    public boolean isActivated() {
        return ActivationManager.INSTANCE.isActivated(SdkHost.ServiceHub.getContext());
    }
}
