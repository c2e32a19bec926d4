/*
 * A BaseWebTask that creates its own WebView with JavaScript on when started. It loads the base
 * URL through WebViewJsBridge, runs fillAndRun for each resource URL with its key, and records the
 * time. render puts each resource from the render context into a JSON object by name and passes it
 * on. On destroy, the view is destroyed after a delay: at least 2 s later, and not before about 4
 * s after creation.
 */
package app.tracking;

import android.os.Handler;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class WebViewRenderTask extends BaseWebTask {
    private final String baseUrl;
    private Map<String, ResourceUrl> resources;
    private WebView webView;
    private Long startTime = null;

    public WebViewRenderTask(Map<String, ResourceUrl> resources, String baseUrl) {
        this.resources = resources;
        this.baseUrl = baseUrl;

    }

    @Override
    public void destroy() {
        super.destroy();
        // Without a recorded start time only the minimum delay applies.
        long duration = 4000;
        final long kDestroyDelay = 4000;
        if (startTime != null)
            duration = TimeUnit.MILLISECONDS.convert((MonotonicClock.nowNanos() - startTime), TimeUnit.NANOSECONDS);
        // For example, a destroy 1500 ms after creation gives a 2500 ms delay, 4000 ms in all;
        // from 2000 ms on, the 2000 ms floor applies.
        final long delay = Math.max(kDestroyDelay - duration, 2000);
        // The no-argument Handler binds to the calling thread's looper, so the delayed destroy
        // runs on that same thread.
        final Handler local = new Handler();
        Runnable memory = new Runnable() {
            // Captures the view before the field is cleared below, so the delayed run still has
            // it.
            private WebView view = webView;

            @Override
            public void run() {
                view.destroy();
            }
        };
        local.postDelayed(memory, delay);
        webView = null;
    }

    void createWebView() {
        webView = new WebView(AppContextHolder.getInstance().getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        setWebView(webView);
        WebViewJsBridge.getInstance().loadUrlIfValid(webView, baseUrl);
        for (String key : resources.keySet()) {
            ResourceUrl res = resources.get(key);
            String url = res.getUrl().toExternalForm();
            WebViewJsBridge.getInstance().fillAndRun(webView, url, key);
        }
        // Recorded after all loads are issued, so the destroy delay is measured from this point.
        startTime = MonotonicClock.nowNanos();
    }

    @Override
    public void start() {
        super.start();
        createWebView();
    }

    @Override
    public void render(app.tracking.AdSession AdSession, RenderContext context) {
        JSONObject data = new JSONObject();
        // This local map shadows the field, so the loop reads the context's resources, not those
        // given to the constructor.
        Map<String, ResourceUrl> resources = context.getResources();
        for (String key : resources.keySet()) {
            ViewMetrics.putValue(data, key, resources.get(key));
        }
        render(AdSession, context, data);
    }
}
