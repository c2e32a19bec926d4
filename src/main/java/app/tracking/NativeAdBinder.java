/*
 * Binds a native ad view through a NativeAdRenderer. bind first calls reset, which fires the
 * renderer's onCtaClick, and logs its inputs when tracing is on. It then makes the CTA view
 * unclickable if it is a Button, asks the renderer whether it can show in the given context and
 * view, and finally tags the view. The canShow result is discarded, so the tag is set either way.
 */
package app.tracking;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import java.util.List;


public final class NativeAdBinder {
    public static final Companion Companion;
    private static String TAG;
    private View lastView;
    private final NativeAdRenderer presenter;

    public NativeAdBinder(NativeAdRenderer nativeAdRenderer) {
        Intrinsics.checkNotNullParameter(nativeAdRenderer, StringDecoder.decode(""));
        this.presenter = nativeAdRenderer;
    }

    static {
        TAG = StringDecoder.decode("");
        Companion = new Companion(null);
        TAG = StringDecoder.decode("");
    }

    public final void bind(Context context, View view, NativeAdViewProvider nativeAdViewProvider, List<? extends AdFormat> list) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(list, StringDecoder.decode(""));
        reset();
        if (AdManager2.traceEnabled) {
            AppLogger.instance.infoWithTag(TAG, StringDecoder.decode("") + context + StringDecoder.decode("") + view + StringDecoder.decode("") + nativeAdViewProvider + StringDecoder.decode("") + list);
        }
        // lastView is cleared on every bind, before any new view is handled.
        this.lastView = (View) null;
        if (nativeAdViewProvider != null) {
            View cTAView = nativeAdViewProvider.getCTAView(view);
            // Only a Button CTA is made unclickable. Other view types and a null CTA are left
            // alone, and a null provider skips this step entirely.
            if (cTAView != null && (cTAView instanceof Button)) {
                ((Button) cTAView).setClickable(false);
            }
        }
        attach(context, view);
        view.setTag(StringDecoder.decode(""));
    }

    private final boolean attach(Context context, View view) {
        return this.presenter.canShow(context, view);
    }

    /**
     * Called at the start of every bind, so each bind begins with an onCtaClick on the renderer.
     */
    public final void reset() {
        this.presenter.onCtaClick();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
