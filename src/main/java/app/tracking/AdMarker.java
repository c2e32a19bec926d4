/*
 * Empty interface with no methods; a type takes part only by declaring that it implements it.
 */
package app.tracking;

public interface AdMarker {}
