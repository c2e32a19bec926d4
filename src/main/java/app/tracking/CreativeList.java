/*
 * Holds the creatives of one ad; VideoAdParser.parseAd and parseMediaFile iterate this list
 * directly, so it must be non-null whenever a CreativeList is passed there.
 */
package app.tracking;

import java.util.List;

public class CreativeList {
    public List<AdResponseHolder> creatives;
}
