package app.tracking;

import android.view.View;
import android.view.ViewGroup;

/**
 * Renders an item into a view.
 *
 * @param <T> The item to render.
 */
public interface ItemRenderer<T>
{
	View createView(ViewGroup vg);

	void bindPosition(int position);

	void bindItem(T item);
}
