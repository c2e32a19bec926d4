package app.tracking;

import android.view.View;

class ClickListener implements View.OnClickListener
{
   static final void onClickAdvice(ClickListener listener, View view, JoinPoint point)
   {
      listener.binder.handleClick();
   }

   static
   {
      initJoinPoint();
   }
   private static JoinPoint.StaticPart joinPoint;
   final AdViewBinder binder;
   private static void initJoinPoint()
   {
      JoinPointFactory factory = new JoinPointFactory("", ClickListener.class);
      joinPoint = factory.newExecution(StringDecoder.decode(""), factory.newCall(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
   }

   ClickListener(AdViewBinder binder)
   {
      this.binder = binder;
   }

   @Override
   public void onClick(View view)
   {
      JoinPoint point = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
      ClickHookInterceptor.getInstance().onViewClickHook(new ClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
   }
}
