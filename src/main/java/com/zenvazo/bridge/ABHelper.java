/*
 * Singleton facade over the SDK's A/B test manager. Each method passes its reference arguments to
 * ParamChecks.checkNotNull, then forwards to the manager taken from SdkHost.INSTANCE and returns
 * its result unchanged.
 */
package com.zenvazo.bridge;

import java.util.ArrayList;

import app.tracking.ParamChecks;
import app.tracking.SdkHost;
import app.tracking.StringDecoder;

/**
 * ab实验
 */
public final class ABHelper {

    private ABHelper() {
    }

    public static final ABHelper INSTANCE = new ABHelper();

    /**
     * 用户是否属于某实验
     */
    public final boolean belongsToExperiment(final String experimentId) {
        ParamChecks.checkNotNull(experimentId, StringDecoder.decode(""));

        // Membership is answered by the manager's removeTag call with the given id, and its
        // boolean is returned as is.
        return SdkHost.INSTANCE
                .getAbTestManager()
                .removeTag(experimentId);
    }

    /**
     * 获取实验标记
     */
    public final String getExperimentMark() {
        return SdkHost.INSTANCE
                .getAbTestManager()
                .getRegistrationId();
    }

    /**
     * 获取boolean随机值
     * @param defaultVal  默认的参数值
     */
    public final boolean getParamBoolValue(final String paramKey, final boolean defaultVal) {
        ParamChecks.checkNotNull(paramKey, StringDecoder.decode(""));

        // defaultVal is a primitive, so only paramKey is checked; the manager's getStoredBoolean
        // supplies either the stored value or the default.
        return SdkHost.INSTANCE
                .getAbTestManager()
                .getStoredBoolean(paramKey, defaultVal);
    }

    /**
     * 获取String随机值
     * @param defaultVal  默认的参数值
     */
    public final String getParamStringValue(final String paramKey, final String defaultVal) {
        ParamChecks.checkNotNull(paramKey, StringDecoder.decode(""));
        // Unlike the boolean variant, the String default is also passed to checkNotNull.
        ParamChecks.checkNotNull(defaultVal, StringDecoder.decode(""));

        return SdkHost.INSTANCE
                .getAbTestManager()
                .getStoredValue(paramKey, defaultVal);
    }

    /**
     * 批量触发分流
     * @param experimentIdList 多个分流ID
     */
    public final void triggerDiversion(final ArrayList<String> experimentIdList) {
        ParamChecks.checkNotNull(experimentIdList, StringDecoder.decode(""));
        // The list overload forwards all ids in one addTags call rather than one addTag per id.
        SdkHost.INSTANCE.getAbTestManager().addTags(experimentIdList);
    }

    /**
     * 触发分流
     * @param experimentId 分流ID
     */
    public final void triggerDiversion(final String experimentId) {
        ParamChecks.checkNotNull(experimentId, StringDecoder.decode(""));
        SdkHost.INSTANCE.getAbTestManager().addTag(experimentId);
    }

}
