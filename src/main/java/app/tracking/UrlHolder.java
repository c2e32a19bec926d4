/*
 * Mutable holder carrying a single URL string, with no logic.
 */
package app.tracking;

public class UrlHolder {
   public String url;
}
