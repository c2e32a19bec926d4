/*
 * Declares an empty interface with no methods for the tracking package.
 */
package app.tracking;

public interface AdStatsListener {}
