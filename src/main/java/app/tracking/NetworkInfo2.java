/*
 * Holds a network's display name, identifier and installed flag, all fixed at construction.
 */
package app.tracking;

import android.content.Context;

/**
 * 处理网络信息
 */
public class NetworkInfo2 {
    private final String networkName;
    private final String identifier;
    private final boolean installed;

    NetworkInfo2(String name, String identifier, Context context) {
        // Removes every occurrence of a fixed substring to form the display name; the installed
        // check uses the unchanged name.
        this.networkName = name.replace(Strings.decode(""), "");
        this.identifier = identifier;
        // Worked out once here; isInstalled never checks again.
        this.installed = DeviceUtils3.hasPermission(name, context);
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public boolean isInstalled() {
        return this.installed;
    }

    public String getNetworkName() {
        return this.networkName;
    }
}
