package app.tracking;

/**
 * A component that lives in a host, which it reports to.
 */
public abstract class HostedComponent {
    protected final ComponentHost holder;

    HostedComponent(ComponentHost host) {
        this.holder = host;
    }
}
