package app.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A VAST linear creative: its media files, length, skip offset and trackers. */
public class MediaGroup {
    private final List<MediaFile> mediaFiles = new ArrayList<>();
    private final Map<String, Set<TrackingEvent3>> trackerMap = new HashMap<>();
    private final Set<TrackingEvent3> clickTrackers = new HashSet<>();
    private long durationSeconds;
    private long skipOffsetSeconds = -1;

    private MediaGroup() {
    }

    public static MediaGroup parse(XmlElement root, MediaGroup group, AdTask task, SdkController sdk) {
        if (group == null) {
            group = new MediaGroup();
        }
        if (group.durationSeconds <= 0) {
            group.durationSeconds = StringUtils.toInt(VastUtils.getChildText(root, StringDecoder.decode(""), ""));
        }
        if (group.skipOffsetSeconds < 0) {
            String skipOffset = root.getAttributes().get(StringDecoder.decode(""));
            if (StringUtils.isNotEmpty(skipOffset)) {
                group.skipOffsetSeconds = StringUtils.toInt(skipOffset);
            }
        }
        XmlElement files = root.getChild(StringDecoder.decode(""));
        if (files != null) {
            for (XmlElement file : files.getChildrenNamed(StringDecoder.decode(""))) {
                MediaFile mediaFile = MediaFile.parse(file);
                if (mediaFile != null) {
                    group.mediaFiles.add(mediaFile);
                }
            }
        }
        XmlElement clicks = root.getChild(StringDecoder.decode(""));
        if (clicks != null) {
            VastUtils.parseTrackersInto(clicks.getChildrenNamed(StringDecoder.decode("")), group.clickTrackers, task, sdk);
        }
        VastUtils.groupTrackersByType(root, group.trackerMap, task, sdk);
        return group;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public long getDurationSeconds() {
        return durationSeconds;
    }

    public long getSkipOffsetSeconds() {
        return skipOffsetSeconds;
    }

    public Map<String, Set<TrackingEvent3>> getTrackerMap() {
        return trackerMap;
    }

    public Set<TrackingEvent3> getClickTrackers() {
        return clickTrackers;
    }
}
