package app.tracking;

public interface Backend {
}
