/*
 * Handles clicks on the floating panel's handle. Each click is wrapped in an aspect join point
 * built from a static part that the class initializer creates once. handleClick sends the clicked
 * view to the ClickTracker singleton when the join point's first argument is a View. It then calls
 * reset() on every controller in the owning panel's item list.
 */
package app.tracking;

import android.view.View;

import java.util.Iterator;
import java.util.List;

final class HandleClickListener implements View.OnClickListener {
    final FloatingPanel panel;
    /**
     * Created once in the static initializer and shared by all instances to build per-click join
     * points.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    HandleClickListener(FloatingPanel panel) {
        this.panel = panel;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), HandleClickListener.class);
        clickJoinPoint = factory.makeStaticPart(StringDecoder.decode(""), factory.makeSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 96);
    }

    @Override
    public final void onClick(View view) {
        // The join point records this listener as both this and target, with the clicked view as
        // its single argument.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, view);
        handleClick(this, view, joinPoint, ClickHookInterceptor.getInstance(), (ClickJoinPoint) joinPoint);
    }

    private static final void handleClick(HandleClickListener $receiver, View view, JoinPoint
            joinPoint, ClickHookInterceptor hookInterceptor, ClickJoinPoint click) {
        Checks.checkParameterIsNotNull(click, StringDecoder.decode(""));
        Object[] args = click.getArgs();
        Checks.checkExpressionValueIsNotNull(args, StringDecoder.decode(""));

        // 拦截到的切点参数
        if (args.length != 0 && click.getArgs()[0] instanceof View) {
            // Runs only when the argument array is non-empty and its first element is a View.
            ClickTracker tracker = ClickTracker.Companion.getInstance();
            Object target = click.getArgs()[0];
            // A null first argument fails the instanceof test, so the throw below is reached only
            // if the array changes between reads.
            if (target == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }

            tracker.onViewClick((View) target);
        }

        // Resetting runs after tracking on every click, including when no View argument was found.
        notifyItemsClicked($receiver, view, click);
    }

    private static final void notifyItemsClicked(HandleClickListener $receiver, View view, JoinPoint
            joinPoint) {
        // 获取所有的广告视图并重置
        List items = FloatingPanel.getItemsOf($receiver.panel);
        // A null item list ends in an NPE through Checks.throwNpe.
        if (items == null) {
            Checks.throwNpe();
        }

        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            AdViewController<?> it = (AdViewController) iterator.next();
            it.reset();
        }

    }
}
