/*
 * Mutable holder for one ad response's fields, including its ad configs and raw JSON.
 */
package app.tracking;

import java.util.ArrayList;

public class AdInfo2 {
    public int status;
    public boolean multi;
    public ArrayList<AdConfigData> ads;
    public String token;
    public String body;
    public StringListHolder bid;
    public String rawJson;
}
