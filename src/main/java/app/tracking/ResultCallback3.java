/*
 * Callback contract reporting either a result string on success or a message on failure.
 */
package app.tracking;

public interface ResultCallback3 {

  void onSuccess(String result);

  void onFailure(String message);
}
