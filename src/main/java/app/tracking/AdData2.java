package app.tracking;

import java.util.ArrayList;
import java.util.HashMap;

/** A cms video ad as its VAST document describes it: the media, the landing page and the urls it reports to. */
public class AdData2 {
    public String adId;
    public String title;
    public String brand;
    public String category;
    public String description;
    public String landingUrl;
    public String coverUrl;
    public String videoUrl;
    public String sign;
    public String packageName;
    public String version;
    public int adType;
    public int duration;
    public int width;
    public int height;
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<String> keywords = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();
    public ArrayList<String> trackers = new ArrayList<>();
    public ArrayList<AdInfo4> links = new ArrayList<>();
    public HashMap<String, ArrayList<String>> extras = new HashMap<>();
    public AdData template;
}
