/*
 * Handles the positive button of the agreement dialog: onClick packs the listener, dialog, boxed
 * button id and a join point into an argument array, wraps it in a PositiveClickClosure and passes
 * that to the ClickHookInterceptor. handlePositiveClick does the agreement work: it stops the
 * tracker, sets isAgree and messages Unity.
 */
package com.zenvazo;

import android.content.DialogInterface;

import app.tracking.ClickHookInterceptor;
import app.tracking.Closure;
import app.tracking.IntBoxer;
import app.tracking.JoinPoint;
import app.tracking.JoinPointFactory;
import app.tracking.StringDecoder;

public class MainActivity$2 implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;
    private static JoinPoint.Pointcut clickPointcut = null;

    static {
        // Builds the pointcut once, when the class loads, so every onClick reuses the same static
        // part.
        initPointcut();
    }

    private static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), MainActivity$2.class);
        JoinPoint.Pointcut pointcut = factory.makeStaticPart(StringDecoder.decode(""),
                factory.makeMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), "",
                        StringDecoder.decode("")),
                80);

        clickPointcut = pointcut;
    }

    MainActivity$2(MainActivity mainactivity) {
        mainActivity = mainactivity;
    }

    /**
     * Reads materialHandler and isAgree from the owning activity, so the activity must assign
     * materialHandler before this runs. Its parameters follow the same order as the args array
     * built in onClick.
     */
    public static final void handlePositiveClick(MainActivity$2 mainactivity_2, DialogInterface dialoginterface, int j, JoinPoint joinpoint) {
        mainactivity_2.mainActivity.materialHandler.trackStop();
        mainactivity_2.mainActivity.isAgree = true;
        mainactivity_2.mainActivity.sendUnityMessage();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int input) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickPointcut, this, this, dialogInterface, IntBoxer.box(input));
        ClickHookInterceptor interceptor = ClickHookInterceptor.getInstance();
        // The slots must stay in the order listener, dialog, boxed button id, join point so they
        // line up with handlePositiveClick's parameters.
        Object[] args = new Object[4];
        args[0] = this;
        args[1] = dialogInterface;
        args[2] = IntBoxer.box(input);
        args[3] = joinPoint;
        Closure closure = new PositiveClickClosure(args);
        interceptor.onDialogClickHook(closure.linkClosureAndJoinPoint(69648));

    }
}
