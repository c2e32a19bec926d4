/*
 * Base ListView adapter over a list of ListItem rows; subclasses fill the protected items list and
 * handle taps in onItemClicked. getView inflates each item's own layout, keeps its child views in
 * a ViewHolder stored as the view tag, and makes this adapter the click listener. onClick passes
 * the click to an aspect manager together with a join point. handleItemClick reads the tapped item
 * from the ViewHolder tag and calls onItemClicked. A row is enabled only when its item is
 * disclosable.
 */
package app.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter
        extends BaseAdapter
        implements View.OnClickListener {
    /**
     * Plain ArrayList filled by subclasses, which must call notifyDataSetChanged after changing
     * it.
     */
    protected final List<ListItem> items = new ArrayList<ListItem>();
    protected final Context   context;
    private final   LayoutInflater inflater;
    /**
     * Built once in the static initializer and used to create a join point for each click.
     */
    private static JoinPoint.Site joinPoint;

    static {
        initJoinPoints();
    }

    protected ItemListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Strings.decode(""));
    }

    private static void initJoinPoints() {
        JoinPointFactory joinFactory = new JoinPointFactory(Strings.decode(""), ItemListAdapter.class);
        joinPoint = joinFactory.makeSite(Strings.decode(""), joinFactory.makeMethodSignature(Strings.decode(""), Strings.decode(""), Strings.decode(""), Strings.decode(""), Strings.decode(""), "", Strings.decode("")), 0);
    }

    /**
     * The tag is the ViewHolder set in getView, so the view must come from this adapter.
     */
    static final void handleItemClick(ItemListAdapter itemListAdapter, View view, JoinPoint joinPoint) {
        itemListAdapter.onItemClicked(((ViewHolder) view.getTag()).getItem());
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinClick = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
        AspectManager instance = AspectManager.getInstance();
        // Packed in the same order as handleItemClick's parameters: adapter, view, join point.
        Object[] objArr = new Object[]{this, view, joinClick};
        instance.execute(new RenderTask(objArr).linkClosureAndJoinPoint(69648));
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header rows are disabled, so the ListView has to ask isEnabled for each position.
        return false;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across reloads.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItemAt(position);
        ViewHolder viewHolder;
        View      view;
        // ListView passes back only a view of the same view type, so a recycled view already has
        // the layout this item needs.
        if (convertView == null) {
            view = this.inflater.inflate(item.getLayoutResource(), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(android.R.id.text1);
            viewHolder.subtitleView = (TextView) view.findViewById(android.R.id.text2);
            // Any of these lookups returns null when the layout lacks that view; bind checks
            // subtitle, icon and detail image for null but not the title.
            viewHolder.iconView = (ImageView) view.findViewById(ResourceIds4.id.imageView);
            viewHolder.detailImageView = (ImageView) view.findViewById(ResourceIds4.id.detailImageView);
            view.setTag(viewHolder);
            view.setOnClickListener(this);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.bind(item);
        // Disabled rows do not respond to the click listener.
        view.setEnabled(item.isDisclosable());
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getViewType returns, or ListView cannot recycle views by type.
        return ListItem.getItemTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemAt(position).isDisclosable();
    }

    public ListItem getItemAt(int position) {
        return this.items.get(position);
    }

    protected abstract void onItemClicked(ListItem listItem);
}
