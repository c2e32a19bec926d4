package app.tracking;

/**
 * Wrapped ads error.
 */
public class WrappedException extends RuntimeException {

  /**
   * The wrapped error code.
   */
  private ErrorCode wrapped;

  /**
   * Instantiates a new wrapped ads error.
   *
   * @param wrapped the wrapped error code.
   */
  public WrappedException(ErrorCode wrapped) {
    assert wrapped != null;
    this.wrapped = wrapped;
  }

  /**
   * Gets the wrapped error code.
   *
   * @return The wrapped error code.
   */
  public ErrorCode getWrapped() {
    return wrapped;
  }
}
