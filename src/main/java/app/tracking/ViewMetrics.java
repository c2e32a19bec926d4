/*
 * Builds and compares JSON snapshots of view rectangles. Pixel values are converted to
 * density-independent units, and nodes nest through a child array. Each node may also carry an id,
 * another string field and an id list. putSize stores a screen size: the real display on API 17
 * and up, otherwise the furthest extent of the node's children. isSameSnapshot compares two trees
 * field by field and then recursively through their children.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMetrics {
    /**
     * The field names that sameRects compares.
     */
    private static String[] keys = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Starts as the system display density, and init replaces it with the context's density. For
     * example, 300 px at density 2.0 gives 150.
     */
    static float density = Resources.getSystem().getDisplayMetrics().density;

    static float toDp(int pixels) {
        return pixels / density;
    }

    /**
     * Values go through toDp first. JSONObject.put rejects non-finite numbers; in that case the
     * error is logged and the partly filled object is still returned.
     */
    public static JSONObject toRectJson(int x, int y, int w, int h) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), toDp(x));
            data.put(StringDecoder.decode(""), toDp(y));
            data.put(StringDecoder.decode(""), toDp(w));
            data.put(StringDecoder.decode(""), toDp(h));
        } catch (JSONException e) {
            SdkLogger.logError(StringDecoder.decode(""), e);
        }
        return data;
    }

    private static WindowManager windowManager;

    public static void init(Context context) {
        // A null context leaves density and windowManager unchanged. Until init runs with a
        // context, measureContent on API 17 and up reports 0 by 0.
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;
            windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        }
    }

    public static void putSize(JSONObject json) {
        Size content = measureContent(json);
        try {
            json.put(StringDecoder.decode(""), content.width);
            json.put(StringDecoder.decode(""), content.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static Size measureContent(JSONObject json) {
        float width = 0;
        float height = 0;
        // On API 17 and up the size is the real display size in dp and json is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (windowManager != null) {
                Point point = new Point(0, 0);
                windowManager.getDefaultDisplay().getRealSize(point);
                width = toDp(point.x);
                height = toDp(point.y);
            }
        } else {
            // On older versions the size is the furthest right and bottom edges among the direct
            // children. For example, children at x 10 w 100 and x 50 w 80 give a width of max(110,
            // 130) = 130.
            JSONArray array = json.optJSONArray(StringDecoder.decode(""));
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; ++i) {
                    JSONObject data = array.optJSONObject(i);
                    if (data != null) {
                        double x = data.optDouble(StringDecoder.decode(""));
                        double y = data.optDouble(StringDecoder.decode(""));
                        double w = data.optDouble(StringDecoder.decode(""));
                        double h = data.optDouble(StringDecoder.decode(""));
                        width = (float) Math.max(width, x + w);
                        height = (float) Math.max(height, y + h);
                    }
                }
            }
        }
        return new Size(width, height);
    }

    /**
     * Holds an immutable width and height, in dp.
     */
    static class Size {
        final float width;
        final float height;

        Size(float w, float h) {
            width = w;
            height = h;
        }
    }

    public static void putId(JSONObject json, String elementId) {
        try {
            // Replaces any earlier value under this field; failures are logged, not thrown.
            json.put(StringDecoder.decode(""), elementId);
        } catch (JSONException e) {
            SdkLogger.logError(StringDecoder.decode(""), e);
        }
    }

    public static void putString(JSONObject json, String elementId) {
        try {
            json.put(StringDecoder.decode(""), elementId);
        } catch (JSONException e) {
            SdkLogger.logError(StringDecoder.decode(""), e);
        }
    }

    public static void putValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // The key is included in the logged message when the put fails.
            SdkLogger.logError(StringDecoder.decode("") + key + StringDecoder.decode(""), e);
        }
    }

    public static void putIds(JSONObject json, List<String> keys) {
        // Builds a fresh array in list order, which replaces any id list the node already had.
        JSONArray array = new JSONArray();
        for (String key : keys) {
            array.put(key);
        }
        try {
            json.put(StringDecoder.decode(""), array);
        } catch (JSONException e) {
            SdkLogger.logError(StringDecoder.decode(""), e);
        }
    }

    public static boolean isSameSnapshot(JSONObject json, JSONObject other) {
        // Two nulls count as equal and one null as unequal. Otherwise the checks run in this order
        // and stop at the first difference: rectangle fields, identity string, id list, then the
        // children recursively.
        if (json == null && other == null) {
            return true;
        } else if (json == null || other == null) {
            return false;
        }
        if (!sameRects(json, other)) {
            return false;
        }
        if (!sameIdentity(json, other)) {
            return false;
        }
        if (!sameChildIds(json, other)) {
            return false;
        }
        if (!sameChildren(json, other)) {
            return false;
        }
        return true;
    }

    private static boolean sameIdentity(JSONObject json, JSONObject other) {
        // A missing field reads as an empty string, so missing and empty are treated alike.
        String id = json.optString(StringDecoder.decode(""), "");
        String otherId = other.optString(StringDecoder.decode(""), "");
        return id.equals(otherId);
    }

    private static boolean sameChildren(JSONObject json, JSONObject other) {
        JSONArray array = json.optJSONArray(StringDecoder.decode(""));
        JSONArray otherArray = other.optJSONArray(StringDecoder.decode(""));
        if (array == null && otherArray == null) {
            return true;
        }
        // If only one side has an array, sameLength returns false before the loop can touch a null
        // array.
        if (!sameLength(array, otherArray)) {
            return false;
        }
        // Children are compared by position, so the same children in a different order count as
        // different.
        for (int i = 0; i < array.length(); ++i) {
            JSONObject sub = array.optJSONObject(i);
            JSONObject otherSub = otherArray.optJSONObject(i);
            if (!isSameSnapshot(sub, otherSub)) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameChildIds(JSONObject json, JSONObject other) {
        JSONArray ids = json.optJSONArray(StringDecoder.decode(""));
        JSONArray otherIds = other.optJSONArray(StringDecoder.decode(""));
        if (ids == null && otherIds == null) {
            return true;
        }
        if (!sameLength(ids, otherIds)) {
            return false;
        }
        // The comparison depends on order, and missing entries read as empty strings.
        for (int i = 0; i < ids.length(); ++i) {
            String id = ids.optString(i, "");
            String otherId = otherIds.optString(i, "");
            if (!id.equals(otherId)) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameRects(JSONObject json, JSONObject other) {
        // Each field must hold equal numbers on both sides.
        for (String key : keys) {
            double value = json.optDouble(key);
            double otherValue = other.optDouble(key);
            if (value != otherValue) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only whether the arrays exist and match in size; the callers compare the contents.
     */
    private static boolean sameLength(JSONArray array, JSONArray otherArray) {
        if (array == null && otherArray == null) {
            return true;
        } else if (array == null || otherArray == null) {
            return false;
        }
        int length = array.length();
        int otherLength = otherArray.length();
        if (length != otherLength) {
            return false;
        }
        return true;
    }

    public static void appendChild(JSONObject json, JSONObject sub) {
        try {
            JSONArray array = json.optJSONArray(StringDecoder.decode(""));
            // The array is created on first use, so a node with no children has no array rather
            // than an empty one.
            if (array == null) {
                array = new JSONArray();
                json.put(StringDecoder.decode(""), array);
            }
            array.put(sub);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
