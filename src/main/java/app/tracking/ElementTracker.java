package app.tracking;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The ad views that the impression tracker looks for, rebuilt from the ad sessions at each pass: each ad view
 * in a window with its session's id, the views that hold ad views with the ids below them, and the sessions
 * whose ad view is in no window, keyed by id.
 */
public class ElementTracker {
    private final HashMap<View, String> viewIds = new HashMap<View, String>();
    private final HashMap<View, ArrayList<String>> parentIds = new HashMap<View, ArrayList<String>>();
    private final HashSet<String> rootIds = new HashSet<String>();
    private final HashMap<String, View> detachedViews = new HashMap<String, View>();
    private int pending;

    public void beginFrame() {
        for (AdSession session : SoundRegistry.getInstance().getSessions()) {
            View view = session.getHolder().getContainer();
            if (view == null) {
                continue;
            }
            String id = session.getId();
            if (view.getWindowToken() == null) {
                detachedViews.put(id, view);
                continue;
            }
            viewIds.put(view, id);
            rootIds.add(id);
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                ArrayList<String> ids = parentIds.get(parent);
                if (ids == null) {
                    ids = new ArrayList<String>();
                    parentIds.put((View) parent, ids);
                }
                ids.add(id);
            }
        }
        pending = viewIds.size();
    }

    public void endFrame() {
        viewIds.clear();
        parentIds.clear();
        rootIds.clear();
        detachedViews.clear();
        pending = 0;
    }

    public String getElementId(View view) {
        return viewIds.get(view);
    }

    public String getElementId(String key) {
        return detachedViews.containsKey(key) ? key : null;
    }

    public ArrayList<String> getViewIds(View view) {
        return parentIds.get(view);
    }

    public Collection<String> getKeys() {
        return detachedViews.keySet();
    }

    public View getViewForKey(String key) {
        return detachedViews.get(key);
    }

    public HashSet<String> getRootIds() {
        return rootIds;
    }

    /** One ad view of this pass is found; once none is left, the rest of the walk is skipped. */
    public void consumePending() {
        pending--;
    }

    /** A window's root, a view that holds no ad view still to find (skipped), or null: an ad view or a view holding one. */
    public VisibilityState getVisibility(View view) {
        if (!(view.getParent() instanceof View)) {
            return VisibilityState.ROOT;
        }
        if (pending == 0 || !viewIds.containsKey(view) && !parentIds.containsKey(view)) {
            return VisibilityState.HIDDEN;
        }
        return null;
    }
}
