package app.tracking;

import app.tracking.runtime.core.JoinPointRecord;

/** A woven call's join point; every package's own JoinPoint name stands for this one. */
public interface JoinPoint extends JoinPointRecord, app.tracking.hook.runtime.JoinPoint, app.tracking.sdk.core.JoinPoint,
        lib.core.runtime.support.JoinPoint, sdk.core.common.base.JoinPoint, sdk.ads.core.support.JoinPoint,
        ads.sdk.core.base.JoinPoint {

    interface StaticPart extends JoinPointRecord.StaticInfo, app.tracking.hook.runtime.JoinPoint.StaticPart,
            app.tracking.sdk.core.JoinPoint.StaticPart, lib.core.runtime.support.JoinPoint.StaticPart,
            sdk.core.common.base.JoinPoint.StaticPart, sdk.ads.core.support.JoinPoint.StaticPart,
            ads.sdk.core.base.JoinPoint.StaticPart {
    }

    interface Signature extends StaticPart {
    }

    interface Pointcut extends StaticPart {
    }

    interface Site extends StaticPart {
    }
}
