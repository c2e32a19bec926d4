/*
 * List of media-file entries, created empty so it is non-null until reassigned;
 * VideoAdParser.parseMediaFile reads only its first entry.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

public class MediaFileList {
    public List<MediaFileEntry> mediaFiles = new ArrayList<>();
}
