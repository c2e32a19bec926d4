package app.tracking;

import android.view.View;

import org.json.JSONObject;

/** Walks a view tree: describes a view as JSON and hands its children to a visitor. */
public interface ViewWalker {
    JSONObject describeView(View view);

    void visitTree(View view, JSONObject data, ViewVisitor visitor, boolean walkChildrenInZOrder);

    interface ViewVisitor {
        void visitView(View view, ViewWalker walker, JSONObject data);
    }
}
