/*
 * Closure whose run ignores its argument, takes the click handler, clicked view and join point
 * from state slots 0, 1 and 2, passes them to ClickHandler.handleClick and returns null.
 */
package app.tracking;

import android.view.View;

public class ClickEventClosure extends BaseTask {
    public ClickEventClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] array) {
        final Object[] state = this.state;
        final FullscreenAdController.ClickHandler clickHandler = (FullscreenAdController.ClickHandler) state[0];
        final View view = (View) state[1];
        final JoinPoint joinPoint = (JoinPoint) state[2];
        FullscreenAdController.ClickHandler.handleClick(clickHandler, view, joinPoint);
        return null;
    }
}
