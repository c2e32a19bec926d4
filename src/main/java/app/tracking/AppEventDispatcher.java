/*
 * Sends install and uninstall notifications about an ad presenter to every registered listener in
 * the process. The listener lists are static, so registrations made through the single INSTANCE
 * are shared process-wide. Each dispatch builds one info object from the presenter's ad id and its
 * model's index. It then walks the matching list in registration order and passes each listener
 * the result of calling copy() on that info.
 */
package app.tracking;

import com.gardavio.android.armada.sdk.ArmadaInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppEventDispatcher {
    /**
     * A start listener goes into two lists, and the install list is the one that makes it receive
     * onInstalled.
     */
    public final void addStartListener(StartListener listener) {
        Checks.checkParameter(listener, StringDecoder.decode(""));
        AppEventDispatcher.listeners.add(listener);
        AppEventDispatcher.installListeners.add(listener);
    }

    public final void dispatchInstalled(BaseAdPresenter app) {
        Checks.checkParameter(app, StringDecoder.decode(""));
        ArmadaInfo info = ArmadaInfoBuilder.INSTANCE.buildInfo(app);
        // This is a plain ArrayList iterator, so registering a listener from inside a callback
        // makes the next call to next() throw ConcurrentModificationException.
        Iterator<InstallListener> iterator = installListeners.iterator();
        while (iterator.hasNext()) {
            InstallListener listener = iterator.next();
            listener.onInstalled(app, info.copy());
        }
    }

    public final void dispatchUninstalled(BaseAdPresenter app) {
        Checks.checkParameter(app, StringDecoder.decode(""));
        ArmadaInfo info = ArmadaInfoBuilder.INSTANCE.buildInfo(app);
        Iterator<UninstallListener> iterator = uninstallListeners.iterator();
        while (iterator.hasNext()) {
            UninstallListener listener = iterator.next();
            listener.onUninstalled(app, info.copy());
        }
    }

    private AppEventDispatcher() {
    }

    public static final AppEventDispatcher INSTANCE = new AppEventDispatcher();
    private static final ArrayList<StartListener> listeners = new ArrayList<>();
    private static final ArrayList<InstallListener> installListeners = new ArrayList<>();
    private static final ArrayList<UninstallListener> uninstallListeners = new ArrayList<>();

    public interface InstallListener {
        void onInstalled(BaseAdPresenter adPresenter, ArmadaInfo armadaInfo);
    }

    public interface UninstallListener {
        void onUninstalled(BaseAdPresenter adPresenter, ArmadaInfo armadaInfo);
    }

    public interface StartListener extends InstallListener {
    }

    public static final class ArmadaInfoBuilder {
        /**
         * The name comes from the presenter's ad id and the type from its ad model's index.
         * Nothing else is filled in.
         */
        public final ArmadaInfo buildInfo(BaseAdPresenter app) {
            Checks.checkParameter(app, StringDecoder.decode(""));
            ArmadaInfo result = new ArmadaInfo();
            result.setName(app.getAdId());
            result.setType(app.getAdModel().getIndex());
            return result;
        }

        private ArmadaInfoBuilder() {
        }

        public static final ArmadaInfoBuilder INSTANCE = new ArmadaInfoBuilder();
    }
}
