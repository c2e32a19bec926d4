package app.sync;

import android.content.Context;
import android.content.DialogInterface;

import app.tracking.AspectManager;
import app.tracking.DialogTaskThree;
import app.tracking.IntBoxer;
import app.tracking.JoinPoint;
import app.tracking.JoinPointFactory;
import app.tracking.PrivacyManager;
import app.tracking.StringDecoder;

public final class AdsDisableConfirmListener implements DialogInterface.OnClickListener {
	private static JoinPoint.Signature joinPointSignature = null;
	final AdsToggleListener toggleListener;

	AdsDisableConfirmListener(AdsToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	// Body of onClick, run through the aspect closure.
	public static final void onConfirmDisable__aroundBody(AdsDisableConfirmListener listener, DialogInterface dialogInterface, int which, JoinPoint joinPoint) {
		listener.toggleListener.$adsPreference.setChecked(false);
		PrivacySettingsActivity.logEventFor(listener.toggleListener.activity, StringDecoder.decode(""), StringDecoder.decode(""));
		PrivacyManager.Companion.getInstance((Context) listener.toggleListener.activity).setSubscribeAdvertisementEnabled(false);
	}

	static {
		initSignature();
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointSignature, this, this, dialogInterface, IntBoxer.box(which));

		AspectManager instance = AspectManager.getInstance();
		DialogTaskThree classTask = new DialogTaskThree(new Object[]{this, dialogInterface, IntBoxer.box(which), joinPoint});

		instance.onDialogClickHook(classTask.linkClosureAndJoinPoint(69648));
	}

	// Builds the static join point part for onClick.
	private static void initSignature() {
		JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), AdsDisableConfirmListener.class);
		joinPointSignature = factory.createSignature(StringDecoder.decode(""),
				factory.createMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode(""), StringDecoder.decode(""), "",
						StringDecoder.decode("")), 116);
	}
}
