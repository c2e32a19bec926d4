/*
 * Mutable holder for one ad configuration record: identifiers and app key, URL lists for click,
 * close and impression tracking, size, ratio and timeout, start and end entries, slot entries and
 * display text and image URLs. It has no behaviour, so every field is read and written directly.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

public class AdConfig5 {
    public AdConfig3 adSpace;
    public String id;
    public String appKey;
    public ArrayList<String> clickUrls;
    public ArrayList<String> closeUrls;
    public StatusInfo device;
    public AdData2 geo;
    public double ratio;
    public int timeout;
    public ArrayList<String> impressionUrls;
    public ResultInfo endDate;
    public int width;
    public ResultInfo startDate;
    public List<ConfigEntry> slots;
    public ConfigEntry extra;
    public String name;
    public String title;
    public String content;
    public String iconUrl;
    public String imageUrl;
    public String tag;
    public String url;
}
