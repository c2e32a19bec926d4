/*
 * Records a view's class name, screen position and size in pixels, and serializes them to JSON in
 * density-independent units. Companion.fromView fills an instance from a View. toJson converts
 * each coordinate through toDp, which caches the display density in a static field shared by every
 * instance.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewRegion {
    private String viewClassName;
    private int left;
    private int top;
    private int width;
    private int height;

    public static final Companion Companion = new Companion(null);
    /**
     * 0 means not yet resolved. toDp retries the lookup on each call until a context yields a
     * nonzero density.
     */
    private static float cachedDensity = 0.0f;

    public static final class Companion {
        private Companion() {}

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final ViewRegion fromView(View view) {
            Checks.checkNotNullParameter(view, StringCodec.decode(""));
            int[] loc = new int[2];
            // Fills loc with the view's x and y on the whole screen, not relative to its parent. A
            // view not yet laid out reports 0 width and height.
            view.getLocationOnScreen(loc);
            ViewRegion region = new ViewRegion();
            region.setClassName(view.getClass().getName());
            region.setLeft(loc[0]);
            region.setTop(loc[1]);
            region.setWidth(view.getWidth());
            region.setHeight(view.getHeight());
            return region;
        }
    }

    public final void setClassName(String className) {
        this.viewClassName = className;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // org.json removes a key whose value is null, so if setClassName was never called, the
            // class-name entry is missing from the output.
            object.put(StringCodec.decode(""), viewClassName);
            object.put(StringCodec.decode(""), toDp(left));
            object.put(StringCodec.decode(""), toDp(top));
            object.put(StringCodec.decode(""), toDp(width));
            object.put(StringCodec.decode(""), toDp(height));
        } catch (JSONException e) {
            // A JSONException is only printed, and the object is returned with the entries put
            // before the failure.
            e.printStackTrace();
        }
        return object;
    }

    // Converts pixels to density-independent units; falls back to raw pixels when density is unknown.
    private double toDp(int px) {
        // Density is looked up once and kept for every later call and instance. A null context
        // leaves it at 0, so the next call tries again.
        if (cachedDensity == 0.0f) {
            Context ctx = ContextHolder.getContext();
            if (ctx != null) {
                Resources res = ctx.getResources();
                Checks.checkNotNullExpressionValue(res, StringCodec.decode(""));
                cachedDensity = res.getDisplayMetrics().density;
            }
        }
        float density = cachedDensity;
        // Float division, then widening: density 2.0 and px 300 give 150.0, and density 2.75 and
        // px 11 give 4.0. While density is still 0, the raw pixel count is returned as a double.
        return density > 0.0f ? (double) (px / density) : px;
    }
}
