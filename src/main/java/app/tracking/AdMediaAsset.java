/*
 * Builds a media asset from an XML element by merging dimensions, a video file, an image URI and
 * tracking events into a new or an existing container. Because a container can be passed in,
 * several elements can be layered into one asset through repeated build calls. Dimensions and the
 * image URI already present are kept. The video file is rebuilt from the previous one, and tracker
 * parsing works on the container's own collections. Equality and hashing cover all six fields, and
 * the getters hand out the stored objects themselves.
 */
package app.tracking;

import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdMediaAsset {
    private int width;
    private int height;
    private VideoAsset videoFile;
    private Uri imageUri;
    private Set<TrackingEvent3> trackers = new HashSet<>();
    private Map<String, Set<TrackingEvent3>> trackerMap = new HashMap<>();

    // Constructors
    private AdMediaAsset() {}

    /**
     * A null root or sdk throws before any parsing, and a null container starts a fresh asset. Any
     * failure inside the try is logged and returns null, and a passed-in container may by then
     * already hold some of the new values.
     */
    public static AdMediaAsset build(XmlElement root, AdMediaAsset container, AdTask task, SdkController sdk) {
        if (root == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (sdk == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else {
            try {
                if (container == null) {
                    container = new AdMediaAsset();
                }

                // Dimensions are taken only while both are still zero, and only if both parsed
                // values are positive. For example, 320 and 0 leaves the asset at 0 by 0, so a
                // later element can still supply them.
                if (container.width == 0 && container.height == 0) {
                    int width = StringUtils.toInt(root.getAttributes().get(StringDecoder.decode("")));
                    int height = StringUtils.toInt(root.getAttributes().get(StringDecoder.decode("")));
                    if (width > 0 && height > 0) {
                        container.width = width;
                        container.height = height;
                    }
                }

                // The previous video file is handed to VideoAsset.build, and the field is replaced
                // with whatever that returns.
                container.videoFile = VideoAsset.build(root, container.videoFile, sdk);
                // An image URI set by an earlier element is kept, and an empty element value
                // leaves it null.
                if (container.imageUri == null) {
                    XmlElement imageElement = root.getChild(StringDecoder.decode(""));
                    if (imageElement != null) {
                        String uriRaw = imageElement.getValue();
                        if (StringUtils.isNotEmpty(uriRaw)) {
                            container.imageUri = Uri.parse(uriRaw);
                        }
                    }
                }

                // The container's existing set and map are passed in rather than fresh ones, so
                // trackers from earlier builds stay alongside new ones.
                VastUtils.parseTrackersInto(root.getChildrenNamed(StringDecoder.decode("")), container.trackers, task, sdk);
                VastUtils.groupTrackersByType(root, container.trackerMap, task, sdk);
                return container;
            } catch (Throwable e) {
                sdk.getLogTrace().error(StringDecoder.decode(""), StringDecoder.decode(""), e);
                return null;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AdMediaAsset)) {
            return false;
        } else {
            AdMediaAsset that = (AdMediaAsset)o;
            if (this.width != that.width) {
                return false;
            } else if (this.height != that.height) {
                return false;
            } else {
                if (this.imageUri != null) {
                    if (!this.imageUri.equals(that.imageUri)) {
                        return false;
                    }
                } else if (that.imageUri != null) {
                    return false;
                }

                if (this.videoFile != null) {
                    if (!this.videoFile.equals(that.videoFile)) {
                        return false;
                    }
                } else if (that.videoFile != null) {
                    return false;
                }

                if (this.trackers != null) {
                    if (!this.trackers.equals(that.trackers)) {
                        return false;
                    }
                } else if (that.trackers != null) {
                    return false;
                }

                if (this.trackerMap != null) {
                    return this.trackerMap.equals(that.trackerMap);
                } else {
                    return that.trackerMap == null;
                }
            }
        }
    }

    //hashCode
    @Override
    public int hashCode() {
       // Mixes the same six fields that equals compares, with null counted as 0, so the hash
       // matches equals as long as the field types keep their own contracts.
       int result = this.width;
        result = 31 * result + this.height;
        result = 31 * result + (this.imageUri != null ? this.imageUri.hashCode() : 0);
        result = 31 * result + (this.videoFile != null ? this.videoFile.hashCode() : 0);
        result = 31 * result + (this.trackers != null ? this.trackers.hashCode() : 0);
        result = 31 * result + (this.trackerMap != null ? this.trackerMap.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(this.width).append(StringDecoder.decode("")).append(this.height).append(StringDecoder.decode("")).append(this.imageUri).append(StringDecoder.decode("")).append(this.videoFile).append(StringDecoder.decode("")).append(this.trackers).append(StringDecoder.decode("")).append(this.trackerMap).append("}");
        return sb.toString();
    }

    //Getters
    public VideoAsset getVideoFile() {
        return videoFile;
    }

    public Map<String, Set<TrackingEvent3>> getTrackerMap() {
        return trackerMap;
    }

    /**
     * Returns the stored set directly, so changing it changes this asset and its hash code.
     */
    public Set<TrackingEvent3> getTrackers() {
        return trackers;
    }
    public Uri getImageUri() {
        return imageUri;
    }
}
