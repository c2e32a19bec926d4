/*
 * Holds a search result's list of UrlHolder items and a TextHolder summary in public fields, with
 * no behaviour.
 */
package app.tracking;

import java.util.List;

public class SearchResponse {

    public List<UrlHolder> items;
    public TextHolder summary;

}
