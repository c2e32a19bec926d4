package app.sync;

import android.content.Context;
import android.content.DialogInterface;

import app.tracking.AspectManager;
import app.tracking.DialogTaskOne;
import app.tracking.IntBoxer;
import app.tracking.JoinPoint;
import app.tracking.JoinPointFactory;
import app.tracking.PrivacyManager;
import app.tracking.StringDecoder;

public final class UserDataConfirmListener implements DialogInterface.OnClickListener {
	final UserDataToggleListener toggleListener;
	private static JoinPoint.Signature joinPointSignature = null;

	UserDataConfirmListener(UserDataToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	// Body of onClick, run through the aspect closure; the ads option is locked checked.
	public static final void onConfirmCollect__aroundBody(UserDataConfirmListener listener, DialogInterface dialogInterface, int which, JoinPoint joinPoint) {
		listener.toggleListener.$collectPreference.setChecked(false);
		if(listener.toggleListener.$adsPreference != null) {
			listener.toggleListener.$adsPreference.setChecked(true);
			listener.toggleListener.$adsPreference.setEnabled(false);
		}

		PrivacySettingsActivity.logEventFor(listener.toggleListener.activity, StringDecoder.decode(""), StringDecoder.decode(""));
		PrivacyManager.Companion.getInstance((Context)listener.toggleListener.activity).setDpCollectEnabled(false);
		PrivacyManager.Companion.getInstance((Context)listener.toggleListener.activity).setSubscribeAdvertisementEnabled(false);
	}

	static {
	   initSignature();
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointSignature, this, this, dialogInterface, IntBoxer.box(which));

		AspectManager instance = AspectManager.getInstance();
		DialogTaskOne classTask = new DialogTaskOne(new Object[]{this, dialogInterface, IntBoxer.box(which), joinPoint});

		instance.onDialogClickHook(classTask.linkClosureAndJoinPoint(69648));
	}

	// Builds the static join point part for onClick.
	private static void initSignature() {
		JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), UserDataConfirmListener.class);
		joinPointSignature = factory.createSignature(StringDecoder.decode(""),
				factory.createMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode(""), StringDecoder.decode(""), "",
						StringDecoder.decode("")), 74);
	}

}
