package app.tracking;

import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/** A VAST video ad: its creative, companion and trackers. */
public class AdResponse5 extends Ad2 {

    /** What a tracker is fired for. */
    public enum EventType {
        IMPRESSION, PLAYBACK, END_CARD, CLICK, ERROR
    }

    /** Which of the ad's parts is cached first. */
    public enum CacheOrder {
        RESOURCES_FIRST, HTML_FIRST
    }

    private final String title;
    private final String vastId;
    private final VastResource resource;
    private final MediaGroup mediaGroup;
    private final AdMediaAsset mediaAsset;
    private final Set<TrackingEvent3> impressionTrackers;
    private final Set<TrackingEvent3> errorTrackers;
    private boolean cached;

    private AdResponse5(Builder builder) {
        super(builder.adObject, builder.metadata, builder.adZone, builder.sdk, builder.createdAt);
        this.title = builder.text;
        this.vastId = builder.secondaryText;
        this.resource = builder.resource;
        this.mediaGroup = builder.mediaGroup;
        this.mediaAsset = builder.mediaAsset;
        this.impressionTrackers = builder.trackers;
        this.errorTrackers = builder.otherTrackers;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Set<TrackingEvent3> getTrackers(EventType type, String... eventNames) {
        Set<TrackingEvent3> result = new HashSet<>();
        if (type == EventType.IMPRESSION) {
            result.addAll(impressionTrackers);
        } else if (type == EventType.ERROR) {
            result.addAll(errorTrackers);
        } else if (type == EventType.CLICK) {
            if (mediaGroup != null) result.addAll(mediaGroup.getClickTrackers());
        } else {
            Map<String, Set<TrackingEvent3>> byName = type == EventType.PLAYBACK
                    ? (mediaGroup != null ? mediaGroup.getTrackerMap() : null)
                    : (mediaAsset != null ? mediaAsset.getTrackerMap() : null);
            if (byName != null) {
                for (String name : eventNames) {
                    Set<TrackingEvent3> trackers = byName.get(name);
                    if (trackers != null) result.addAll(trackers);
                }
            }
        }
        return result;
    }

    public MediaGroup getMediaGroup() {
        return mediaGroup;
    }

    public MediaGroup getVideoAsset() {
        return mediaGroup;
    }

    public MediaFile getMediaFile() {
        return mediaGroup != null && !mediaGroup.getMediaFiles().isEmpty() ? mediaGroup.getMediaFiles().get(0) : null;
    }

    public AdMediaAsset getMediaAsset() {
        return mediaAsset;
    }

    public AdMediaAsset getMedia() {
        return mediaAsset;
    }

    public boolean hasMediaAsset() {
        return mediaAsset != null;
    }

    public boolean hasVideo() {
        return getMediaFile() != null;
    }

    public List<String> getResourcePrefixes() {
        return getResourcePaths();
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isParallelCache() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean isHtmlFirst() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public CacheOrder getCacheOrder() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false) ? CacheOrder.HTML_FIRST : CacheOrder.RESOURCES_FIRST;
    }

    public int getPercentOffset() {
        return getIntFromAdObject(StringDecoder.decode(""), -1);
    }

    public boolean hasSkipDelay() {
        return mediaGroup != null && mediaGroup.getSkipOffsetSeconds() >= 0;
    }

    public long getSkipDelaySeconds() {
        return mediaGroup != null ? mediaGroup.getSkipOffsetSeconds() : -1;
    }

    public boolean requiresRedirect() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    @Override
    public boolean hasVideoUrl() {
        return getVideoUri() != null;
    }

    @Override
    public Uri getVideoUri() {
        MediaFile mediaFile = getMediaFile();
        return mediaFile != null ? mediaFile.getUri() : null;
    }

    @Override
    public Uri getImageUri() {
        return mediaAsset != null ? mediaAsset.getImageUri() : null;
    }

    @Override
    public Uri getFallbackUri() {
        return getImageUri();
    }

    @Override
    public String getFallbackUrl() {
        Uri uri = getFallbackUri();
        return uri != null ? uri.toString() : "";
    }

    @Override
    public void restoreDefaults() {
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + vastId + StringDecoder.decode("") + title + StringDecoder.decode("") + resource;
    }

    public static class Builder {
        private SdkController sdk;
        private JSONObject adObject;
        private JSONObject metadata;
        private AdConfigSource adZone;
        private long createdAt;
        private String text;
        private String secondaryText;
        private VastResource resource;
        private MediaGroup mediaGroup;
        private AdMediaAsset mediaAsset;
        private Set<TrackingEvent3> trackers = Collections.emptySet();
        private Set<TrackingEvent3> otherTrackers = Collections.emptySet();

        public Builder setSdk(SdkController sdk) {
            this.sdk = sdk;
            return this;
        }

        public Builder setAdObject(JSONObject adObject) {
            this.adObject = adObject;
            return this;
        }

        public Builder setMetadata(JSONObject metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setAdZone(AdConfigSource adZone) {
            this.adZone = adZone;
            return this;
        }

        public Builder setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public Builder setResource(VastResource resource) {
            this.resource = resource;
            return this;
        }

        public Builder setMediaGroup(MediaGroup mediaGroup) {
            this.mediaGroup = mediaGroup;
            return this;
        }

        public Builder setMediaAsset(AdMediaAsset mediaAsset) {
            this.mediaAsset = mediaAsset;
            return this;
        }

        public Builder setTrackers(Set<TrackingEvent3> trackers) {
            this.trackers = trackers;
            return this;
        }

        public Builder setOtherTrackers(Set<TrackingEvent3> otherTrackers) {
            this.otherTrackers = otherTrackers;
            return this;
        }

        public AdResponse5 build() {
            return new AdResponse5(this);
        }
    }
}
