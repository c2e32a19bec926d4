/*
 * Handles a tap on the detail dialog's negative button. onClick packs the handler, the view and a
 * join point built from the shared static signature into a ViewClickTask2 closure and hands it to
 * AspectManager.onViewClickHook. handleClick holds the click body: it reports an event through the
 * outer dialog, calls the optional listener, then dismisses the dialog.
 */
package app.tracking;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickHandler implements View.OnClickListener {

    /**
     * Filled once by the static initializer below and shared by every instance when building join
     * points.
     */
    private static JoinPoint.StaticPart joinPointSignature = null;

    final PrivacyDetailDialog outer;
    final DialogInterface.OnClickListener listener;

    static {
        initSignature();
    }

    NegativeClickHandler(PrivacyDetailDialog outer, DialogInterface.OnClickListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    // 初始化切面连接点的静态信息
    private final static void initSignature() {
        JoinPointFactory factory = new JoinPointFactory(Strings.decode(""), NegativeClickHandler.class);
        joinPointSignature = factory.makeStaticPart(
                Strings.decode(""),
                factory.makeMethodSignature(
                        Strings.decode(""), Strings.decode(""),
                        Strings.decode(""),
                        Strings.decode(""), Strings.decode(""), "",
                        Strings.decode("")
                ),
                65);
    }

    // 实际执行的方法逻辑
    static final void handleClick(NegativeClickHandler handler, View view, JoinPoint joinPoint) {
        // 打点执行事件上报
        PrivacyDetailDialog.recordEvent(handler.outer, Strings.decode(""), Strings.decode(""));
        // The dialog is dismissed even when no listener was given.
        if (handler.listener != null) {
            // -2 is DialogInterface.BUTTON_NEGATIVE; getDialog stays null until the builder's
            // create has run.
            handler.listener.onClick((DialogInterface) handler.outer.getDialog(), -2);
        }
        // 隐藏弹层
        handler.outer.dismissDialog();
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointSignature, this, this, view);

        AspectManager.getInstance()
                .onViewClickHook(new ViewClickTask2(new Object[]{this, view, joinPoint})
                        .linkClosureAndJoinPoint(69648)
                );
    }

}
