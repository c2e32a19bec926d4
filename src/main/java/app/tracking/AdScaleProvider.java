/*
 * Adds a scale factor getter to the ViewLayout contract.
 */
package app.tracking;

public interface AdScaleProvider extends ViewLayout {

  float getScale();
}
