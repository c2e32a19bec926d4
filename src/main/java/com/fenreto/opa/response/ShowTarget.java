/*
 * Groups every condition that a push can target: app name, version, package, channel, device info,
 * language, manufacturer, recommended channel, server region, API level, two parallel cc_/rc_
 * groups, VIP flag, ads version and SDK version. Plain Dimension fields carry include and exclude
 * lists, while ComparableDimension fields also carry range bounds. That is why the versions, API
 * level and release entries use ComparableDimension. The object only carries data: it is built
 * from JSON or a Parcel and read through getters, with no matching logic of its own.
 */
package com.fenreto.opa.response;

import android.os.Parcelable;

import app.tracking.JsonKey;

public class ShowTarget implements Parcelable {

    /**
     * A field whose JSON key is missing stays null, and writeParcelable and readParcelable carry
     * that null across, so callers of every getter must be ready for null.
     */
    @JsonKey(name = "app_name")
    private Dimension appName;
    @JsonKey(name = "app_version")
    private ComparableDimension appVersion;
    @JsonKey(name = "package_name")
    private Dimension packageName;
    @JsonKey(name = "channel_code")
    private Dimension channelCode;
    @JsonKey(name = "device_info")
    private Dimension deviceInfo;
    @JsonKey(name = "language")
    private Dimension language;
    /**
     * The JSON key is "manufacture" while the field and getter say manufacturer. The key must keep
     * matching the payload.
     */
    @JsonKey(name = "manufacture")
    private Dimension manufacturer;
    @JsonKey(name = "recommend_channel")
    private Dimension recommendChannel;
    /**
     * Filled from the JSON key "server" even though the field is named region. Changing the key
     * would stop this field from being parsed.
     */
    @JsonKey(name = "server")
    private Dimension region;
    @JsonKey(name = "api_level")
    private ComparableDimension apiLevel;
    /**
     * The cc_ and rc_ fields form two parallel groups of manufacture, version and release. Only
     * the release entries in each group allow range bounds.
     */
    @JsonKey(name = "cc_manufacture")
    private Dimension ccManufacture;
    @JsonKey(name = "cc_version")
    private Dimension ccVersion;
    @JsonKey(name = "cc_release")
    private ComparableDimension ccRelease;
    @JsonKey(name = "rc_manufacture")
    private Dimension rcManufacture;
    @JsonKey(name = "rc_version")
    private Dimension rcVersion;
    @JsonKey(name = "rc_release")
    private ComparableDimension rcRelease;
    /**
     * Held as include and exclude lists rather than a boolean, so VIP matching compares string
     * values.
     */
    @JsonKey(name = "is_vip")
    private Dimension isVip;
    @JsonKey(name = "ads_version")
    private ComparableDimension adsVersion;
    @JsonKey(name = "sdk_version")
    private ComparableDimension sdkVersion;

    /**
     * Performs nineteen nested reads in the same order that writeToParcel writes them. Each
     * readParcelable uses the loader of the declared type. To add a field, insert it at the same
     * position in both methods, or every later field is misread.
     */
    protected ShowTarget(android.os.Parcel in) {
        appName = in.readParcelable(Dimension.class.getClassLoader());
        appVersion = in.readParcelable(ComparableDimension.class.getClassLoader());
        packageName = in.readParcelable(Dimension.class.getClassLoader());
        channelCode = in.readParcelable(Dimension.class.getClassLoader());
        deviceInfo = in.readParcelable(Dimension.class.getClassLoader());
        language = in.readParcelable(Dimension.class.getClassLoader());
        manufacturer = in.readParcelable(Dimension.class.getClassLoader());
        recommendChannel = in.readParcelable(Dimension.class.getClassLoader());
        region = in.readParcelable(Dimension.class.getClassLoader());
        apiLevel = in.readParcelable(ComparableDimension.class.getClassLoader());
        ccManufacture = in.readParcelable(Dimension.class.getClassLoader());
        ccVersion = in.readParcelable(Dimension.class.getClassLoader());
        ccRelease = in.readParcelable(ComparableDimension.class.getClassLoader());
        rcManufacture = in.readParcelable(Dimension.class.getClassLoader());
        rcVersion = in.readParcelable(Dimension.class.getClassLoader());
        rcRelease = in.readParcelable(ComparableDimension.class.getClassLoader());
        isVip = in.readParcelable(Dimension.class.getClassLoader());
        adsVersion = in.readParcelable(ComparableDimension.class.getClassLoader());
        sdkVersion = in.readParcelable(ComparableDimension.class.getClassLoader());
    }

    /**
     * writeParcelable records each nested object's class name ahead of its contents, and the
     * reader uses that name to know which type to create. A null field is written as null and
     * restored as null.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeParcelable(appName, flags);
        dest.writeParcelable(appVersion, flags);
        dest.writeParcelable(packageName, flags);
        dest.writeParcelable(channelCode, flags);
        dest.writeParcelable(deviceInfo, flags);
        dest.writeParcelable(language, flags);
        dest.writeParcelable(manufacturer, flags);
        dest.writeParcelable(recommendChannel, flags);
        dest.writeParcelable(region, flags);
        dest.writeParcelable(apiLevel, flags);
        dest.writeParcelable(ccManufacture, flags);
        dest.writeParcelable(ccVersion, flags);
        dest.writeParcelable(ccRelease, flags);
        dest.writeParcelable(rcManufacture, flags);
        dest.writeParcelable(rcVersion, flags);
        dest.writeParcelable(rcRelease, flags);
        dest.writeParcelable(isVip, flags);
        dest.writeParcelable(adsVersion, flags);
        dest.writeParcelable(sdkVersion, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires a public static field with exactly this name to recreate ShowTarget from a
     * Parcel.
     */
    public static final Creator<ShowTarget> CREATOR = new Creator<ShowTarget>() {
        @Override
        public ShowTarget createFromParcel(android.os.Parcel in) {
            return new ShowTarget(in);
        }

        @Override
        public ShowTarget[] newArray(int size) {
            return new ShowTarget[size];
        }
    };

    public Dimension getAppName() {
        return appName;
    }

    public ComparableDimension getAppVersion() {
        return appVersion;
    }

    public Dimension getPackageName() {
        return packageName;
    }

    public Dimension getChannelCode() {
        return channelCode;
    }

    public Dimension getDeviceInfo() {
        return deviceInfo;
    }

    public Dimension getLanguage() {
        return language;
    }

    public Dimension getManufacturer() {
        return manufacturer;
    }

    public Dimension getRecommendChannel() {
        return recommendChannel;
    }

    public Dimension getRegion() {
        return region;
    }

    public ComparableDimension getApiLevel() {
        return apiLevel;
    }

    public Dimension getCcManufacture() {
        return ccManufacture;
    }

    public Dimension getCcVersion() {
        return ccVersion;
    }

    public ComparableDimension getCcRelease() {
        return ccRelease;
    }

    public Dimension getRcManufacture() {
        return rcManufacture;
    }

    public Dimension getRcVersion() {
        return rcVersion;
    }

    public ComparableDimension getRcRelease() {
        return rcRelease;
    }

    public Dimension getIsVip() {
        return isVip;
    }

    public ComparableDimension getAdsVersion() {
        return adsVersion;
    }

    public ComparableDimension getSdkVersion() {
        return sdkVersion;
    }
}
