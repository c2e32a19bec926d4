package app.tracking;

/** A request for a slot's cms ads; the listener hears the parsed answer or why there is none. */
public interface AdRequest2 {
    void setCallback(AdType2 type);

    void setListener(ResultListener listener);

    void start(String appId, String slotId, String requestId, String token);

    interface ResultListener {
        void onError(WrappedException exception);

        void onSuccess(AdInfo2 response);
    }
}
