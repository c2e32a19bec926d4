package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;

/** The companion a cms video ad shows beside its video: a page, an image or a video of its own, with its size. */
public class AdData {
    public int priority;
    public int adType;
    public String title;
    public String description;
    public String htmlContent;
    public String imageUrl;
    public String videoUrl;
    public ArrayList<String> clickUrls = new ArrayList<>();
    public ArrayList<String> trackingUrls = new ArrayList<>();

    public boolean hasMedia() {
        return !TextUtils.isEmpty(htmlContent) || !TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(videoUrl);
    }
}
