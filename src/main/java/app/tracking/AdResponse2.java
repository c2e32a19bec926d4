/*
 * Plain data holder that groups the parsed parts of an ad response as public fields, with no
 * behaviour.
 */
package app.tracking;

import java.util.List;

public class AdResponse2 {

    public List<CoverInfo> trackers;
    public LabelHolder2 placement;
    public List<StringHolder2> adList;
    public LabelHolder header;
    public CreativeList device;
    public ItemList extra;
    public CodeHolder request;

}
