/*
 * Adapts a rewarded ad controller to the slot adapter base by registering an event listener on it
 * at construction. The controller's dismiss callback is reported through notifyClicked, while its
 * display and failure callbacks do nothing. The network id comes from IntCodes, and load does
 * nothing.
 */
package app.tracking;

import kotlin.jvm.internal.Intrinsics;

public final class ViewEventAdapter extends AdSlotAdapter {
    private final RewardedAdController2 source;

    public ViewEventAdapter(RewardedAdController2 controller) {
        super();
        Intrinsics.checkNotNullParameter(controller, StringDecoder.decode(""));
        this.source = controller;
        controller.setEventListener(new RewardedAdController2.RewardedAdListener() {
            @Override
            public void onAdDismissed() {
                notifyClicked();
            }

            @Override
            public void onAdDisplayed() {}

            @Override
            public void onAdFailed(ErrorCode errorCode) {}
        });
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode38();
    }

    @Override
    public void load() {}
}
