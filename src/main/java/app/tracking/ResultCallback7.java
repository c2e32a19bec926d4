package app.tracking;

/** What the activation service answered: the token (as the error's message), or why there is none. */
public interface ResultCallback7 {
    void onResult(ApiError apiError);
}
