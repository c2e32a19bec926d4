/*
 * Decides whether a fragment counts as visible from the fragment's own state and its root view.
 */
package app.tracking;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 功    能：Fragment可见性判断
 */
public class FragmentVisibility {

    public static boolean isVisibleToUser(Fragment fragment) {
        // The fragment must be attached and not hidden. Its view must exist and be VISIBLE, where
        // INVISIBLE and GONE both fail. Ancestor views are not checked.
        if (fragment.isAdded()
                && !fragment.isHidden()) {
            View view = fragment.getView();
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
