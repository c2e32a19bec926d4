/*
 * Declares one boolean query that reports whether something is ready.
 */
package app.tracking;

interface ReadyCheck {

    boolean isReady();

}
