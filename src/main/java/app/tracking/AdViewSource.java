/*
 * Holds at most one ItemRenderer and forwards position and value updates to it. notifyHolder and
 * refreshHolder do nothing while no renderer is set, and refreshHolder binds whatever currentValue
 * returns.
 */
package app.tracking;

/**
 * This class acts as a source for an AdViewController
 */
public abstract class AdViewSource<T> implements SourceLifecycle<T>
{
    private ItemRenderer<T> holder;

    public void setHolder(ItemRenderer<T> holder)
    {
        this.holder = holder;
    }

    public void clearHolder(ItemRenderer<T> holder)
    {
        // Clears the stored renderer whatever argument is passed.
        this.holder = null;
    }

    protected abstract T currentValue();

    public void notifyHolder(int position)
    {
        if ( holder == null )
            return;

        holder.bindPosition( position );
    }

    public void refreshHolder()
    {
        if ( holder == null )
            return;

        holder.bindItem( currentValue() );
    }
}
