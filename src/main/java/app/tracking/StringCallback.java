package app.tracking;

public interface StringCallback {
    void onEvent(String str);
}
