/*
 * Shows a system overlay made of two windows, both added through the WindowManager. One is a
 * vertical panel that holds the views built by a list of ad view controllers. The other is a small
 * square handle. show() and hide() post their work to a main-looper Handler, so every window
 * change runs on the UI thread. setItems must be called before show(), because show() walks the
 * item list. The handle drives the panel: a long press toggles the panel's visibility and calls
 * attach or detach on each controller, and a click is passed to HandleClickListener, which resets
 * each controller.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.List;

/**
 * The static accessors below let the anonymous Runnables, the long-click listener and
 * HandleClickListener reach private state and private builders.
 */
public final class FloatingPanel {

    /**
     * Created lazily by show() and set back to null by hide(), so the next show() builds a fresh
     * container.
     */
    private ViewGroup container;
    /**
     * Rebuilt on every show() through setupHandle; hide() removes it from the window and clears
     * it.
     */
    private View handle;

    /**
     * Bound to the main looper in the constructor, so posted show/hide bodies run on the UI thread
     * whatever thread calls them.
     */
    private Handler handler;

    /**
     * Stays null until setItems; show(), the long-click toggle and handle clicks all throw through
     * Checks.throwNpe when it is null.
     */
    private List<? extends AdViewController<?>> items;

    private final Context context;
    private final OverlayManager.OverlayParams config;
    private final WindowManager windowManager;

    /**
     * Both arguments must be non-null. A null system service raises MissingServiceException before
     * any field other than context and config is assigned.
     */
    public FloatingPanel(Context context, OverlayManager.OverlayParams params) {
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(params, StringDecoder.decode(""));

        this.context = context;
        this.config = params;

        Object systemService = context.getSystemService(StringDecoder.decode(""));
        if (systemService == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
        } else {
            this.windowManager = (WindowManager) systemService;
            this.handler = new Handler(Looper.getMainLooper());
            return;
        }
    }

    /**
     * Static accessors that delegate to private members; each one needs a non-null panel.
     */
    public static final ViewGroup createContainer(FloatingPanel panel) {
        return panel.buildContainer();
    }

    public static final Context getContext(FloatingPanel panel) {
        return panel.context;
    }

    public static final void setupHandle(FloatingPanel panel) {
        panel.buildHandle();
    }

    public static final WindowManager getWindowManager(FloatingPanel panel) {
        return panel.windowManager;
    }

    public static final View getHandle(FloatingPanel panel) {
        return panel.handle;
    }

    public static final OverlayManager.OverlayParams getConfig(FloatingPanel panel) {
        return panel.config;
    }

    public static final List getItemsOf(FloatingPanel panel) {
        return panel.items;
    }

    public static final ViewGroup getContainer(FloatingPanel panel) {
        return panel.container;
    }

    public static final WindowManager.LayoutParams createPanelParams(FloatingPanel panel, int width) {
        return panel.buildPanelParams(width);
    }

    public static final void setHandle(FloatingPanel panel, View handle) {
        panel.handle = handle;
    }

    public static final void setContainer(FloatingPanel panel, ViewGroup container) {
        panel.container = container;
    }

    /**
     * Picks the overlay window type by SDK level: 2038 from API 26, 2003 on API 25, and 2005 below
     * that. For example, API 25 returns 2003.
     */
    private final int windowType() {
        return Build.VERSION.SDK_INT >= 26 ? 2038 : (Build.VERSION.SDK_INT >= 25 ? 2003 : 2005);
    }

    public final void setItems(List<? extends AdViewController<?>> items) {
        Checks.checkParameterIsNotNull(items, StringDecoder.decode(""));
        this.items = items;
    }

    /**
     * Unchecked cast of the wildcard list; it returns the same list instance that setItems stored.
     */
    public final List<AdViewController<?>> getItems() {
        return (List<AdViewController<?>>) (List) this.items;
    }

