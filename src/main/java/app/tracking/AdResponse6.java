/*
 * Flattens a loaded ad configuration into public fields: texts, icon URL, two images, rating, URL
 * lists, call-to-action and extras. The constructor copies from the nested config only when both
 * the response and its config exist. Otherwise every field except response stays null or zero, and
 * the two tracking methods do nothing. Those tracking methods delegate to an AdViewBinder built
 * from the same response.
 */
package app.tracking;

import java.util.List;

public class AdResponse6
{
    /**
 * Represents an image with dimensions and URL.
 */
public static class ImageInfo {
    public int width;
    public String url;
    public int height;

    @Override
    public String toString() {
        return StringDecoder.decode("") + url + '\'' +
                StringDecoder.decode("") + width +
                StringDecoder.decode("") + height +
                '}';
    }
}
    public AdConfigData response;
    public List<String> tags;
    public String description;
    public ImageInfo mainImage;
    public double rating;
    public String iconUrl;
    public String callToAction;
    public String title;
    public List<String> imageUrls;
    public List<String> clickTrackers;
    public AdConfig3 extras;
    public ImageInfo iconImage;
    private AdViewBinder adStatistics;
    private String adUnitId;

    public AdResponse6(AdConfigData adconfigdata)
    {
        response = adconfigdata;
        if (adconfigdata != null && adconfigdata.config != null)
        {
            AdConfig5 config = response.config;
            // Source and target names differ: tag feeds title, appKey feeds description, startDate
            // and endDate feed the two images, and ratio feeds rating.
            title = config.tag;
            description = config.appKey;
            iconUrl = config.iconUrl;
            // An ImageInfo is created only when the matching entry exists, so mainImage or
            // iconImage can be null even for a valid config. Each one takes errorType as width,
            // code as height and message as url.
            if (config.startDate != null)
            {
                mainImage = new ImageInfo();
                mainImage.width = config.startDate.errorType;
                mainImage.height = config.startDate.code;
                mainImage.url = config.startDate.message;
            }
            if (config.endDate != null)
            {
                iconImage = new ImageInfo();
                iconImage.width = config.endDate.errorType;
                iconImage.height = config.endDate.code;
                iconImage.url = config.endDate.message;
            }
            rating = config.ratio;
            // The lists are assigned by reference, so the response and the config share them.
            // impressionUrls feeds imageUrls, closeUrls feeds clickTrackers and clickUrls feeds
            // tags.
            imageUrls = config.impressionUrls;
            clickTrackers = config.closeUrls;
            tags = config.clickUrls;
            callToAction = config.content;
            extras = config.adSpace;
            adUnitId = response.name;
            // adStatistics exists only when this branch runs, which is why both tracking methods
            // check for null.
            adStatistics = new AdViewBinder(response);
        }
    }

    @Override
    public String toString()
    {
        // imageUrls, iconUrl, extras and adUnitId are left out of this string.
        return StringDecoder.decode("") + title + '\'' +
                StringDecoder.decode("") + description + '\'' +
                StringDecoder.decode("") + mainImage +
                StringDecoder.decode("") + iconImage +
                StringDecoder.decode("") + rating +
                StringDecoder.decode("") + clickTrackers +
                StringDecoder.decode("") + tags +
                StringDecoder.decode("") + callToAction +
                '\'' + '}';
    }

    public void onImpression()
    {
        if (adStatistics != null)
        {
            adStatistics.handleClick();
        }
    }

    public void onClick()
    {
        if (adStatistics != null)
        {
            adStatistics.fireImpressions();
        }
    }
}
