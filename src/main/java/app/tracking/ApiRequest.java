package app.tracking;

/** What every A/B sync request carries: the server url, the app's version code, the user's token, the app id and the auth token. */
class ApiRequest {
    String url;
    final int versionCode;
    final String token;
    final String appId;
    String authToken;

    ApiRequest(String url, int versionCode, String token, String appId) {
        this.url = url;
        this.versionCode = versionCode;
        this.token = token;
        this.appId = appId;
    }
}