    public final void show() {

        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // Reuses an existing container, so a repeated show() without hide() keeps the same
                // LinearLayout.
                if (FloatingPanel.getContainer(FloatingPanel.this) == null) {
                    FloatingPanel.setContainer(FloatingPanel.this, FloatingPanel.createContainer(FloatingPanel.this));
                }

                // A null item list means setItems was never called, and the run ends in an NPE.
                List<?> panelItems = FloatingPanel.getItemsOf(FloatingPanel.this);
                if (panelItems == null) {
                    Checks.throwNpe();
                }

                Iterator iterator = panelItems.iterator();

                while (iterator.hasNext()) {
                    AdViewController<?> it = (AdViewController) iterator.next();
                    View view = it.createView(FloatingPanel.getContainer(FloatingPanel.this));
                    // Only views with no parent are added, since an Android view may belong to one
                    // parent at a time; a null view also has a null parent here.
                    ViewParent parent = view != null ? view.getParent() : null;
                    if (parent == null) {
                        ViewGroup it1 = FloatingPanel.getContainer(FloatingPanel.this);
                        if (it1 != null) {
                            it1.addView(view);
                        }
                    }
                }

                // Converts the configured getHeight() value from dp to pixels and passes it to
                // buildPanelParams, where it becomes the window's width.
                int heightPx = FloatingPanel.this.dpToPx(FloatingPanel.getContext(FloatingPanel.this), FloatingPanel.getConfig(FloatingPanel.this).getHeight());
                WindowManager.LayoutParams params = FloatingPanel.createPanelParams(FloatingPanel.this, heightPx);
                FloatingPanel.getWindowManager(FloatingPanel.this).addView((View) FloatingPanel.getContainer(FloatingPanel.this), params);
                // The handle is added only after the panel window, so both windows exist before
                // any click or long press can arrive.
                FloatingPanel.setupHandle(FloatingPanel.this);
            }
        });
    }

    /**
     * Each window is removed only if it exists and is then cleared, so calling hide() twice is
     * harmless.
     */
    public final void hide() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                if (FloatingPanel.getContainer(FloatingPanel.this) != null) {
                    FloatingPanel.getWindowManager(FloatingPanel.this).removeView((View) FloatingPanel.getContainer(FloatingPanel.this));
                    FloatingPanel.setContainer(FloatingPanel.this, (ViewGroup) null);
                }

                if (FloatingPanel.getHandle(FloatingPanel.this) != null) {
                    FloatingPanel.getWindowManager(FloatingPanel.this).removeView(FloatingPanel.getHandle(FloatingPanel.this));
                    FloatingPanel.setHandle(FloatingPanel.this, (View) null);
                }

            }
        });
    }

    /**
     * getWidth() from the config is used as the background colour int; the value 0 leaves the
     * LinearLayout's default background.
     */
    private final ViewGroup buildContainer() {
        LinearLayout container = new LinearLayout(this.context);
        container.setOrientation(LinearLayout.VERTICAL);
        if (this.config.getWidth() != 0) {
            container.setBackgroundColor(this.config.getWidth());
        }

        return (ViewGroup) container;
    }

    private final WindowManager.LayoutParams buildPanelParams(int width) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = width;
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the panel's height follows its
        // children.
        layoutParams.height = -2;
        layoutParams.type = this.windowType();
        // NOT_TOUCHABLE lets touches pass through the panel to whatever lies below, so all
        // interaction goes through the handle.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Pins the panel to the top end corner, the opposite corner from the handle's bottom
        // start.
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        return layoutParams;
    }

    private final void buildHandle() {
        this.handle = new View(this.context);
        View handleView = this.handle;
        if (handleView == null) {
            Checks.throwNpe();
        }

        // Uses the same config colour as the panel background, even when it is 0.
        handleView.setBackgroundColor(this.config.getWidth());
        // An 18 dp square; at density 2.75, 18 × 2.75 = 49.5, plus 0.5 gives 50 px.
        int dp = this.dpToPx(this.context, 18.0F);
        this.windowManager.addView(this.handle, this.buildHandleParams(dp, dp));
        handleView = this.handle;
        if (handleView == null) {
            Checks.throwNpe();
        }

        // Clicks go to HandleClickListener, which resets every controller in the item list.
        handleView.setOnClickListener((View.OnClickListener) (new HandleClickListener(this)));
        handleView = this.handle;
        if (handleView == null) {
            Checks.throwNpe();
        }

        // The long press only acts when a container exists, that is, between show() and hide().
        handleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
                // 检测是否已经添加过主面板
                if (FloatingPanel.getContainer(FloatingPanel.this) != null) {
                    ViewGroup group = FloatingPanel.getContainer(FloatingPanel.this);
                    if (group == null) {
                        Checks.throwNpe();
                    }

                    // GONE switches to VISIBLE with attach() on each controller; any other
                    // visibility switches to GONE with detach() on each controller.
                    if (group.getVisibility() == View.GONE) {
                        // 面板已隐藏：改为VISIBLE，并对每个视图调用attach()
                        group = FloatingPanel.getContainer(FloatingPanel.this);
                        if (group == null) {
                            Checks.throwNpe();
                        }

                        group.setVisibility(View.VISIBLE);
                        List<?> shownItems = FloatingPanel.getItemsOf(FloatingPanel.this);
                        if (shownItems == null) {
                            Checks.throwNpe();
                        }

                        Iterator shownIterator = shownItems.iterator();

                        while (shownIterator.hasNext()) {
                            AdViewController<?> it1 = (AdViewController) shownIterator.next();
                            it1.attach();
                        }
                    } else {
                        // 面板可见：改为GONE，并对每个视图调用detach()
                        group = FloatingPanel.getContainer(FloatingPanel.this);
                        if (group == null) {
                            Checks.throwNpe();
                        }

                        group.setVisibility(View.GONE);
                        List<?> hiddenItems = FloatingPanel.getItemsOf(FloatingPanel.this);
                        if (hiddenItems == null) {
                            Checks.throwNpe();
                        }

                        Iterator hiddenIterator = hiddenItems.iterator();

                        while (hiddenIterator.hasNext()) {
                            AdViewController<?> it2 = (AdViewController) hiddenIterator.next();
                            it2.detach();
                        }
                    }
                }

                // Returns true, so the long press is consumed and no click fires after it.
                return true;
            }
        });
    }

    private final WindowManager.LayoutParams buildHandleParams(int width, int height) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.type = this.windowType();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Only NOT_FOCUSABLE is set, unlike the panel, so the handle still receives touches while
        // keyboard focus stays with the app below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        return layoutParams;
    }

    /**
     * The receiver must be non-null; the density comes from its Resources.
     */
    public final int dpToPx(Context receiver, float dp) {
        Checks.checkParameterIsNotNull(receiver, StringDecoder.decode(""));
        Resources resources = receiver.getResources();
        // 获取显示度量指标（显示相关信息）
        Checks.checkExpressionValueIsNotNull(resources, StringDecoder.decode(""));
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; for
        // example, 10 dp at density 1.5 gives 15.5 and then 15.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5F);
    }


}
