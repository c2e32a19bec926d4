package app.tracking;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

import java.lang.reflect.Method;

public class ViewVisibilityChecker {

    /**
     * Returns true if the visibility of the view is set to "VISIBLE"
     */
    private static boolean isVisible(final View view) {
        return (view == null || view.getVisibility() != View.VISIBLE ? false : true);
    }

    /**
     * Returns true if the view is not the top level view and has a non null parent.
     */
    private static boolean hasParent(final View view) {
        return view.getParent() != null;
    }

    /**
     * Returns true if the view has window focus
     */
    private static boolean hasFocus(final View view) {
        return view.hasWindowFocus();
    }



    /**
     * Returns true if the amount of the view area visible on the screen reaches
     * the threshold minimum.
     */

    private static boolean hasEnoughAreaVisible(final View view, final int minPercentage) {
        final Rect currentViewRect = new Rect();
        final boolean isAnyPartVisible = view.getGlobalVisibleRect(currentViewRect);
        if (!isAnyPartVisible) {
            return false;
        }

        // multiply with long to avoid overflow
        final long visibleArea = (long) currentViewRect.height() * currentViewRect.width();
        final long totalArea = (long) view.getHeight() * view.getWidth();

        return totalArea > 0L && visibleArea * 100L >= totalArea * minPercentage;
    }

    /**
     * Returns false if the screen is off.
     */
    private static boolean isScreenOn(Context context) throws Throwable{
        Method isScreenOnMethod=null;

        PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(""));

        if (powerManager!=null){
            isScreenOnMethod=powerManager.getClass().getMethod(StringDecoder.decode(""));
        }
        return (isScreenOnMethod != null) ? (Boolean) isScreenOnMethod.invoke(powerManager) : false;
    }

    /**
     * Returns true if the view is non-null and isShown() returns true.
     */
    private static boolean isShown(final View view) {
        return (view == null || !view.isShown() ? false : true);
    }

    /**
     * Returns true if the view is big enough.
     */
    private static boolean isBigEnough(final View view, int mode) {
        return view.getWidth() >= minWidth(view, mode) && view.getHeight() >= minHeight(view, mode);
    }

    /**
     * Returns the minimum width of the view for the impression to be tracked.
     */
    private static int minWidth(final View view, int mode) {
        return mode == 3 ? (int) (0.7 * view.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels) : 50;
    }

    /**
     * Returns the minimum height of the view for the impression to be tracked.
     */
    private static int minHeight(final View view, int mode) {
        return mode == 3 ? (view.getContext().getApplicationContext().getResources().getDisplayMetrics().heightPixels / 2) : 50;
    }


    /**
     * 检查浮层的view是否可见
     *
     * @param view
     * @param mode 为3时最小尺寸按屏幕尺寸计算，否则为50像素
     * @return 0 可见
     * 1 view不可见
     * 2 view的visibility不是VISIBLE
     * 3.view可见面积不足20%
     * 4.屏幕关闭
     * 5.view无容器
     * 6.view过小
     * 7.view所在窗口无焦点
     * -1 其他异常
     */
    public static int checkVisibility(final View view, int mode) {
        try {
            if (!ViewVisibilityChecker.isScreenOn(view.getContext())){
                return 4;
            }else if (!ViewVisibilityChecker.isShown(view)) {
                return 1;
            }else if (!ViewVisibilityChecker.isBigEnough(view,mode)){
                return 6;
            }else if (!ViewVisibilityChecker.isVisible(view)) {
                return 2;
            } else if (!ViewVisibilityChecker.hasParent(view)) {
                return 5;
            } else if (!ViewVisibilityChecker.hasFocus(view)) {
                return 7;
            } else if (ViewVisibilityChecker.hasEnoughAreaVisible(view, 20)) {
                return 0;
            } else {
                return 3;
            }
        } catch (Throwable e) {
            return -1;
        }
    }
}
