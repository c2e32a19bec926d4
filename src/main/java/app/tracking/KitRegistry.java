package app.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/** The registered kits, looked up by class; with() registers and starts them. */
public final class KitRegistry {
    private static final Map<Class<?>, AppContext> kits = new ConcurrentHashMap<>();

    private final ExecutorService executor = ExecutorFactory.create(StringDecoder.decode(""));
    private final AppInfo2 appInfo;

    private KitRegistry(Context context) {
        this.appInfo = new AppInfo2(context);
    }

    public static void with(Context context, AppContext... toStart) {
        Context app = context.getApplicationContext();
        KitRegistry registry = new KitRegistry(app);
        List<AppContext> all = new ArrayList<>();
        for (AppContext kit : toStart) {
            if (kit instanceof KitProvider) {
                all.addAll(((KitProvider) kit).getKits());
            }
            all.add(kit);
        }
        for (AppContext kit : all) {
            kits.put(kit.getClass(), kit);
        }
        for (AppContext kit : all) {
            kit.start(app, registry);
        }
    }

    public static <T extends AppContext> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }

    public static Logger2 getLogger() {
        return Logger2.getLogger();
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    AppInfo2 getAppInfo() {
        return appInfo;
    }
}
