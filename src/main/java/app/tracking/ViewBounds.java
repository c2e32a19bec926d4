package app.tracking;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class ViewBounds {
    public int screenX;
    public int screenY;
    public int width;
    public int height;

    private static float cachedScale = 0;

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
}
