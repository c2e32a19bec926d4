package app.tracking;

import java.util.ArrayList;

public class AdInfo2 {
    public int count;
    public boolean enabled;
    public ArrayList<AdConfigData> entries;
    public String id;
    public String label;
    public StringListHolder tags;
    public String url;
}
