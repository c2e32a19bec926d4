/*
 * Singleton MaterialRegistry that Companion.init creates and registers with SdkHost.Host. It hands
 * out the shared launch, resume and splash-counter material objects, and keeps an enabled flag
 * that isShowing reads back. canShow decides whether an activity qualifies by looking up its
 * simple class name in a string-array resource. release records a first-open event through
 * SdkHost's tracker.
 */
package app.tracking;

import android.app.Activity;

import com.dorvitec.business.func.material.enterskip.SplashCounterMaterial;
import com.dorvitec.business.func.material.resume.ResumeMaterial;

/**
 * 冷启动管理传递数据的工具类，用于管理闪屏物品相关的状态和数据。
 *
 */
public final class SplashPolicy implements MaterialRegistry {

    private static volatile SplashPolicy instance;

    public static final Companion Companion = new Companion(null);

    private boolean enabled;

    /**
     * Public and set from outside; getStore passes an unset value to Checks.throwUninit.
     */
    public FragmentSupplier store;

    private SplashPolicy() {
    }

    public SplashPolicy(ConstructorMarker marker) {
        this();
    }

    public static final SplashPolicy getInstance() {
        return instance;
    }

    public static final void setInstance(SplashPolicy newInstance) {
        instance = newInstance;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isShowing() {
        // Returns the value last given to setEnabled; it is false until then.
        return enabled;
    }

    public FragmentSupplier getStore() {
        FragmentSupplier store = this.store;
        if (store == null) {
            Checks.throwUninit(StringDecoder.decode(""));
        }
        return store;
    }

    @Override
    public void release() {
        // Releasing the registry records a first-open event.
        SdkHost.INSTANCE.getTracker().trackFirstOpen();
    }

    @Override
    public SessionConfig getAdController() {
        return SessionConfig.Companion.getInstance();
    }

    @Override
    public ResumeMaterialController getResumeController() {
        return ResumeMaterialController.Companion.getInstance();
    }

    @Override
    public ResumeMaterial getResumeMaterial() {
        return ResumeMaterial.companion.get();
    }

    @Override
    public SplashCounterMaterial getSplashCounter() {
        return SplashCounterMaterial.Companion.getInstance();
    }

    @Override
    public boolean canShow(Activity activity) {
        Checks.checkParam(activity, StringDecoder.decode(""));
        // Uses the simple name, so the package is ignored: an activity class named MainActivity
        // matches the entry "MainActivity". The match is exact and case-sensitive.
        String className = activity.getClass().getSimpleName();
        // The list is read from resources on every call; an empty array makes canShow return
        // false.
        String[] activityList = activity.getResources().getStringArray(R.array.fluyt_activity_list);
        for (String name : activityList) {
            if (className.equals(name)) {
                return true;
            }
        }
        return false;
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked creation like PushManager2's; host.setRegistry runs on every call, even
         * when the instance already existed.
         */
        public final void init() {
            SdkHost.Host host = SdkHost.Host.INSTANCE;
            SplashPolicy instance = SplashPolicy.getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = SplashPolicy.getInstance();
                    if (instance == null) {
                        instance = new SplashPolicy((ConstructorMarker) null);
                        SplashPolicy.setInstance(instance);
                    }
                }
            }

            host.setRegistry(instance);
        }
    }
}
