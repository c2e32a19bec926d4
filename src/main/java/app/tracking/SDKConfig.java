package app.tracking;

import android.text.TextUtils;

import java.util.List;

/** The remote config the hub hands out: the ad material slots the app preloads and shows. */
public final class SDKConfig {
    public static final Companion Companion = new Companion();
    private MaterialConfig material;

    public MaterialConfig getMaterial() {
        return material;
    }

    public static final class MaterialConfig {
        private DavinciItem enterskip;
        private DavinciItem exit;
        private DavinciItem enter;
        private DavinciItem resume;
        private List<DavinciItem> others;

        public DavinciItem getEnterskip() {
            return enterskip;
        }

        public DavinciItem getExit() {
            return exit;
        }

        public DavinciItem getEnter() {
            return enter;
        }

        public DavinciItem getResume() {
            return resume;
        }

        public List<DavinciItem> getOthers() {
            return others;
        }
    }

    /** One material slot: its id, its kind (a {@link SlotType} name) and how it loads. */
    public static final class DavinciItem {
        private int davinciId;
        private String type;
        private String loadCount;
        private String bannerSize;

        public int getDavinciId() {
            return davinciId;
        }

        public String getType() {
            return type;
        }

        public String getLoadCount() {
            return loadCount;
        }

        public String getBannerSize() {
            return bannerSize;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public boolean isValid(DavinciItem item) {
            return item != null && item.getDavinciId() != 0 && !TextUtils.isEmpty(item.getType());
        }
    }
}
