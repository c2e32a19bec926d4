package app.tracking;

import android.view.View;

/**
 * View information represents the item displayed on screen. Usually it is a [View]
 */
public class ViewInfo {

    private String viewClassName;
    private static float scale;
    public int x;
    public int y;
    public int width;
    public int height;

    public static ViewInfo fromView(View view) {
        int[] p = new int[2];
        view.getLocationOnScreen(p);
        ViewInfo info = new ViewInfo();
        info.viewClassName = view.getClass().getName();
        info.x = p[0];
        info.y = p[1];
        info.width = view.getWidth();
        info.height = view.getHeight();
        return info;
    }
}
