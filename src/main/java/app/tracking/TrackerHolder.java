/*
 * Holds one ViewTreeScanner and a WebViewWalker built around that same scanner, and returns both
 * as ViewWalker.
 */
package app.tracking;

public class TrackerHolder {
    private final ViewTreeScanner viewWalker=new ViewTreeScanner();
    private final WebViewWalker webViewWalker=new WebViewWalker(viewWalker);

    public ViewWalker getViewWalker(){
        return viewWalker;
    }
    public ViewWalker getWebViewWalker(){
        return webViewWalker;
    }
}
