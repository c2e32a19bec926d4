package app.tracking;

/**
 * listener for the setup result of
 * {@link BillingManager#startConnection(InitListener)}
 * */
public interface InitListener {
    /**
     * @param resultCode the response code
     * */
    void onInitFinished(int resultCode);
}
