/*
 * Callback interface that reports a single integer count to its implementer.
 */
package app.tracking;

public interface CountListener {
  void onCount(int count);
}
