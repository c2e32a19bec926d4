package app.tracking;

/** {@link LazyDelegate} under the name its callers use. */
public interface lrp extends LazyDelegate {
}
