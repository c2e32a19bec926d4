/*
 * Logs each received push token and passes it on to PushCallbacks.dispatchToken.
 */
package app.tracking;

class PushCallbacks2 {
    final PushCallbacks owner;

    PushCallbacks2(PushCallbacks owner) {
        this.owner = owner;
    }

    void onToken(String token) {
        Logger9.logDebug(PushCallbacks.logTag, StringDecoder.decode("seqf0JOZ36bBwLu+X1YYWKpWL.XC/+V+iG4q3/rN0HiqE0C91ZU=") + token);
        PushCallbacks.dispatchToken(token);
    }
}
