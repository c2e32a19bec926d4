/*
 * Drives one ad material through loading, showing and teardown, and reports each step to the
 * tracker. load() and show() wait on the ad manager and answer through the lifecycle listener.
 * showAndReport() checks the manager's status text, builds a process id and hands off to
 * showMaterial(), which fetches a view, forwards its click and close events, shows it and keeps it
 * for destroy(). The lifecycle listener is signalled by load() and show(), and the pending
 * listener by showAndReport() and showMaterial(); subclasses can change config and params by
 * overriding getConfig() and getParams().
 */
package app.tracking;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 广告材料基类，负责材料的加载、展示及相关事件上报。
 */
public abstract class BaseMaterial {

    /**
     * Holds the decoded log tag, reached through Companion.getLogTag(); ResumeMaterialController
     * uses it as a key in its params.
     */
    private static String logTag;

    public static final Companion Companion;

    static {
        logTag = StringCodec.decode("");
        Companion = new Companion();
        logTag = StringCodec.decode("");
    }

    // 已展示、待统一销毁的材料
    private final ArrayList<AdView2> retainedMaterials = new ArrayList<>();

    /**
     * An elapsed-realtime mark set in show() just before the load listener is registered; both
     * callbacks subtract it to get the load duration.
     */
    private long loadStartTime;

    public static final String getLogTag() {
        return logTag;
    }

    private MaterialCloseListener closeListener = null;

    public final void setCloseListener(MaterialCloseListener listener) {
        this.closeListener = listener;
    }

    private MaterialClickListener clickListener = null;

    public final void setClickListener(MaterialClickListener listener) {
        this.clickListener = listener;
    }

    private LifecycleListener lifecycleListener = null;

