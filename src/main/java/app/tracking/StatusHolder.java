/*
 * Holds an integer status code whose field is annotated with the JSON key name code.
 */
package app.tracking;

/**
 * 狀態
 */
public class StatusHolder {
  @JsonKey(name = "code")
  protected int code;

  public int getCode() {
    return code;
  }
}
