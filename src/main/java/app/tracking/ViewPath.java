/*
 * Builds a text path for a View by walking its parent chain and prepending one segment per level,
 * each naming the view's class, its position within the parent and its resource entry name. The
 * position comes from adapter, RecyclerView or ViewPager APIs when the parent is one of those,
 * otherwise from counting same-typed, same-id siblings. pagerPosition records platform Fragment
 * root views in the static viewInfo map, and prefixWithTag later swaps a matching view's segment
 * for that Fragment's class name.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * viewPath 生成
 */

@SuppressWarnings({"rawtypes", "unchecked", "UnusedParameters"})
public class ViewPath {

    /**
     * key:Fragment的hashCode
     * value:Fragment的顶层View的hashCode和类名
     */
    private static final Map<Integer, Pair<Integer, String>> viewInfo = new HashMap<>();

    // A null view yields an empty path. The loop ends when a parent is not a ViewGroup, such as at
    // the top of the hierarchy, and a fixed decoded prefix is put in front of the result.
    public static String getViewPath(View view) {
        if (null == view) {
            return "";
        }
        ViewParent viewParent = view.getParent();
        StringBuilder sb = new StringBuilder();
        while (viewParent instanceof ViewGroup) {
            String pos;
            // 先在list及其子类寻找
            if (viewParent instanceof AdapterView) {
                pos = positionInAdapter(view, (AdapterView) viewParent);
            } else if (viewParent instanceof RecyclerView) {
                pos = positionInRecycler(view, (RecyclerView) viewParent);
            } else if (viewParent instanceof ViewPager) {
                pos = pagerPosition(view, (ViewPager) viewParent);
            } else {
                final int position = indexInGroup(view, (ViewGroup) viewParent);
                // Falls back to a fixed decoded segment when the view cannot be located among its
                // parent's children.
                if (position == -1) {
                    pos = StringDecoder.decode("");
                } else {
                    pos = StringDecoder.decode("") + position + "]";
                }
            }

            // 从viewInfo中查找是否有记录，tag用于判断pagerPosition中最后获取的viewHashCode是否属于Fragment的根view
            String tag = prefixWithTag(view, pos);
            if (tag.isEmpty()) {
                final String viewClass = view.getClass().getSimpleName();
                final Context context = view.getContext();
                final String viewId = getResourceName(context, view.getId());
                sb.insert(0, StringDecoder.decode("") + viewClass + pos + StringDecoder.decode("") + viewId);
                // Stops climbing once a view's entry name equals a fixed decoded name; views
                // without an id give null, which never matches.
                if (StringDecoder.decode("").equals(getViewResourceName(context, view))) {
                    break;
                }
            }else{
                sb.insert(0, tag);
            }
            view = (View) viewParent;
            viewParent = view.getParent();
        }
        return sb.insert(0, StringDecoder.decode("")).toString();
    }

    // Counts earlier siblings that share the view's type and entry name, e.g. the third TextView
    // with entry name title among its siblings gets 2. A view with no resolvable id returns 0 at
    // once, and -1 means the view itself was never reached.
    private static int indexInGroup(View view, ViewGroup group) {
        int result = 0;
        final Context context = view.getContext();
        final String viewId = getResourceName(context, view.getId());
        if (TextUtils.isEmpty(viewId)) {
            return 0;
        }
        for (int index = 0, size = group.getChildCount(); index <= size; index++) {
            View childAt = group.getChildAt(index);
            if (isSameType(view, childAt)) {
                final String childViewId = getResourceName(childAt.getContext(), childAt.getId());
                // 只有类型相同且id相同的view计入index
                if (TextUtils.equals(viewId, childViewId)) {
                    if (childAt == view) {
                        return result;
                    }
                    result++;
                }
            }
        }
        return -1;
    }

    // 判断两个View是否可以认为是同一类型
    private static boolean isSameType(View child, View other) {
        final String className = child.getClass().getCanonicalName();
        if (null == other) {
            return false;
        }
        Class<?> superClass = other.getClass();
        while (superClass.getCanonicalName() != null) {
            if (TextUtils.equals(superClass.getCanonicalName(), className)) {
                return true;
            }
            if (Object.class.equals(superClass)) {
                break;
            }
            superClass = superClass.getSuperclass();
        }
        return false;
    }

