package app.tracking;

/** The placeholders UrlSigner fills in a tracking url: time, random number, error code, user, token. */
public enum UrlParam {
    a, b, c, d, e
}
