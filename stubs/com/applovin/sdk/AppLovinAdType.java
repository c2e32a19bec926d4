// Stand-in for AppLovin's SDK (not served by a registry): the ad types, named by their labels.
package com.applovin.sdk;

public class AppLovinAdType {
    public static final AppLovinAdType REGULAR = new AppLovinAdType("REGULAR");
    public static final AppLovinAdType INCENTIVIZED = new AppLovinAdType("INCENTIVIZED");
    public static final AppLovinAdType NATIVE = new AppLovinAdType("NATIVE");

    private final String label;

    private AppLovinAdType(String label) {
        this.label = label;
    }

    public static AppLovinAdType fromString(String label) {
        for (AppLovinAdType type : new AppLovinAdType[]{INCENTIVIZED, NATIVE}) {
            if (type.label.equalsIgnoreCase(label)) {
                return type;
            }
        }
        return REGULAR;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
