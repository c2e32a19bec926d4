// Stand-in for AppLovin's SDK (not served by a registry): the close button of a full-screen ad, drawn as a cross.
package com.applovin.impl.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class h extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The button styles. */
    public enum www {
        c;

        public int a() {
            return ordinal();
        }
    }

    protected h(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6f);
        setBackgroundColor(Color.DKGRAY);
    }

    public static h www(www style, Activity activity) {
        return new h(activity);
    }

    /** Sizes the button. */
    public void www(int sizePx) {
        setLayoutParams(new ViewGroup.LayoutParams(sizePx, sizePx));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = getWidth() / 4f;
        canvas.drawLine(inset, inset, getWidth() - inset, getHeight() - inset, paint);
        canvas.drawLine(getWidth() - inset, inset, inset, getHeight() - inset, paint);
    }
}
