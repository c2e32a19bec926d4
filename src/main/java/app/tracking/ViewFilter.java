package app.tracking;

import android.view.View;

/** Which views the impression tracker puts in its snapshots: those set visible. */
public class ViewFilter {
    public static boolean isEligible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
