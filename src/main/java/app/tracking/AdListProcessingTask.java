/*
 * Merges the XML elements collected on an ad task into one ad response and passes it on for
 * caching. `run` walks every stored element and takes from the element found inside each one a
 * creative resource, two text values, two tracker sets and media parts. It then builds an
 * `AdResponse5` from these together with the task's ad object, metadata, zone and creation time.
 * When `VastUtils.getFormatOrNull` returns null, the response is queued as an `AdCacheTask`;
 * otherwise the listener is told of the failure with code -6.
 */
package app.tracking;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdType;

import java.util.HashSet;

class AdListProcessingTask extends AdBaseTask {
    private final AppLovinAdLoadListener loadListener;
    private AdTask adTask;

    AdListProcessingTask(AdTask adTask, AppLovinAdLoadListener loadListener, SdkController sdk) {
        super(StringCipher.decode(""), sdk);
        this.loadListener = loadListener;
        this.adTask = adTask;
    }

    @Override
    public void run() {
        logDebug(StringCipher.decode(""));
        // The element count only sizes the two tracker sets; it does not limit the loop.
        int size = this.adTask.getTokens().size();
        String vastText = "";
        VastResource resource = null;
        MediaGroup mediaGroup = null;
        AdMediaAsset mediaAsset = null;
        // Hash sets store an entry equal to one already added only once, so a tracker repeated
        // across elements is kept a single time.
        HashSet<TrackingEvent3> trackers = new HashSet<>(size);
        HashSet<TrackingEvent3> vastTrackers = new HashSet<>(size);
        String vastId = "";
        // Elements are visited in list order, and each parse call receives the value built so far,
        // so later elements build on or replace what earlier ones produced.
        for (XmlElement wrapper : this.adTask.getTokens()) {
            // Which child name is searched for depends on whether `VastUtils.isElementPresent`
            // holds for this element.
            XmlElement inline = wrapper.findDescendant(StringCipher.decode(VastUtils.isElementPresent(wrapper) ? "" : ""));
            if (inline != null) {
                XmlElement vastCreativeTag = inline.findDescendant(StringCipher.decode(""));
                if (vastCreativeTag != null) {
                    resource = VastResource.parse(vastCreativeTag, resource, sdk);
                }
                vastText = VastUtils.getChildText(inline, StringCipher.decode(""), vastText);
                vastId = VastUtils.getChildText(inline, StringCipher.decode(""), vastId);
                // The first two tracker calls fill `trackers`, one from the element itself and one
                // from its optional child; the third fills `vastTrackers`.
                VastUtils.parseTrackersInto(inline.getChildrenNamed(StringCipher.decode("")), trackers, this.adTask, sdk);
                XmlElement videoTag = inline.getChild(StringCipher.decode(""));
                if (videoTag != null) {
                    VastUtils.parseTrackersInto(videoTag.getChildrenNamed(StringCipher.decode("")), trackers, this.adTask, sdk);
                }
                VastUtils.parseTrackersInto(inline.getChildrenNamed(StringCipher.decode("")), vastTrackers, this.adTask, sdk);
                XmlElement mediaFiles = inline.getChild(StringCipher.decode(""));
                if (mediaFiles != null) {
                    // A child without the group tag falls back to a deeper search for a media
                    // asset, and a child with neither is only logged.
                    for (XmlElement xmlElement : mediaFiles.getChildren()) {
                        XmlElement mediaGroupTag = xmlElement.getChild(StringCipher.decode(""));
                        if (mediaGroupTag != null) {
                            mediaGroup = MediaGroup.parse(mediaGroupTag, mediaGroup, this.adTask, sdk);
                        } else {
                            XmlElement media = xmlElement.findDescendant(StringCipher.decode(""));
                            if (media != null) {
                                XmlElement mediaAssetTag = media.findDescendant(StringCipher.decode(""));
                                if (mediaAssetTag != null) {
                                    mediaAsset = AdMediaAsset.build(mediaAssetTag, mediaAsset, this.adTask, sdk);
                                }
                            } else {
                                logVerbose(StringCipher.decode("") + xmlElement);
                            }
                        }
                    }
                }
            } else {
                logVerbose(StringCipher.decode("") + wrapper);
            }
        }
        // The response combines the task's stored metadata with the values gathered above; any of
        // resource, group or asset may still be null here.
        AdResponse5 response = AdResponse5.builder().setSdk(sdk).setAdObject(this.adTask.getAdObject()).setMetadata(this.adTask.getMetadata()).setAdZone(this.adTask.getAdZone()).setCreatedAt(this.adTask.getCreatedAt()).setText(vastText).setSecondaryText(vastId).setResource(resource).setMediaGroup(mediaGroup).setMediaAsset(mediaAsset).setTrackers(trackers).setOtherTrackers(vastTrackers).build();
        AdFormat2 error = VastUtils.getFormatOrNull(response);
        if (error == null) {
            AdCacheTask adCacheTask = new AdCacheTask(response, sdk, this.loadListener);
            // Priority stays `DEFAULT` unless the flag setting is on, and even then only `REGULAR`
            // and `INCENTIVIZED` ad types get their own priority.
            AdZoneType.PostbackCallback priority = AdZoneType.PostbackCallback.DEFAULT;
            if (sdk.getSetting(ConfigKey.prefFlag073).booleanValue()) {
                if (response.getType() == AppLovinAdType.REGULAR) {
                    priority = AdZoneType.PostbackCallback.REGULAR;
                } else if (response.getType() == AppLovinAdType.INCENTIVIZED) {
                    priority = AdZoneType.PostbackCallback.INCENTIVIZED;
                }
            }
            sdk.getTaskQueue().enqueue(adCacheTask, priority);
            // Returning here means the failure dispatch below runs only when a format error was
            // found.
            return;
        }
        VastUtils.dispatchLoadedAd(this.adTask, this.loadListener, error, -6, sdk);
    }
}
