/*
 * Immutable id, title and URL triple; EMPTY is one shared instance built by the no-argument
 * constructor, so all three of its fields are null.
 */
package app.tracking;

public class AdInfo4 {
    public static final AdInfo4 EMPTY = new AdInfo4();
    public final String id;
    public final String title;
    public final String url;

    public AdInfo4() {
        this(null, null, null);
    }

    public AdInfo4(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }
}
