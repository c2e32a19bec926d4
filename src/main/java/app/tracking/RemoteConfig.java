package app.tracking;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's remote config, as the hub hands it out ({@code getRemoteConfig()}, {@code getRemote()},
 * {@code getConfig()}), with its models. {@code SDKConfig}, {@code RemoteConfig2} and
 * {@code ConfigModels} are other names of it.
 */
public class RemoteConfig {
    private String appId;
    private String pkg;
    private ArrayList<String> packageList;
    private MaterialConfig material;
    private EndpointConfig endpointConfig;
    private Trust trust;
    private SwitchConfig init;
    private DpConfig dp;
    private SdkConfig.AbTestConfig abtest;

    public String getAppId() {
        return appId;
    }

    public String getPkg() {
        return pkg;
    }

    /** The signing keys the APK may carry; null skips the signature check. */
    public ArrayList<String> getPackageList() {
        return packageList;
    }

    public MaterialConfig getMaterial() {
        return material;
    }

    public EndpointConfig getEndpointConfig() {
        return endpointConfig;
    }

    public TrustConfig getTrust() {
        return trust;
    }

    public SwitchConfig getInit() {
        return init;
    }

    public DpConfig getDp() {
        return dp;
    }

    public SdkConfig.AbTestConfig getAbtest() {
        return abtest;
    }

    /** The material (own ad) slots: splash with skip, exit, enter, resume, and the others. */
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

    /** One material slot. */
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

        public void setType(String type) {
            this.type = type;
        }

        public String getLoadCount() {
            return loadCount;
        }

        public String getBannerSize() {
            return bannerSize;
        }
    }

    public static final class DpConfig {
        private String dpType;

        public String getDpType() {
            return dpType;
        }
    }

    /** The init switches. */
    public static final class SwitchConfig {
        private boolean emulatorDisabledOpa;
        private boolean anticheat;

        public boolean getEmulatorDisabledOpa() {
            return emulatorDisabledOpa;
        }

        public boolean getAnticheat() {
            return anticheat;
        }
    }

    /** The certificate the SDK's own HTTPS trusts, and its key pins. */
    public static final class Trust implements TrustConfig {
        private String pathType;
        private String filePath;
        private String password;
        private boolean disableForDebug;
        private String[] pinHashes;
        private long pinExpiryMillis;

        @Override
        public String getPathType() {
            return pathType;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public String getPassword() {
            return password;
        }

        @Override
        public boolean getDisableForDebug() {
            return disableForDebug;
        }

        @Override
        public String[] getPinHashes() {
            return pinHashes == null ? new String[0] : pinHashes;
        }

        @Override
        public long getPinExpiryMillis() {
            return pinExpiryMillis;
        }

        @Override
        public String getKeyStorePassword() {
            return password;
        }

        @Override
        public InputStream openKeyStore() {
            Context context = SdkHost.serviceHub.getContext();
            try {
                if (SslHelper.SOURCE_ASSET.equals(pathType)) {
                    return context.getAssets().open(filePath);
                }
                if (SslHelper.SOURCE_FILES.equals(pathType)) {
                    return new FileInputStream(new File(context.getFilesDir(), filePath));
                }
                return new FileInputStream(filePath);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
