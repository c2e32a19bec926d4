/*
 * A singleton material for the exit slot. It takes its config lazily from remote config, builds a
 * fresh params map on each call and can reload itself after a delay. showDelayed() posts a refresh
 * that loads only when nothing is available, and show() cancels any pending refresh before running
 * the base show logic. trackShow() does the reporting half of showAndReport() without showing
 * anything.
 */
package app.tracking;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Objects;

/**
 * 恢复材料控制器类，负责处理恢复材料的显示和 fragment 管理。
 */
public final class ResumeMaterialController extends BaseMaterial {

    public static final Companion Companion = new Companion();

    /**
     * Created without a Looper argument, so it posts to the Looper of whichever thread first
     * initializes this class; that thread must have one.
     */
    private static final Handler handler = new Handler();

    private static volatile ResumeMaterialController instance = null;
    private static final ResumeMaterialController shared;

    static {
        // Class initialization runs once, so shared is assigned exactly once and getInstance()
        // never returns null.
        ResumeMaterialController current = ResumeMaterialController.instance;
        if (current == null) {
            synchronized (Companion) {
                current = ResumeMaterialController.instance;
                if (current == null) {
                    ResumeMaterialController instance = new ResumeMaterialController();
                    ResumeMaterialController.instance = instance;
                    current = instance;
                }
            }
        }
        shared = current;
    }

    private boolean visible = false;

    /**
     * The default delay exposed through getDelayMillis(). showDelayed() uses the delay it is
     * given, not this value.
     */
    private long delayMillis = 1500L;

    private FragmentProvider fragmentProvider = null;

    /**
     * 延时触发：材料仍不可用时重新加载。
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ResumeMaterialController.this.isAvailable()) {
                ResumeMaterialController.this.load();
            }
        }
    };

    /**
     * Fragment 提供者接口。
     */
    public interface FragmentProvider {
        Fragment getFragment();
    }

    /**
     * 返回单例引用。
     */
    public static final ResumeMaterialController getInstance() {
        return ResumeMaterialController.shared;
    }

    // 私有构造，单例
    private ResumeMaterialController() {
    }

    /**
     * This field is separate from the base class's private config. Base methods reach it only
     * because they call getConfig().
     */
    private ConfigModels.DavinciItem config;

    @Override
    public  void setConfig(ConfigModels.DavinciItem value){
        config = value;
    }

    @Override
    public ConfigModels.DavinciItem getConfig() {
        // Resolved on the first call and then cached. It is the remote exit item if one is
        // present, otherwise a new item with only its type set. Later remote config changes are
        // not picked up until setConfig() replaces the value.
        if(config == null){
            ConfigModels.MaterialConfig material = SdkHost.ServiceHub.getRemoteConfig().getMaterial();
            if (material != null && material.getExit() != null) {
                ConfigModels.MaterialConfig current = SdkHost.ServiceHub.getRemoteConfig().getMaterial();
                config = current != null ? current.getExit() : null;
            } else {
                ConfigModels.DavinciItem exit = new ConfigModels.DavinciItem();
                exit.setType(StringCodec.decode(""));
                config = exit;
            }
        }
        return config;
    }
    @Override
    public HashMap<String, Object> getParams(){
        // Builds a fresh map on each call: the log tag entry, then an entry chosen by the ad
        // controller's reporting state, then extras copied on top, so extras win on duplicate
        // keys. Because this is a copy, reportEvent's additions do not persist here.
        HashMap<String, Object> baseParams = new HashMap<>();
        baseParams.put(BaseMaterial.Companion.getLogTag(), StringCodec.decode(""));
        if(SdkHost.ServiceHub.getServices().getAdController().isReporting()){
            baseParams.put(StringCodec.decode(""), StringCodec.decode(""));
        }else{
            baseParams.put(StringCodec.decode(""), StringCodec.decode(""));
        }

        if(super.getExtras()!=null){
            baseParams.putAll(super.getExtras());
        }
        return baseParams;
    }

    @Override
    public void setParams(HashMap<String, Object> params) {
        super.setParams(params);
    }

    public final Fragment getFragment() {


        Fragment fragment = null;
        if (this.fragmentProvider != null) {
            FragmentProvider provider = this.fragmentProvider;
            fragment = provider.getFragment();
        }
        return fragment;
    }

    @Override
    public void show(int davinciId) {
        // Cancels any refresh queued by showDelayed(), so it cannot trigger a load() after this
        // explicit show.
        handler.removeCallbacks(refreshRunnable);
        super.show(davinciId);
    }

    public final void showDelayed(long delay) {
        // Each call queues another run. Earlier queued runs stay pending until they fire or show()
        // removes them all.
        handler.postDelayed(refreshRunnable, delay);
    }

    public final void trackShow() {
        // There is no guard here as in the base class; getConfig() fills in a default item when
        // remote config has none.
        ConfigModels.DavinciItem configItem = getConfig();

        int davinciId = configItem.getDavinciId();

        SdkHost.ServiceHub.getTracker().reportShouldShow(davinciId, getParams());

        // 获取广告类型
        String adType = getAdType();

        // Uses the same process id recipe as showAndReport(); here the id is only reported and
        // never used to show anything.
        String processId = ProcessUtil.INSTANCE.md5(SdkHost.ServiceHub.getAppKey() + StringCodec.decode("") + System.currentTimeMillis());

        if (Objects.equals(AdManager4.constants.getReadyStatus(), adType)) {
            SdkHost.ServiceHub.getTracker().reportShouldShow(davinciId, getParams(), processId);
        }
    }

    /**
     * 伴生对象
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * 从外部获取实例的入口。
         */
        public final ResumeMaterialController getInstance() {
            return ResumeMaterialController.getInstance();
        }
    }

    public final boolean isVisible(){

        return visible;
    }
    public final long getDelayMillis(){
        return delayMillis;
    }
}
