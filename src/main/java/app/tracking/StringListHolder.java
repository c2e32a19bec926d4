package app.tracking;

import java.util.ArrayList;

/** A list of strings the ad server sends with an ad or a response. */
public class StringListHolder {
    public ArrayList<String> items;
}
