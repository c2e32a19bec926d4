package app.tracking;

public final class BillingConfig extends AdInfo {
  public static final BillingConfig INSTANCE = new BillingConfig();

  static {
    INSTANCE.setTitle(StringDecoder.decode(""));
  }

  private BillingConfig() {
  }
}
