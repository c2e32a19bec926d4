/*
 * Lets callers receive activity lifecycle events by subclassing an abstract listener instead of
 * implementing Application.ActivityLifecycleCallbacks. The constructor resolves the Application
 * from any Context and, on API 14 or later, creates a LifecycleRegistrar. register wraps each
 * listener in a new callbacks object, registers that object with the Application and records it.
 * unregister removes every recorded callback. Below API 14 there is no registrar, so register
 * returns false and unregister does nothing.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityTracker3 {

    private final Application application;
    /**
     * Null below API 14, where the platform has no lifecycle callbacks, so both public methods
     * check it first.
     */
    private LifecycleRegistrar registrar;

    /**
     * Every hook has an empty body, so a subclass overrides only the events it needs.
     */
    public static abstract class LifecycleListener {
        public void onCreated(Activity activity, Bundle bundle) {
        }

        public void onDestroyed(Activity activity) {
        }

        public void onPaused(Activity activity) {
        }

        public void onResumed(Activity activity) {
        }

        public void onSaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onStarted(Activity activity) {
        }

        public void onStopped(Activity activity) {
        }
    }


    public ActivityTracker3(Context context) {
        // Going through getApplicationContext means an Activity or Service context still gives the
        // single Application whose callbacks list is shared.
        Application application = (Application) context.getApplicationContext();
        this.application = application;
        if (Build.VERSION.SDK_INT >= 14) {
            this.registrar = new LifecycleRegistrar(application);
        }
    }


    /**
     * Registering the same listener twice creates two separate wrappers, so that listener then
     * receives every event twice.
     */
    public boolean register(LifecycleListener lifecycleListener) {
        LifecycleRegistrar lifecycleRegistrar = this.registrar;
        return lifecycleRegistrar != null && lifecycleRegistrar.register(lifecycleListener);
    }


    /**
     * Detaches the callbacks of every listener registered so far; a single listener cannot be
     * removed on its own.
     */
    public void unregister() {
        if (this.registrar != null) {
            this.registrar.unregisterAll();
        }
    }

    static class LifecycleRegistrar {

        /**
         * Holds the exact wrapper objects handed to the Application, so unregisterAll can pass the
         * same instances back.
         */
        private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet();

        private final Application application;

        LifecycleRegistrar(Application application) {
            this.application = application;
        }

        private void unregisterAll() {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : this.callbacks) {
                this.application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        }

        private boolean register(final LifecycleListener lifecycleListener) {
            if (this.application != null) {
                final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        lifecycleListener.onCreated(activity, bundle);
                    }


                    @Override
                    public void onActivityStarted(Activity activity) {
                        lifecycleListener.onStarted(activity);
                    }


                    @Override
                    public void onActivityResumed(Activity activity) {
                        lifecycleListener.onResumed(activity);
                    }


                    @Override
                    public void onActivityPaused(Activity activity) {
                        lifecycleListener.onPaused(activity);
                    }


                    @Override
                    public void onActivityStopped(Activity activity) {
                        lifecycleListener.onStopped(activity);
                    }


                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        lifecycleListener.onSaveInstanceState(activity, bundle);
                    }


                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        lifecycleListener.onDestroyed(activity);
                    }
                };
                this.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
                this.callbacks.add(activityLifecycleCallbacks);
                return true;
            }
            return false;
        }
    }
}
