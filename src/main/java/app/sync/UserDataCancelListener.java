package app.sync;

import android.content.DialogInterface;

import app.tracking.AspectManager;
import app.tracking.DialogClickTask2;
import app.tracking.IntBoxer;
import app.tracking.JoinPoint;
import app.tracking.JoinPointFactory;
import app.tracking.StringDecoder;

public final class UserDataCancelListener implements DialogInterface.OnClickListener {
	public final static UserDataCancelListener INSTANCE;
	private static JoinPoint.Signature joinPointSignature = null;

	UserDataCancelListener() {
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointSignature, this, this, dialogInterface, IntBoxer.box(which));
		AspectManager instance = AspectManager.getInstance();
		DialogClickTask2 dialogClickTask = new DialogClickTask2(new Object[]{this, dialogInterface, IntBoxer.box(which), joinPoint});
		instance.onDialogClickHook(dialogClickTask.linkClosureAndJoinPoint(69648));
	}

	static {
	   UserDataCancelListener.initSignature();
	   INSTANCE = new UserDataCancelListener();
	}

	// Body of onClick, run through the aspect closure; cancelling does nothing.
	public static final void onCancelCollect__aroundBody(UserDataCancelListener listener, DialogInterface dialogInterface, int which, JoinPoint joinPoint) {
	}

	// Builds the static join point part for onClick.
	private static void initSignature() {
		JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), UserDataCancelListener.class);
		joinPointSignature = factory.createSignature(StringDecoder.decode(""),
				factory.createMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode(""), StringDecoder.decode(""), "",
						StringDecoder.decode("")), 83);
	}
}
