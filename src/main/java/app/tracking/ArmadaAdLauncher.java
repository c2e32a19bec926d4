package app.tracking;

import android.content.Context;
import android.content.Intent;

import com.gardavio.android.armada.impl.ArmadaCarrierActivity;

/** Shows a native material that wants a screen of its own: hands it to the Armada carrier by id. */
public final class ArmadaAdLauncher implements ResultCallback {
    private static long lastId;

    @Override
    public void onResult(AdView2 adView, String type) {
        AdController2 core = AdSdk.instance.getCore();
        Context context = AdSdk.instance.getAppContext();
        if (core == null || context == null) {
            return;
        }
        long id = ++lastId;
        core.getManager().addController(id, adView);
        Intent intent = new Intent(context, ArmadaCarrierActivity.class);
        intent.putExtra(ArmadaCarrierActivity.getExtraIdKey(), id);
        intent.putExtra(ArmadaCarrierActivity.getExtraTypeKey(), type);
        intent.putExtra(AdActivity.getExtraKey(), adView.getPlacementId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
