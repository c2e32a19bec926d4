package app.tracking;

import java.util.Collection;

/** A kit that bundles other kits: the registry registers and starts those too. */
public interface KitProvider {
    Collection<? extends AppContext> getKits();
}
