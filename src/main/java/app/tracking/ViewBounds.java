/*
 * Screen geometry of views: measureBounds reads a view's on-screen position and size,
 * screenCoveragePercent compares that area with the display, and collectRegions lists the bounds
 * of later-drawn views that overlap a given view.
 */
package app.tracking;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import java.util.ArrayList;
import org.json.JSONArray;

public class ViewBounds {
    public int screenX;
    public int screenY;
    public int width;
    public int height;

    private static float cachedScale = 0;

    /**
     * Returns -1 when the view or application is null or any step throws. For example, a 540x960
     * view on a 1080x1920 display gives 518400*100/2073600 = 25, with integer division truncating.
     */
    public static int screenCoveragePercent(final View view) {
        int percent = -1;
        if (view != null && ActivityTracker8.application!=null){
            try{
                ViewBounds viewBounds = measureBounds(view);
                WindowManager wm = (WindowManager) ActivityTracker8.application.getSystemService(StringDecoder.decode(""));
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                int screenArea = displayMetrics.heightPixels * displayMetrics.widthPixels;
                int viewArea = viewBounds.height * viewBounds.width;
                percent = (viewArea * 100) / screenArea;
            }catch (Exception e){
            }
        }
        return percent;
    }

    public int getLeft() {
        return screenX;
    }

    public int getTop() {
        return screenY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Array order is x, y, width, height.
     */
    public JSONArray toJson() {
        return new JSONArray().put(screenX).put(screenY).put(width).put(height);
    }

    /**
     * The view must be non-null. Position comes from getLocationOnScreen and size from the view's
     * full width and height, not its clipped visible part.
     */
    public static ViewBounds measureBounds(final View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        ViewBounds viewBounds = new ViewBounds();
        viewBounds.screenX = location[0];
        viewBounds.screenY = location[1];
        viewBounds.width = view.getWidth();
        viewBounds.height = view.getHeight();
        return viewBounds;
    }

    /** The bounds of the views drawn over this one: its later siblings, and theirs up the tree, that overlap it. */
    public static ArrayList<ViewBounds> collectRegions(View view) {
        ArrayList<ViewBounds> regions = new ArrayList<>();
        Rect target = new Rect();
        // A view with no visible part yields an empty list.
        if (!view.getGlobalVisibleRect(target)) {
            return regions;
        }
        View child = view;
        while (child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            // Only children after this one are checked, since later children draw on top of
            // earlier ones.
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                Rect rect = new Rect();
                if (sibling.isShown() && sibling.getGlobalVisibleRect(rect) && Rect.intersects(rect, target)) {
                    // Stores the sibling's full bounds, not just the overlapping part.
                    regions.add(measureBounds(sibling));
                }
            }
            // Moves up one level; the loop ends at the first parent that is not a ViewGroup.
            child = parent;
        }
        return regions;
    }
}
