package app.tracking;

/** 0 for a success status (2xx), 1 otherwise. */
final class HttpStatus {
    private HttpStatus() {
    }

    static int check(int statusCode) {
        return statusCode / 100 == 2 ? 0 : 1;
    }
}
