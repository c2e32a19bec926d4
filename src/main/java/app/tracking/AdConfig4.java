/*
 * Holds ad configuration that Gson reads from JSON. Each SerializedName key maps a JSON field onto
 * a private field, and a getter reads it back. The top level carries global switches such as enc,
 * auto_cache, serial_load and enable_head_bidding, and two arrays of InfoGroup: the primary
 * info_list and backup_info_list. Each InfoGroup bundles a timeout, refill and priority flags, and
 * an array of PlatformConfig, one per platform entry with its id, cache time, show and click
 * pacing, eCPM value and no-fill limits. No field has a setter, so values come only from
 * deserialization. Keys absent from the JSON leave the Java defaults: false, 0 or null.
 */
package app.tracking;

import com.google.gson.annotations.SerializedName;

public final class AdConfig4 {
    @SerializedName("enc")
    private boolean enc;
    @SerializedName("data")
    private String data;
    @SerializedName("version")
    private String version;
    /**
     * Gson fills this int field and rejects a fractional JSON number for it.
     */
    @SerializedName("ad_config_id")
    private int adConfigId;
    @SerializedName("auto_cache")
    private boolean autoCache;
    /**
     * Kept as a string, like rb_limit below, so any numeric reading of it is up to the caller.
     */
    @SerializedName("rb_time")
    private String rbTime;
    @SerializedName("rb_limit")
    private String rbLimit;
    @SerializedName("preload_image")
    private boolean preloadImage;
    /**
     * Either array is null when its key is missing, so callers must check before iterating.
     */
    @SerializedName("info_list")
    private InfoGroup[] infoList;
    @SerializedName("backup_info_list")
    private InfoGroup[] backupInfoList;
    @SerializedName("serial_load")
    private boolean serialLoad;
    @SerializedName("enable_head_bidding")
    private boolean enableHeadBidding;
    @SerializedName("trans_back")
    private String transBack;
    @SerializedName("exp_tag")
    private String expTag;

    public final String getTransBack() {
        return this.transBack;
    }

    public final String getExpTag() {
        return this.expTag;
    }

    public final boolean isEnableHeadBidding() {
        return this.enableHeadBidding;
    }

    public final int getAdConfigId() {
        return this.adConfigId;
    }

    public final boolean isAutoCache() {
        return this.autoCache;
    }

    public final String getRbTime() {
        return this.rbTime;
    }

    public final String getRbLimit() {
        return this.rbLimit;
    }

