/*
 * Adds nothing to AdViewController2; it only gives that contract another name.
 */
package app.tracking;

public interface ViewLoadListener extends AdViewController2 {
}
