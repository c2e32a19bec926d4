/*
 * FrameLayout whose hasWindowFocus can be forced to true. After setDisableSystemWindowFocus(true),
 * code that asks this layout for window focus sees true even when the window lacks focus. Passing
 * false restores the real window state.
 */
package com.gardavio.android.armada.impl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.tracking.Checks;
import app.tracking.StringDecoder;

public final class FocusFrameLayout extends FrameLayout {
    
    /**
     * False by default, so the layout behaves like a plain FrameLayout until this is set.
     */
    private boolean disabled;
    
    public FocusFrameLayout(Context context) {
        super(context);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
    }
    
    public FocusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
    }
    
    public final void setDisableSystemWindowFocus(boolean disabled) {
        this.disabled = disabled;
    }
    
    // Reports focus regardless of the real window state while disabled is set
    @Override
    public boolean hasWindowFocus() {
        return disabled || super.hasWindowFocus();
    }
}