    public final boolean isPreloadImage() {
        return this.preloadImage;
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller that changes its elements
     * changes this config.
     */
    public final InfoGroup[] getInfoList() {
        return this.infoList;
    }

    public final InfoGroup[] getBackupInfoList() {
        return this.backupInfoList;
    }

    public final boolean isSerialLoad() {
        return this.serialLoad;
    }

    public final boolean isEnc() {
        return this.enc;
    }

    public final String getData() {
        return this.data;
    }

    /**
     * One entry of info_list or backup_info_list, built by Gson from a JSON object with the keys
     * below.
     */
    public static final class InfoGroup {
        public static final Companion Companion = new Companion(null);
        private static final int DEFAULT_LIMIT = 3;
        @SerializedName("auto_refill")
        private boolean autoRefill;
        @SerializedName("follow_priority")
        private boolean followPriority;
        @SerializedName("platform_list")
        private PlatformConfig[] platformList;
        /**
         * A plain int with no unit or range enforced here; a missing key yields 0.
         */
        @SerializedName("timeout")
        private int timeout;

        public final boolean isFollowPriority() {
            return this.followPriority;
        }

        public final boolean isAutoRefill() {
            return this.autoRefill;
        }

        public final int getTimeout() {
            return this.timeout;
        }

        /**
         * Returns the stored array, or null when platform_list was absent.
         */
        public final PlatformConfig[] getPlatformList() {
            return this.platformList;
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Describes one platform entry inside an InfoGroup's platform_list. Besides its Gson-mapped
     * fields it holds six static string keys. The static block sets them, and they are exposed
     * both through static getters and through the Accessor stored in Companion.
     */
    public static final class PlatformConfig {
        public static final Accessor Companion;
        private static String KEY_1;
        private static String KEY_2;
        private static String KEY_3;
        private static String KEY_4;
        private static String KEY_5;
        private static String KEY_6;
        @SerializedName("platform")
        private String platform;
        @SerializedName("platform_id")
        private String platformId;
        @SerializedName("cache_time")
        private int cacheTime;
        @SerializedName("interval")
        private int interval;
        @SerializedName("click_interval")
        private int clickInterval;
        @SerializedName("frequency")
        private int frequency;
        @SerializedName("click_frequency")
        private int clickFrequency;
        /**
         * A double field, so Gson accepts both integer and fractional JSON numbers here.
         */
        @SerializedName("furion_ecpm")
        private double furionEcpm;
        @SerializedName("rb_participator")
        private boolean rbParticipator;
        @SerializedName("no_fill_forbid_hours")
        private int noFillForbidHours;
        @SerializedName("no_fill_forbid_times")
        private int noFillForbidTimes;
        /**
         * Returned directly by getClickView; null when click_view is absent.
         */
        @SerializedName("click_view")
        private String[] clickView;

        public final String getPlatform() {
            return this.platform;
        }

        public final String getPlatformId() {
            return this.platformId;
        }

        public final int getCacheTime() {
            return this.cacheTime;
        }

        public final int getInterval() {
            return this.interval;
        }

        public final int getFrequency() {
            return this.frequency;
        }

        public final int getClickInterval() {
            return this.clickInterval;
        }

        public final int getClickFrequency() {
            return this.clickFrequency;
        }

        public final double getFurionEcpm() {
            return this.furionEcpm;
        }

        public final boolean isRbParticipator() {
            return this.rbParticipator;
        }

        public final String[] getClickView() {
            return this.clickView;
        }

        public final int getNoFillForbidHours() {
            return this.noFillForbidHours;
        }

        public final int getNoFillForbidTimes() {
            return this.noFillForbidTimes;
        }

        static {
            // Each key is assigned before Companion is created and again after it, so the values
            // that stay are those from the second group of calls.
            KEY_1=StringDecoder.decode("");
            KEY_2=StringDecoder.decode("");
            KEY_3=StringDecoder.decode("");
            KEY_4=StringDecoder.decode("");
            KEY_5=StringDecoder.decode("");
            KEY_6=StringDecoder.decode("");
            Companion=new Accessor(null);
            KEY_1=StringDecoder.decode("");
            KEY_2=StringDecoder.decode("");
            KEY_3=StringDecoder.decode("");
            KEY_4=StringDecoder.decode("");
            KEY_5=StringDecoder.decode("");
            KEY_6=StringDecoder.decode("");
        }

        /**
         * Instance-side view of the static keys. Each getter delegates to the matching static
         * getter, so it always sees what the static block last stored.
         */
        public static final class Accessor {
            private Accessor() {
            }

            public Accessor(DefaultConstructorMarker marker) {
                this();
            }

            public final String getKey1() {
                return PlatformConfig.getKey1();
            }

            public final String getKey2() {
                return PlatformConfig.getKey2();
            }

            public final String getKey3() {
                return PlatformConfig.getKey3();
            }

            public final String getKey4() {
                return PlatformConfig.getKey4();
            }

            public final String getKey5() {
                return PlatformConfig.getKey5();
            }

            public final String getKey6() {
                return PlatformConfig.getKey6();
            }
        }

        public static final String getKey6() {
            return KEY_6;
        }

        public static final String getKey3() {
            return KEY_3;
        }

        public static final String getKey2() {
            return KEY_2;
        }

        public static final String getKey1() {
            return KEY_1;
        }

        public static final String getKey4() {
            return KEY_4;
        }

        public static final String getKey5() {
            return KEY_5;
        }
    }
}
