/*
 * Listener for the transparent touch area that FullscreenAdDialog lays over its close button,
 * relaying taps to the button so they reach DismissClickListener. onClick only builds a join point
 * from the static part prepared at class load and passes ClickHookInterceptor a closure carrying
 * this listener, the view and that join point; forwardClickOnClose does the relaying.
 */
package app.tracking;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final FullscreenAdDialog dialog;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    ForwardClickListener(FullscreenAdDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoint() {
        final JoinPointFactory joinPointFactory = new JoinPointFactory(StringDecoder.decode(""), ForwardClickListener.class);
        ForwardClickListener.joinPoint = joinPointFactory.makeStaticPart(StringDecoder.decode(""), joinPointFactory.makeSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
    }

    // Passes the click on to the close button once it has become clickable
    static final void forwardClickOnClose(final ForwardClickListener forwardClickListener, final View view, final JoinPoint joinPoint) {
        // The button stays unclickable until its fade-in animation ends, so taps on the touch area
        // before then are dropped instead of closing the ad.
        if (forwardClickListener.dialog.closeButton.isClickable()) {
            forwardClickListener.dialog.closeButton.performClick();
        }
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(ForwardClickListener.joinPoint, this, this, view);
        ClickHookInterceptor.getInstance().onViewClickHook(new ForwardClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
