/*
 * Holds one row's child views and fills them from a ListItem. bind runs on every getView,
 * including for recycled rows, so it sets visibility in both directions. The subtitle, icon and
 * detail image may be null and are then skipped; the title view is required.
 */
package app.tracking;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public TextView  titleView;
    public TextView  subtitleView;
    public ImageView iconView;
    public ImageView detailImageView;
    /**
     * Last item bound, read by the click handler to find which row was tapped.
     */
    private ListItem item;

    public ListItem getItem() {
        return this.item;
    }

    public void bind(ListItem item) {
        this.item = item;
        this.titleView.setText(item.getTitle());
        if (this.subtitleView != null) {
            // An empty detail hides the subtitle; a recycled view may have shown one before, so it
            // is made visible again in the else branch.
            if (TextUtils.isEmpty(item.getDetail())) {
                this.subtitleView.setVisibility(View.GONE);
            } else {
                this.subtitleView.setVisibility(View.VISIBLE);
                this.subtitleView.setText(item.getDetail());
            }
        }
        if (this.iconView != null) {
            // A resource id of zero or less means no icon, and the view is hidden.
            if (item.getIconResource() > 0) {
                this.iconView.setImageResource(item.getIconResource());
                this.iconView.setColorFilter(item.getIconColor());
                this.iconView.setVisibility(View.VISIBLE);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }
        if (this.detailImageView == null) {
            return;
        }
        if (item.getDisclosureIcon() > 0) {
            this.detailImageView.setImageResource(item.getDisclosureIcon());
            // The disclosure image uses getIconTint, while the main icon above uses getIconColor.
            this.detailImageView.setColorFilter(item.getIconTint());
            this.detailImageView.setVisibility(View.VISIBLE);
            return;
        }
        this.detailImageView.setVisibility(View.GONE);
    }
}
