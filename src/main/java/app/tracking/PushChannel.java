package app.tracking;

/** The channels a push token comes from; those with a client of their own are watched by PushTokenMonitor. */
public enum PushChannel {
    FCM,
    XIAOMI {
        @Override
        public boolean isEnableByDevice() {
            return PushUtils.initMiPush();
        }

        @Override
        public TaskScheduler createPush() {
            return new XiaomiPushClient();
        }
    },
    HUAWEI {
        @Override
        public boolean isEnableByDevice() {
            return PushUtils.initHuaweiAgent();
        }

        @Override
        public TaskScheduler createPush() {
            return new PushCallbacks();
        }
    };

    public String getChannelName() {
        return name();
    }

    public boolean isEnableByDevice() {
        return false;
    }

    public TaskScheduler createPush() {
        return null;
    }
}
