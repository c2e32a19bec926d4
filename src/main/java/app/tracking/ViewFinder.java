package app.tracking;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** View tree helpers of the ad views. */
public class ViewFinder {

    /** The clickable views of a tree, the root included. */
    public static List<View> findClickableViews(View root) {
        List<View> views = new ArrayList<>();
        collectClickable(root, views);
        return views;
    }

    private static void collectClickable(View view, List<View> views) {
        if (view.isClickable()) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectClickable(group.getChildAt(i), views);
            }
        }
    }

    /** Takes a web view that is being destroyed out of its parent. */
    public static void release(WebView webView) {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }
}
