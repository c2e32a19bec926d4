package app.tracking;

/** What the application's {@code createFactory()} hands the SDK. */
public interface TouchDataSource {
}
