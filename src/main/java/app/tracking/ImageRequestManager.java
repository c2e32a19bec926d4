/*
 * Tracks image requests per ImageView so that each view loads one URL at a time, and starts them
 * through the ImageLoader singleton. Each load scans the shared request set. A request for the
 * same view and URL suppresses a new one, while requests on that view for other URLs are
 * cancelled. Requests can also be cancelled in bulk by owner or by activity. A request leaves the
 * set only when its cancel returns true.
 */
package app.tracking;

import android.app.Activity;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;

public final class ImageRequestManager {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final ImageRequestManager instance = new ImageRequestManager();

    /**
     * Static and shared by all callers; requests leave it only through the cancel paths in this
     * class.
     */
    private static final HashSet<ImageRequest> requests = new HashSet<>();

    private ImageRequestManager() {}

    /**
     * Load image from the url & show on the view
     */
    public final void load(NativeAdCard owner, ImageView view, String url, DisplayOptions config) {
        Checks.checkNotNull(owner, StringDecoder.decode(""));
        Checks.checkNotNull(view, StringDecoder.decode(""));
        Checks.checkNotNull(url, StringDecoder.decode(""));
        Checks.checkNotNull(config, StringDecoder.decode(""));

        // Removals are gathered and applied after the loop, because removing from a HashSet while
        // iterating it throws ConcurrentModificationException.
        ArrayList<ImageRequest> cancelRequests = new ArrayList<>();

        boolean shouldRun = true;
        for (ImageRequest request : requests) {
            // Views are compared by reference and URLs with Checks.areEqual. For example, if view
            // V has a request for A, loading A on V again starts nothing, while loading B on V
            // cancels the A request and starts one for B.
            if (request.getView() == view && Checks.areEqual(url, request.getKey())) {
                shouldRun = false;
            } else if (request.getView() == view && !Checks.areEqual(url, request.getKey())) {
                // A request whose cancel returns false stays in the set.
                if (request.cancel()) {
                    cancelRequests.add(request);
                }
            }
        }

        requests.removeAll(cancelRequests);

        if (shouldRun) {
            ImageRequest request = new ImageRequest(owner, view, url, config);
            requests.add(request);
            ImageLoader imageLoader = ImageLoader.companion.getInstance();
            imageLoader.load(url, request);
        }
    }

    /**
     * Same flow as the other overload, but the new request is a BlurImageRequest built with
     * DisplayOptions.Bn instead of caller options.
     */
    public final void load(NativeAdCard owner, ImageView view, String url) {
        Checks.checkNotNull(owner, StringDecoder.decode(""));
        Checks.checkNotNull(view, StringDecoder.decode(""));
        Checks.checkNotNull(url, StringDecoder.decode(""));

        ArrayList<ImageRequest> cancelRequests = new ArrayList<>();

        boolean shouldRun = true;
        for (ImageRequest request : requests) {
            if (request.getView() == view && Checks.areEqual(url, request.getKey())) {
                shouldRun = false;
            } else if (request.getView() == view && !Checks.areEqual(url, request.getKey())) {
                if (request.cancel()) {
                    cancelRequests.add(request);
                }
            }
        }

        requests.removeAll(cancelRequests);

        if (shouldRun) {
            BlurImageRequest request = new BlurImageRequest(owner, view, url, DisplayOptions.Bn);
            requests.add(request);
            ImageLoader imageLoader = ImageLoader.companion.getInstance();
            imageLoader.load(url, request);
        }
    }

    /**
     * Remove target related request
     */
    public final void cancelByOwner(NativeAdCard owner) {
        Checks.checkNotNull(owner, StringDecoder.decode(""));
        ArrayList<ImageRequest> cancelRequests = new ArrayList<>();
        for (ImageRequest request : requests) {
            // Matching uses reference identity with what getConfig returns, not equals.
            if (owner == request.getConfig()) {
                if (request.cancel()) {
                    cancelRequests.add(request);
                }
            }
        }

        requests.removeAll(cancelRequests);
    }

    public final void cancelByActivity(Activity activity) {
        Checks.checkNotNull(activity, StringDecoder.decode(""));
        ArrayList<ImageRequest> cancelRequests = new ArrayList<>();
        for (ImageRequest request : requests) {
            // Activities are matched by comparing hashCode with the hash each request stores, not
            // by reference.
            if (activity.hashCode() == request.getActivityHash()) {
                if (request.cancel()) {
                    cancelRequests.add(request);
                }
            }
        }

        requests.removeAll(cancelRequests);
    }
}
