/*
 * Ad load task for a list of zone ids: the first id picks the ad spec, and all ids are sent joined
 * in one URL-encoded query parameter.
 */
package app.tracking;

import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardedVideoTask extends AdLoadTask5
{

    public RewardedVideoTask(List<String> list, AppLovinAdLoadListener adloadlistener, SdkController sdk)
    {
        // getFirstZone runs before the superclass constructor, so a null or empty list fails with
        // IllegalArgumentException before any load state is built.
        super(AdSpec.forUnitId(getFirstZone(list), sdk), adloadlistener, StringDecoder.decode(""), sdk);
        // unmodifiableList wraps rather than copies, so later changes to the caller's list show
        // through.
        zoneIds = Collections.unmodifiableList(list);
    }

    private static String getFirstZone(List<String> list)
    {
        if (list == null || list.isEmpty())
        {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else
        {
            return list.get(0);
        }
    }

    @Override
    protected AdConfigSource getAdType()
    {
        return AdConfigSource.ZONE_LIST;
    }

    @Override
    Map<String, String> buildQueryParams()
    {
        // One entry only: the joined zone ids under a single decoded key.
        HashMap<String, String> hashmap = new HashMap<>(1);
        String s = CollectionUtils2.joinLimited(zoneIds, zoneIds.size());
        hashmap.put(StringDecoder.decode(""), StringUtils.urlEncode(s));
        return hashmap;
    }

    private final List<String> zoneIds;
}
