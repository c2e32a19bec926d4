package app.sync;

import android.content.DialogInterface;

import app.tracking.AspectManager;
import app.tracking.DialogTaskFour;
import app.tracking.IntBoxer;
import app.tracking.JoinPoint;
import app.tracking.JoinPointFactory;
import app.tracking.StringDecoder;

public final class EraseDataConfirmListener implements DialogInterface.OnClickListener {
	private static JoinPoint.Signature joinPointSignature = null;
	final EraseDataClickListener eraseListener;

	EraseDataConfirmListener(EraseDataClickListener eraseListener) {
		this.eraseListener = eraseListener;
	}

	// Body of onClick, run through the aspect closure.
	public static final void onConfirmErase__aroundBody(EraseDataConfirmListener listener, DialogInterface dialogInterface, int which, JoinPoint joinPoint) {
	   PrivacySettingsActivity.logEventFor(listener.eraseListener.activity, StringDecoder.decode(""), StringDecoder.decode(""));
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	   JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointSignature, this, this, dialogInterface, IntBoxer.box(which));
	   AspectManager instance = AspectManager.getInstance();

	   DialogTaskFour classTask = new DialogTaskFour(new Object[]{this, dialogInterface, IntBoxer.box(which), joinPoint});

	   instance.onDialogClickHook(classTask.linkClosureAndJoinPoint(69648));
	}

	static {
	   initSignature();
	}

	// Builds the static join point part for onClick.
	private static void initSignature() {
	   JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), EraseDataConfirmListener.class);
	   joinPointSignature = factory.createSignature(StringDecoder.decode(""),
	                                                factory.createMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""),
	                                                                              StringDecoder.decode(""),
	                                                                              StringDecoder.decode(""), StringDecoder.decode(""), "",
	                                                                              StringDecoder.decode("")), 139);
	}
}
