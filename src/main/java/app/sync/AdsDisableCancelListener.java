package app.sync;

import android.content.DialogInterface;

import app.tracking.AspectManager;
import app.tracking.DialogTaskTwo;
import app.tracking.IntBoxer;
import app.tracking.JoinPoint;
import app.tracking.JoinPointFactory;
import app.tracking.StringDecoder;

public final class AdsDisableCancelListener implements DialogInterface.OnClickListener {
	private static JoinPoint.Signature joinPointSignature = null;
	public final static AdsDisableCancelListener INSTANCE;

	AdsDisableCancelListener() {
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointSignature, this, this, dialogInterface, IntBoxer.box(which));

		AspectManager instance = AspectManager.getInstance();
		DialogTaskTwo classTask = new DialogTaskTwo(new Object[]{this, dialogInterface, IntBoxer.box(which), joinPoint});

		instance.onDialogClickHook(classTask.linkClosureAndJoinPoint(69648));
	}

	static {
		initSignature();
		INSTANCE = new AdsDisableCancelListener();
	}

	// Body of onClick, run through the aspect closure; cancelling does nothing.
	public static final void onCancelDisable__aroundBody(AdsDisableCancelListener listener, DialogInterface dialogInterface, int which, JoinPoint joinPoint) {
	}

	// Builds the static join point part for onClick.
	private static void initSignature() {
		JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), AdsDisableCancelListener.class);
		joinPointSignature = factory.createSignature(StringDecoder.decode(""),
				factory.createMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode(""), StringDecoder.decode(""), "",
						StringDecoder.decode("")), 120);
	}
}
