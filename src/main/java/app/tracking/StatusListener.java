package app.tracking;

public interface StatusListener {

  /**
   * @param status The status.
   */
  void onStatus(int status);
}
