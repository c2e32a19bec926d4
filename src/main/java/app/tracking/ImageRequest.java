package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** One ad image to be shown in one view, for the native ad that owns it. */
public class ImageRequest {
    private final NativeAdCard owner;
    private final ImageView view;
    private final String url;
    private final DisplayOptions options;
    private boolean cancelled;

    public ImageRequest(NativeAdCard owner, ImageView view, String url, DisplayOptions options) {
        this.owner = owner;
        this.view = view;
        this.url = url;
        this.options = options;
    }

    public final ImageView getView() {
        return view;
    }

    public final String getKey() {
        return url;
    }

    public final NativeAdCard getConfig() {
        return owner;
    }

    public final DisplayOptions getOptions() {
        return options;
    }

    public final int getActivityHash() {
        Context context = view.getContext();
        if (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? context.hashCode() : 0;
    }

    public final boolean cancel() {
        cancelled = true;
        ImageLoader.companion.getInstance().cancel(this);
        return true;
    }

    public void showBitmap(Bitmap bitmap) {
        if (!cancelled) {
            view.setImageBitmap(bitmap);
        }
    }
}
