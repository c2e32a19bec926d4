package app.tracking;

/** The crash core's bridge for the reports' callers; it holds the kit. */
class JsBridgeInvoker {
    private final CrashReporter2 kit;

    JsBridgeInvoker(CrashReporter2 kit) {
        this.kit = kit;
    }
}
