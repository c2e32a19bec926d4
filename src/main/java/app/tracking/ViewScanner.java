package app.tracking;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** Looks at what of a view is on screen: the shown views inside it, and how much of its area shows. */
final class ViewScanner {
    private ViewScanner() {
    }

    static boolean isOnScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The shown views that draw the content of the given one (its leaves). */
    static ArrayList<ViewInfo> collect(View root) {
        ArrayList<ViewInfo> infos = new ArrayList<>();
        addShown(root, infos);
        return infos;
    }

    private static void addShown(View view, ArrayList<ViewInfo> infos) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addShown(group.getChildAt(i), infos);
            }
        } else {
            infos.add(ViewInfo.fromView(view));
        }
    }

    /** The share of the view's area that shows on screen, 0 to 100; 0 when nothing inside it shows. */
    static int score(View view, ArrayList<ViewInfo> infos) {
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (infos == null || infos.isEmpty() || area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        return (int) ((long) visible.width() * visible.height() * 100 / area);
    }
}
