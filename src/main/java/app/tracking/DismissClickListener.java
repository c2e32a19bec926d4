/*
 * Close-button click listener for FullscreenAdDialog; its effect, in dismissOnClick, is to call
 * the dialog's dismissAdView. onClick does not act itself: it builds a join point from the static
 * part prepared once at class load and hands ClickHookInterceptor a closure holding this listener,
 * the view and that join point.
 */
package app.tracking;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FullscreenAdDialog dialog;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    DismissClickListener(FullscreenAdDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoint() {
        final JoinPointFactory joinPointFactory = new JoinPointFactory(StringDecoder.decode(""), DismissClickListener.class);
        DismissClickListener.joinPoint = joinPointFactory.makeStaticPart(StringDecoder.decode(""), joinPointFactory.makeSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
    }

    /**
     * Uses only the dialog stored in the listener; the view and join point are ignored.
     */
    static final void dismissOnClick(final DismissClickListener dismissClickListener, final View view, final JoinPoint joinPoint) {
        dismissClickListener.dialog.dismissAdView();
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(DismissClickListener.joinPoint, this, this, view);
        ClickHookInterceptor.getInstance().onViewClickHook(new ImpressionTask2(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
