/*
 * Stores four pairs of rectangles. Each setter fills one rectangle from a position and size, then
 * writes a converted copy through DisplayUnits.pxToDpRounded into its partner: screenRect to
 * windowRect, fullRect to bottomRect, contentRect to safeRect, and rawRect to adRect. Getters
 * return the live Rect objects, so callers see later updates and can change the stored values.
 */
package app.tracking;

import android.content.Context;
import android.graphics.Rect;

/**
 * 视图区域矩形
 * 保存各区域的原始矩形，并同时保存经 DisplayUnits 换算后的矩形
 */
public class ViewportRects {

    private final Rect fullRect;
    private final Rect screenRect;
    private final Rect contentRect;
    private final Rect safeRect;
    private final Rect windowRect;
    private final Rect rawRect;
    private final Rect bottomRect;
    private final Rect adRect;


    private final float density;
    private final Context context;

    ViewportRects(Context context, float density) {
        // Keeps the application context, so no activity is held.
        this.context = context.getApplicationContext();
        this.density = density;
        screenRect = new Rect();
        windowRect = new Rect();
        safeRect = new Rect();
        rawRect = new Rect();
        adRect = new Rect();
        contentRect = new Rect();
        fullRect = new Rect();
        bottomRect = new Rect();
    }

    void setScreenSize(int width, int height) {
        // The screen rectangle always starts at origin 0,0.
        screenRect.set(0, 0, width, height);
        scaleRect(screenRect, windowRect);
    }

    void setBottomRect(int x, int y, int width, int height) {
        // Position plus size gives right and bottom. For example, x=10 and width=100 give left 10
        // and right 110.
        fullRect.set(x, y, x + width, y + height);
        scaleRect(fullRect, bottomRect);
    }

    void setContentRect(int x, int y, int width, int height) {
        contentRect.set(x, y, x + width, y + height);
        scaleRect(contentRect, safeRect);
    }

    Rect getContentRect() {
        return contentRect;
    }

    void setAdRect(int x, int y, int width, int height) {
        rawRect.set(x, y, x + width, y + height);
        scaleRect(rawRect, adRect);
    }

    public Rect getWindowRect() {
        return windowRect;
    }

    public Rect getBottomRect() {
        return bottomRect;
    }

    public Rect getSafeRect() {
        return safeRect;
    }

    Rect getRawRect() {
        return rawRect;
    }

    public Rect getAdRect() {
        return adRect;
    }

    /**
     * The parameter names shadow fields, so this converts whichever pair is passed, rounding each
     * edge separately.
     */
    private void scaleRect(Rect rawRect, Rect safeRect) {
        safeRect.set(DisplayUnits.pxToDpRounded(rawRect.left, context),
                DisplayUnits.pxToDpRounded(rawRect.top, context),
                DisplayUnits.pxToDpRounded(rawRect.right, context),
                DisplayUnits.pxToDpRounded(rawRect.bottom, context));
    }

}
