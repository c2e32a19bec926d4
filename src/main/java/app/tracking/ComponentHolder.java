package app.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The SDK's lifecycle components, which AdSdk2 initializes, starts and stops together. */
public final class ComponentHolder {
    public static final ComponentHolder INSTANCE = new ComponentHolder();

    public interface Component {
        void init(Context context, EventCallback callback);

        void start();

        void stop();
    }

    private final Components components = new Components();

    private ComponentHolder() {
    }

    public Components getComponents() {
        return components;
    }

    public static final class Components {
        private final List<Component> list = new ArrayList<>();

        public synchronized void add(Component component) {
            list.add(component);
        }

        public synchronized void init(Context context, EventCallback callback) {
            for (Component component : list) {
                component.init(context, callback);
            }
        }

        public synchronized void start() {
            for (Component component : list) {
                component.start();
            }
        }

        public synchronized void stop() {
            for (Component component : list) {
                component.stop();
            }
        }
    }
}
