package app.tracking;

public interface Action {
    void run();
}
