package app.sync;

import android.view.View;

import app.tracking.AspectManager;
import app.tracking.JoinPoint;
import app.tracking.JoinPointFactory;
import app.tracking.StringDecoder;
import app.tracking.ViewClickTask;

public final class ToolbarNavigationListener implements View.OnClickListener {
   final PrivacySettingsActivity activity;
   private static JoinPoint.Signature joinPointSignature = null;

   ToolbarNavigationListener(PrivacySettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointSignature, ((Object)this), ((Object)this), ((Object)view));
      AspectManager instance = AspectManager.getInstance();
      ViewClickTask classTask = new ViewClickTask(new Object[]{this, view, joinPoint});
      instance.onViewClickHook(classTask.linkClosureAndJoinPoint(69648));
   }

   // Body of onClick, run through the aspect closure.
   public static final void onNavigateBack__aroundBody(ToolbarNavigationListener listener, View view, JoinPoint joinPoint) {
      listener.activity.finish();
   }

   static {
      initSignature();
   }

   // Builds the static join point part for onClick.
   private static void initSignature() {
      JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), ToolbarNavigationListener.class);
      joinPointSignature = factory.createSignature(StringDecoder.decode(""),
                                                   factory.createMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""),
                                                                                 StringDecoder.decode(""),
                                                                                 StringDecoder.decode(""), StringDecoder.decode(""), "",
                                                                                 StringDecoder.decode("")), 42);
   }
}
