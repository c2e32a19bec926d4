/*
 * A ViewWalker over real Android views. describeView turns a view's on-screen position and size
 * into rectangle JSON, and visitTree hands each direct child of a ViewGroup to a visitor, which
 * may call back to recurse. Children are visited in index order or, on Lollipop and later when
 * asked, grouped by Z from lowest to highest.
 */
package app.tracking;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ViewTreeScanner implements ViewWalker {

    /**
     * Children with equal Z keep their index order inside their group. For example, Z values 2, 0,
     * 2 visit the second child, then the first, then the third.
     */
    private void walkSortedByZ(ViewGroup parent, JSONObject data, ViewVisitor visitor) {
        Map<Float, ArrayList<View>> groups = new HashMap();
        int i, length = parent.getChildCount();
        for (i = 0; i < length; ++i) {
            View child = parent.getChildAt(i);
            // The Z value is boxed as a Float key, so children with equal values share one group.
            ArrayList<View> group = groups.get(child.getZ());
            if (group == null) {
                group = new ArrayList();
                groups.put(child.getZ(), group);
            }
            group.add(child);
        }
        ArrayList<Float> keys = new ArrayList(groups.keySet());
        Collections.sort(keys);
        for (float key : keys) {
            ArrayList<View> group = groups.get(key);
            for (View child : group) {
                visitor.visitView(child, this, data);
            }
        }
    }

    private void walkChildren(ViewGroup parent, JSONObject data, ViewVisitor visitor) {
        int i, length = parent.getChildCount();
        for (i = 0; i < length; ++i) {
            View child = parent.getChildAt(i);
            visitor.visitView(child, this, data);
        }
    }

    /**
     * Reused by every describeView call instead of allocating a new array each time.
     */
    private final int[] location = new int[2];

    @Override
    public JSONObject describeView(View view) {
        if (view == null) {
            // A null view gives an all-zero rectangle.
            return ViewMetrics.toRectJson(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(location);
        return ViewMetrics.toRectJson(location[0], location[1], width, height);
    }

    @Override
    public void visitTree(View view,
                          JSONObject data,
                          ViewVisitor visitor,
                          boolean walkChildrenInZOrder) {
        // Null and leaf views have no children, so nothing is visited.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) view;
        // getZ exists only from Lollipop on, so older versions always use index order.
        if (!walkChildrenInZOrder || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            walkChildren(root, data, visitor);
        } else {
            walkSortedByZ(root, data, visitor);
        }
    }
}
