/*
 * Opens a stored URL in another activity when its view is tapped, but routes each tap through a
 * click-interception hook first. onClick builds a join point from the static part that the static
 * initializer prepares. It packs this listener, the view and the join point into a ClickClosure
 * and hands that closure to ClickHookInterceptor. When the closure runs, it calls openLink, which
 * fires a view intent for the url in a new task.
 */
package app.tracking;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AdChoicesClickListener implements View.OnClickListener {
    final Context context;
    final String url;

    static {
        // onClick reads the interceptor field, so this must have set it before any click happens.
        initJoinPoints();
    }

    AdChoicesClickListener(final String url, final Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(final View view) {
        final JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(AdChoicesClickListener.interceptor, (Object) this, (Object) this, view);
        final ClickHookInterceptor instance = ClickHookInterceptor.getInstance();
        final Object[] args = {this, view, joinPoint};
        instance.onViewClickHook(new ClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart interceptor;
    static final void openLink(final AdChoicesClickListener adChoicesClickListener, final View view, final JoinPoint joinPoint) {
        final Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        intent.setData(Uri.parse(adChoicesClickListener.url));
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
        // FacebookNativeAd passes the app context here, and starting an activity from such a
        // context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            adChoicesClickListener.context.startActivity(intent);
        }
        catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private static void initJoinPoints() {
        final JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), AdChoicesClickListener.class);
        AdChoicesClickListener.interceptor = factory.makeStaticPart(StringDecoder.decode(""), factory.makeMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 159);
    }
}
