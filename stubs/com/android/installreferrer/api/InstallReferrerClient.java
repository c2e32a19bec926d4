// Stand-in for the Play Install Referrer library's client (the Play Store's referrer service is not rebuilt here): the service is unavailable unless a test's own call supplies the referrer.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public abstract class InstallReferrerClient {
    private static ReferrerDetails served;

    /** A test's own call: the referrer the store's service answers. */
    public static void setReferrer(ReferrerDetails details) {
        served = details;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

    /** endConnection under the name the project calls. */
    public void wwa() {
        endConnection();
    }

    public static final class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient() {
                private boolean connected;

                @Override
                public boolean isReady() {
                    return connected;
                }

                /** Answers on the main thread once connected, as the store's service binding does. */
                @Override
                public void startConnection(final InstallReferrerStateListener listener) {
                    connected = served != null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInstallReferrerSetupFinished(connected ? 0 : 2);
                        }
                    });
                }

                @Override
                public void endConnection() {
                    connected = false;
                }

                @Override
                public ReferrerDetails getInstallReferrer() {
                    if (!connected) {
                        throw new IllegalStateException("not connected");
                    }
                    return served;
                }
            };
        }
    }
}
