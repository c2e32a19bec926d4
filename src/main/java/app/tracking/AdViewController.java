/*
 * Links an AdViewSource to an ItemRenderer. attach hands the renderer to the source and then calls
 * onReset, detach takes it back and then calls onStart, and reset calls onFinish. createView
 * delegates to the renderer, and subclasses supply only getLabel.
 */
package app.tracking;

import android.view.View;
import android.view.ViewGroup;

/**
 * Represents a controller for managing an ad view.
 */
public abstract class AdViewController<T>
{

    private AdViewSource<T> source;
    private ItemRenderer<T> holder;

    public AdViewController(AdViewSource<T> source, ItemRenderer<T> holder)
    {
        Preconditions.checkNotNull( source, StringDecoder.decode( "" ) );
        Preconditions.checkNotNull( holder, StringDecoder.decode( "" ) );

        this.source = source;
        this.holder = holder;
    }

    protected final AdViewSource<T> getSource()
    {
        return source;
    }

    public abstract String getLabel();

    public final void attach()
    {
        source.setHolder( this.holder );
        source.onReset();
    }

    public final void detach()
    {
        source.clearHolder( this.holder );
        source.onStart();
    }

    public final void reset()
    {
        source.onFinish();
    }

    public final View createView(ViewGroup parent)
    {
        return holder.createView( parent );
    }
}
