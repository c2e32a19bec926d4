package app.tracking;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

/** Walks the windows that show ad views: visits the root view of each session's ad view, and leaves each tree to the view walker. */
public class WebViewWalker implements ViewWalker {
    private final ViewTreeScanner viewWalker;

    public WebViewWalker(ViewTreeScanner viewWalker) {
        this.viewWalker = viewWalker;
    }

    @Override
    public JSONObject describeView(View view) {
        return viewWalker.describeView(view);
    }

    @Override
    public void visitTree(View view, JSONObject data, ViewVisitor visitor, boolean walkChildrenInZOrder) {
        ArrayList<View> roots = new ArrayList<View>();
        for (AdSession session : SoundRegistry.getInstance().getSessions()) {
            View adView = session.getHolder().getContainer();
            if (adView != null && adView.getWindowToken() != null && !roots.contains(adView.getRootView())) {
                roots.add(adView.getRootView());
            }
        }
        for (View root : roots) {
            visitor.visitView(root, viewWalker, data);
        }
    }
}
