// Stand-in for AppLovin's MAX mediation (not served by a registry): an adapter's error with the network's own code and message.
package com.applovin.mediation.adapter;

public class MaxAdapterError {
    private final int thirdPartySdkErrorCode;
    private final String thirdPartySdkErrorMessage;

    public MaxAdapterError(int thirdPartySdkErrorCode, String thirdPartySdkErrorMessage) {
        this.thirdPartySdkErrorCode = thirdPartySdkErrorCode;
        this.thirdPartySdkErrorMessage = thirdPartySdkErrorMessage;
    }

    public int getThirdPartySdkErrorCode() {
        return thirdPartySdkErrorCode;
    }

    public String getThirdPartySdkErrorMessage() {
        return thirdPartySdkErrorMessage;
    }
}