    public final LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public final void setLifecycleListener(LifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    private LifecycleListener pendingListener = null;

    public final void setPendingListener(LifecycleListener listener) {
        this.pendingListener = listener;
    }

    /**
     * Params supplied by the caller. They may be null, and in that case getParams() returns a new
     * empty map on each call.
     */
    private HashMap<String, Object> extras;

    protected final HashMap<String, Object> getExtras() {
        return this.extras;
    }

    // 广告的生命周期监听接口
    public interface LifecycleListener {
        void onShown();
        void onClosed();
    }

    /**
     * True when a material is held and it reports isLoaded() false. Otherwise the ad manager's
     * isLoaded for the config's davinci id decides, and with no held material and a null config
     * the result is false.
     */
    public  boolean isAvailable(){
        AdView2 current = material;
        boolean isAvailable = current != null && !current.isLoaded();

        if(isAvailable != true){
            ConfigModels.DavinciItem config = getConfig();
            if(config!=null){
                return SdkHost.ServiceHub.getAdManager().isLoaded(config.getDavinciId());
            }
        }

        return isAvailable;
    }

    /**
     * Returns the extras map itself rather than a copy, so entries that callers put into it, as
     * reportEvent does, stay in extras; only when extras is null is a throwaway map returned.
     */
    public HashMap<String, Object> getParams(){
        HashMap<String, Object> params = extras;
        return params == null ? new HashMap<String, Object>() : params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.extras = params;
    }

    private AdView2 material;


    /**
     * Requires a config. When the ad type equals the ready status it goes on to show(); for any
     * other status the lifecycle listener gets onShown at once.
     */
    public void load(){
        Guard.INSTANCE.requireNonNull(getConfig(), StringCodec.decode(""));

        ConfigModels.DavinciItem config = getConfig();
        if(config==null){
            throw new NullPointerException();
        }
        int davinciId = config.getDavinciId();
        SdkHost.ServiceHub.log(getClassName(), StringCodec.decode("") + davinciId + StringCodec.decode(""));

        if(Objects.equals(AdManager4.constants.getReadyStatus(), getAdType())){
            show(davinciId);
        }else{
            Companion.notifyShown(lifecycleListener);
        }
    }

    /**
     * If a material is already available, onClosed is signalled right away. Otherwise a load
     * callback is registered with the ad manager; it logs the load time and then signals onClosed
     * on success or onShown on failure.
     */
    public void show(int davinciId){

        if(this.isAvailable()){
            SdkHost.ServiceHub.log(getClassName(), StringCodec.decode("") + davinciId + StringCodec.decode(""));
            Companion.notifyClosed(lifecycleListener);
            return;
        }else {
            // The timer starts here, so the duration covers only the wait for the ad manager; for
            // example, a mark of 10000 and a callback at 12500 give 2500 ms.
            loadStartTime = SystemClock.elapsedRealtime();
            SdkHost.ServiceHub.getAdManager().addLoadListener(davinciId, new LoadCallback() {
                @Override
                public void onFinished() {
                    SdkHost.ServiceHub.log(getClassName(), StringCodec.decode("") + davinciId + StringCodec.decode(""));
                    long elapsed = SystemClock.elapsedRealtime();
                    long duration = elapsed - loadStartTime;

                    HashMap<String, Object> map = new HashMap<>();
                    map.put(StringCodec.decode(""), duration);
                    map.put(StringCodec.decode(""), StringCodec.decode(""));
                    SdkHost.ServiceHub.getTracker().logEvent(AdEventSettings.Companion.getLoadTimeEvent(), JsonUtilsKt.toJson(map));
                    // The listener is read through the getter when the callback runs, so a
                    // listener set after show() was called still gets notified.
                    Companion.notifyClosed(BaseMaterial.this.getLifecycleListener());
                }

                @Override
                public void onFailed() {
                    SdkHost.ServiceHub.log(getClassName(), StringCodec.decode("") + davinciId + StringCodec.decode(""));
                    long elapsed = SystemClock.elapsedRealtime();
                    long duration = elapsed - loadStartTime;

                    HashMap<String, Object> map = new HashMap<>();
                    map.put(StringCodec.decode(""), duration);
                    map.put(StringCodec.decode(""), StringCodec.decode(""));
                    SdkHost.ServiceHub.getTracker().logEvent(AdEventSettings.Companion.getLoadTimeEvent(), JsonUtilsKt.toJson(map));
                    Companion.notifyShown(BaseMaterial.this.getLifecycleListener());
                }
            });
        }

    }

    /**
     * Reports should-show, then proceeds to showMaterial() only when the ad manager's status text
     * equals the ready status. Any other status is recorded through reportEvent and the pending
     * listener gets onShown. The guard throws before any reporting if config is null.
     */
    public void showAndReport(){
        Guard.INSTANCE.requireNonNull(getConfig(), StringCodec.decode(""));

        ConfigModels.DavinciItem config = getConfig();

        int davinciId = config.getDavinciId();
        SdkHost.ServiceHub.log(getClassName(), StringCodec.decode("") + davinciId + StringCodec.decode(""));

        // 事件上报
        SdkHost.ServiceHub.getTracker().reportShouldShow(davinciId, getParams());

        // 生成 processId
        String processId = ProcessUtil.INSTANCE.md5(SdkHost.ServiceHub.getAppKey() + StringCodec.decode("") + System.currentTimeMillis());

        // 按广告类型处理
        String tag = getAdType();

        if(Objects.equals(AdManager4.constants.getReadyStatus(), tag)){
            // 携带 processId 上报
            SdkHost.ServiceHub.getTracker().reportShouldShow(davinciId, getParams(), processId);
        }else{
            // The status text itself is recorded as the value of the report.
            reportEvent(tag);
            BaseMaterial.Companion.notifyShown(pendingListener);
            return;
        }

        showMaterial(davinciId, processId);


    }

    /**
     * Adds the config's davinci id and the given value to the params map and logs them as the
     * report event. When extras is non-null these keys are written into extras itself and remain
     * for later reports. A non-null config is required.
     */
    private void reportEvent(String getAdType) {

            HashMap<String,Object> map = getParams();
            map.put(StringCodec.decode(""),getConfig().getDavinciId());
            map.put(StringCodec.decode(""),getAdType);
        SdkHost.ServiceHub.getTracker().logEvent(
                AdEventSettings.Companion.getReportEvent(),
                (Map)map
                        );
    }

    // 展示材料，并上报展示、点击与关闭事件
    public void showMaterial(int davinciId,String tag){
        SdkHost.ServiceHub.log(getClassName(), StringCodec.decode("") + davinciId + StringCodec.decode(""));
        AdView2 current = this.material;
        // A held material counts as usable when isLoaded() is false, and it is reused. Otherwise
        // any held material is destroyed and a new view is requested by davinci id.
        if(current != null && !current.isLoaded()){
            // 已有可用材料，直接使用
        }else {
            // 材料已失效，先销毁
            if(this.material!= null && this.material.isLoaded()){
                this.material.destroy();
                this.material = null;
            }
            SdkHost.ServiceHub.log(getClassName(), StringCodec.decode("") + davinciId + StringCodec.decode(""));
            // 重新创建材料
            this.material = SdkHost.ServiceHub.getAdManager().getView(davinciId);
        }
        // 材料不可用时上报并结束
        if(material == null || this.material.isLoaded()){
            SdkHost.ServiceHub.log(getClassName(), StringCodec.decode("") + davinciId + StringCodec.decode(""));

            // Separate report values tell a missing view apart from one that came back with
            // isLoaded() true. In both cases the view is destroyed and dropped, and the pending
            // listener gets onShown.
            if(this.material == null){
                reportEvent(StringCodec.decode(""));
            }else {
                reportEvent(StringCodec.decode(""));
            }
            if (material != null) {
                material.destroy();
            }
            this.material = null;
            Companion.notifyShown(pendingListener);
            return;

        }else {
            AdView2 materialView = this.material;
            attachMaterial(materialView);
            // 各种事件的监听器设置
            // 1.点击监听
            MaterialClickListener clickListener = new MaterialClickListener() {
                @Override
                public void onMaterialClick() {
                    // Logs the click with the tag, which is the process id when called from
                    // showAndReport, before passing it on to the outside click listener if one is
                    // set.
                    AdEventLogger.EventLoggerDefaults.logClick(
                            SdkHost.ServiceHub.getTracker(),
                            davinciId,
                            getParams(),
                            tag,
                            null, 8, null
                    );
                    if(BaseMaterial.this.clickListener != null){
                        BaseMaterial.this.clickListener.onMaterialClick();
                    }
                }
            };
            // 2. 关闭监听
            MaterialCloseListener closeListener = new MaterialCloseListener() {
                @Override
                public void onMaterialClose() {
                    AdEventLogger.EventLoggerDefaults.logClose(
                            SdkHost.ServiceHub.getTracker(),
                            davinciId,
                            getParams(),
                            tag,
                            null, 8, null
                    );
                    if(BaseMaterial.this.closeListener!= null){
                        BaseMaterial.this.closeListener.onMaterialClose();
                    }
                }
            };

            this.material.setMaterialListener(clickListener);
            this.material.addAdListener(closeListener);

            // 显示material
            this.material.showAd();

            //显示上报
            AdEventLogger.EventLoggerDefaults.logShow(
                    SdkHost.ServiceHub.getTracker(),
                    davinciId,
                    getParams(),
                    tag,
                    null, 8, null
            );

            // On success the pending listener gets onClosed, the opposite of the failure branch
            // above, which uses onShown.
            Companion.notifyClosed(pendingListener);
            // 生命周期接口
            onMaterialAttached(Objects.requireNonNull(this.material));

            // Native data and container materials are not kept. Every other shown material is held
            // until destroy() releases it.
            if(!(this.material instanceof NativeAdData) && !(material instanceof AdContainer)){
                retainedMaterials.add(material);
            }

            // Dropping the reference makes the next showMaterial() or isAvailable() see no held
            // material, so a new view is requested each time.
            this.material = null;
        }
        // This line is reached only on the success path, because the failure branch returns.
        SdkHost.ServiceHub.log(getClassName(), StringCodec.decode("") + davinciId + StringCodec.decode(""));

    }

    // 材料展示后的钩子，子类可覆写
    protected void onMaterialAttached(AdView2 material){
    }
    // 材料展示前的钩子
    protected final void attachMaterial( AdView2 material) {
    }

    /**
     * Returns the ad manager's status text. load(), showAndReport() and
     * ResumeMaterialController.trackShow() compare it against the ready status.
     */
    public String getAdType(){
        return SdkHost.ServiceHub.getAdManager().getStatusText();
    }
    public ConfigModels.DavinciItem getConfig(){
        return this.config;
    }
    public void setConfig(ConfigModels.DavinciItem config){
        this.config = config;
    }
    private ConfigModels.DavinciItem config;

    /**
     * Copies the retained list and clears it first, so each material is destroyed once and the
     * list ends up empty even if a destroy throws. Failures are printed and the loop goes on.
     */
    public final void destroy(){
        ArrayList<AdView2> materialsCopy = new ArrayList<>(retainedMaterials);
        retainedMaterials.clear();

        for(AdView2 material : materialsCopy){
            try {
                if(material!=null){
                    material.destroy();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public static final class Companion {
        private Companion() {}

        public final String getLogTag() {
            return BaseMaterial.getLogTag();
        }

        /**
         * Null-safe signal helpers: with a null listener the signal is simply dropped.
         */
        public final void notifyShown(LifecycleListener listener) {
            if (listener != null) {
                listener.onShown();
            }
        }

        public final void notifyClosed(LifecycleListener listener) {
            if (listener != null) {
                listener.onClosed();
            }
        }
    }

    /**
     * Returns the runtime subclass's simple name, which serves as the log tag for every log line
     * in this class.
     */
    public final String getClassName() {
        String simpleName = this.getClass().getSimpleName();
        return simpleName;
    }
}
