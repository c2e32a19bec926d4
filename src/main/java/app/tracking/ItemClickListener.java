package app.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import java.util.List;

/** The click on an app in FeedbackEmailSender's chooser: writes the feedback with that app and closes the chooser. */
final class ItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPointcut = null;

    static {
        initPointcut();
    }

    final FeedbackEmailSender sender;
    final Context context;
    final List<ApplicationInfo> apps;
    final FeedbackEmailSender.AppViewHolder holder;

    ItemClickListener(FeedbackEmailSender sender, Context context, List<ApplicationInfo> apps,
            FeedbackEmailSender.AppViewHolder holder) {
        this.sender = sender;
        this.context = context;
        this.apps = apps;
        this.holder = holder;
    }

    private static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), ItemClickListener.class);
        clickPointcut = factory.makeStaticPart(StringDecoder.decode(""), factory.makeMethodSignature(StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "",
                StringDecoder.decode("")), 0);
    }

    static final void handleClick(ItemClickListener listener, View view, JoinPoint joinPoint) {
        String packageName = listener.apps.get(listener.holder.getAdapterPosition()).packageName;
        FeedbackEmailSender.dispatchEmail(listener.sender, listener.context, packageName,
                FeedbackEmailSender.getEmail(listener.sender));
        ChooserDialog chooserDialog = FeedbackEmailSender.getChooserDialog(listener.sender);
        if (chooserDialog != null) {
            chooserDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickPointcut, this, this, view);
        ClickHookInterceptor.getInstance().onViewClickHook(
                new ClickTask2(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