    // -1 is View.NO_ID; lookups that throw, such as ids created at runtime without a resource
    // entry, also give null.
    public static String getResourceName(Context context, int viewId) {
        if (viewId == -1) {
            return null;
        }
        try {
            return context.getResources().getResourceEntryName(viewId);
        } catch (Exception e){
            return null;
        }
    }

    private static String getViewResourceName(Context context, View view){
        int id = view.getId();
        if (id == -1) {
            return null;
        }else{
            try {
                return context.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                return null;
            }
        }
    }

    // Returns a decoded prefix plus the Fragment's class name and pos for the first viewInfo entry
    // whose stored root-view hash equals this view's hashCode, or an empty string when none does.
    private static String prefixWithTag(View view, String pos) {
        final StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, Pair<Integer, String>> entry : viewInfo.entrySet()) {
            int viewCode = entry.getValue().first;
            String alias = entry.getValue().second;
            if (viewCode == view.hashCode()) {
                // view属于Fragment的根view
                builder.append(StringDecoder.decode(""))
                        .append(alias).append(pos);
                break;
            }
        }
        return builder.toString();
    }

    // ExpandableListView gets its own decoded prefix; getPositionForView gives -1 when the view is
    // not in the adapter.
    private static String positionInAdapter(View view, AdapterView adapterView) {
        int position = adapterView.getPositionForView(view);
        String pos;
        if (adapterView instanceof ExpandableListView) {
            pos = StringDecoder.decode("");
        }else{
            pos = StringDecoder.decode("");
        }
        return pos + position + "]";
    }

    private static String positionInRecycler(View view, RecyclerView recyclerView) {
        // getChildAdapterPosition gives RecyclerView.NO_POSITION, -1, when the view has no adapter
        // position.
        int position = recyclerView.getChildAdapterPosition(view);
        return StringDecoder.decode("") + position + "]";
    }

    // Reads ViewPager's internal item list and each item's position and object through fields
    // located by ViewPagerReflector, initialising it lazily. Only the item at the current page is
    // tested against the view with isViewFromObject, so a view on any other page keeps position
    // -1; a reflection failure returns an empty segment.
    private static String pagerPosition(View view, ViewPager vp) {
        if (!ViewPagerReflector.getInstance().isReady()) {
            ViewPagerReflector.getInstance().init();
        }
        int position = -1;

        if (ViewPagerReflector.getInstance().isReady()) {
            final List pagerItems;
            try {
                pagerItems = (List) ViewPagerReflector.getInstance().getPagerField().get(vp);
            } catch (Exception e) {
                return "";
            }
            int currentItem = vp.getCurrentItem();
            Iterator iterator = pagerItems.iterator();
            while (iterator.hasNext()) {
                Object pagerItem = iterator.next();
                try {
                    int itemPosition = (int) ViewPagerReflector.getInstance().getSecondField().get(pagerItem);
                    if (itemPosition == currentItem) {
                        Object item = ViewPagerReflector.getInstance().getFirstField().get(pagerItem);
                        PagerAdapter pagerAdapter = vp.getAdapter();
                        if (pagerAdapter.isViewFromObject(view, item)) {
                            if (item instanceof Fragment) {
                                // do nothing
                            } else if (item instanceof android.app.Fragment) {
                                // 将Fragment的根View存入viewInfo
                                int viewCode = ((android.app.Fragment) item).getView().hashCode();
                                // Keyed by the Fragment's own hashCode, so revisiting the same
                                // Fragment overwrites its entry; this class never removes entries.
                                viewInfo.put(item.hashCode(), new Pair<>(viewCode, item.getClass().getSimpleName()));
                            }
                            position = currentItem;
                            break;
                        }
                    }
                } catch (Exception e) {
                    return "";
                }
            }

        }

        return StringDecoder.decode("") + position + "]";
    }

}
