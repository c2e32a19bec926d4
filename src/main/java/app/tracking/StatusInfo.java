package app.tracking;

import org.json.JSONException;
import org.json.JSONObject;

/** What the landing page screen shows of an ad: its label, and whether it is enabled and visible. */
public class StatusInfo {
    public String label;
    public boolean enabled;
    public boolean visible;

    /** The JSON ConsentParser reads back, as the landing page screen gets it in its intent. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), label);
            json.put(StringDecoder.decode(""), enabled);
            json.put(StringDecoder.decode(""), visible);
        } catch (JSONException e) {
            AdLogger2.printError(e);
        }
        return json.toString();
    }
}
