package app.tracking;

public class DefaultFactory implements TouchDataSource {
}
