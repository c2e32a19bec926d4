package app.tracking;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.ads.nativeview.AdPagerView;

import java.util.ArrayList;
import java.util.List;

/** The carousel's pages: one ad view per ad, each in its own frame, made by the carousel. */
public class AdPagerAdapter extends PagerAdapter {
    private final AdPagerView pagerView;
    private final List<AdConfigData> ads = new ArrayList<>();

    public AdPagerAdapter(AdPagerView pagerView) {
        this.pagerView = pagerView;
    }

    public void setAds(List<AdConfigData> ads) {
        this.ads.clear();
        this.ads.addAll(ads);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        page.addView(pagerView.createAdView(ads.get(position)), params);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
