/*
 * Singleton that supplies the Android Context through a ContextProvider that callers can replace.
 * It starts with NullContextProvider, so getContext returns null and isAvailable is false until
 * setProvider installs a provider that returns a context.
 */
package app.tracking;

import android.content.Context;

public class ContextHolder {

    private ContextProvider provider;

    static class ContextHolderInstance {
        private static ContextHolder INSTANCE = new ContextHolder();
    }

    private ContextHolder() {
        provider = new NullContextProvider();
    }


    public static ContextHolder getInstance() {
        return ContextHolderInstance.INSTANCE;
    }


    public static Context getContext() {
        return ContextHolderInstance.INSTANCE.provider.getContext();
    }


    public void setProvider(ContextProvider provider) {
        this.provider = provider;
    }

    public static boolean isAvailable() {
        return ContextHolderInstance.INSTANCE.provider.getContext() != null;
    }

}
