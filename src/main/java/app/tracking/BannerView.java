/*
 * Adapts one existing banner View to the AdViewProvider contract: it hands out that same view,
 * moves it between containers, and ties cleanup of the Unity banner to the view leaving its
 * window.
 */
package app.tracking;

import android.view.View;
import android.view.ViewGroup;

import com.unity3d.services.banners.UnityBanners;

/**
 * Wrapper around a banner view that exposes the Ads lifecycle.
 */
public final class BannerView extends AdViewProvider {

    private final View view;

    public BannerView(View view) {
        this.view = view;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // not used
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself on its first detach, so it calls
                // UnityBanners.destroy once and later re-attachments trigger no cleanup.
                view.removeOnAttachStateChangeListener(this);
                UnityBanners.destroy();
            }
        });
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode43();
    }

    /**
     * Returns the underlying banner {@link View}.
     */
    @Override
    public View createView() {
        // Returns the same instance on every call; no new view is built.
        return view;
    }

    @Override
    public void onAttach() {}

    @Override
    public void onDetach() {}

    public void refresh() {
        // refresh and release only forward to inherited callbacks and do not touch the view.
        onReady();
    }

    public void release() {
        onMessage(StringDecoder.decode(""));
    }

    @Override
    public boolean attachToContainer(ViewGroup container) {
        // A View can have only one parent, so it is first removed from its current ViewGroup; a
        // parent that is not a ViewGroup cannot be detached this way, so the method returns false.
        var parent = view.getParent();
        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            } else {
                return false;
            }
        }
        container.addView(view);
        return true;
    }


    @Override
    public void load() {
        var parent = view.getParent();
        if (parent == null || !(parent instanceof ViewGroup)) return;
        // The parent is captured before posting, so the removal targets the container held at call
        // time even if the view moves before the runnable runs.
        getHandler().post(() -> {
            ((ViewGroup) parent).removeView(view);
            UnityBanners.destroy();
        });
    }
}
