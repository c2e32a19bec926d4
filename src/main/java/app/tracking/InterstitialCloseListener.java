package app.tracking;

import android.view.View;

/**
 * Closes the interstitial activity when clicked.
 */
class InterstitialCloseListener implements View.OnClickListener {

  /** Static part of the click join point. */
  private static InterceptPoint.StaticInfo clickInfo = null;
  static {
    initClickInfo();
  }
  /** The activity. */
  final InterstitialActivity activity;

  /**
   * inits the click info.
   */
  private static void initClickInfo() {
    JoinPointFactory factory = new JoinPointFactory("", InterstitialCloseListener.class);
    clickInfo = factory.createStaticInfo(StringDecoder.decode(""),
        factory.createSignature(StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), "",
            StringDecoder.decode("")), 0);
  }

  /**
   * Instantiates a new interstitial close listener.
   *
   * @param interstitialActivity the interstitial activity.
   */
  InterstitialCloseListener(InterstitialActivity interstitialActivity) {
    super();
    this.activity = interstitialActivity;
  }

  /**
   * Finishes the activity.
   *
   * @param clickPoint the click join point.
   */
  static final void onCloseClicked(InterstitialCloseListener interstitialCloseListener, View view,
      InterceptPoint clickPoint) {
    interstitialCloseListener.activity.finish();
  }

  // Passes the click to the interceptor, which runs onCloseClicked through InterstitialCloseCall.
  @Override
  public void onClick(View view) {
    InterceptPoint clickPoint = JoinPointFactory.createPoint(clickInfo, this, this, view);
    ClickHookInterceptor interceptor = ClickHookInterceptor.getInstance();
    Object[] objects =
        new Object[] { InterstitialCloseListener.this, view, clickPoint };
    interceptor.onViewClickHook(new InterstitialCloseCall(objects).linkClosureAndJoinPoint(69648));
  }
}
