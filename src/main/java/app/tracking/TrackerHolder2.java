/*
 * Creates one JsonConverter on the first getInstance call and returns that same instance on later
 * calls.
 */
package app.tracking;

public class TrackerHolder2 {

    private static JsonConverter instance = null;

    public static JsonConverter getInstance(){
        if (instance == null) {
            instance = new JsonConverter();
        }
        return instance;
    }
}
