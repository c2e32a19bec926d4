package app.tracking;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the components registered with it and counts those that have finished initializing.
 */
public final class ComponentHost {
    private final List<InitializableComponent> components = new ArrayList<>();
    private int initializedCount;

    final void register(InitializableComponent component) {
        components.add(component);
    }

    final void onInitialized() {
        initializedCount++;
    }
}
