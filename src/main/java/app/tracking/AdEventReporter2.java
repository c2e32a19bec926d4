/*
 * Turns report callbacks into logged tracker events. Each call first null-checks the data string,
 * then puts it and the two integers into a fresh three-entry map and passes the map to logEvent().
 * Both callbacks build their maps in the same way. When AdSdk.instance has no reporter, the map is
 * never built and nothing is logged.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件报告接口的实现类
 * 将事件信息发送到事件跟踪器
 */
public final class AdEventReporter2 implements ReportListener {

    /**
     * 当成功上报事件时调用
     * 构造事件信息并通过事件跟踪器发送
     *
     * @param data     事件的字符串数据
     * @param progress 第一个整数参数
     * @param city     第二个整数参数
     */
    @Override
    public void onReportSucceeded(String data, int progress, int city) {
        Checks.checkNotNull(data, StringDecoder.decode(""));
        if (AdSdk.instance.getReporter() != null) {
            Map<String, Object> params = (Map) new HashMap();
            params.put(StringDecoder.decode(""), data);
            params.put(StringDecoder.decode(""), progress);
            params.put(StringDecoder.decode(""), city);
            // The reporter is read and checked a second time, so a reporter cleared between the
            // two reads causes no NullPointerException.
            EventTracker2 reporter = AdSdk.instance.getReporter();
            if (reporter != null) {
                reporter.logEvent(StringDecoder.decode(""), params);
            }
        }
    }

    /**
     * 当事件上报失败时调用
     * 构造事件信息并通过事件跟踪器发送
     *
     * @param data     事件的字符串数据
     * @param progress 第一个整数参数
     * @param city     第二个整数参数
     */
    @Override
    public void onReportFailed(String data, int progress, int city) {
        Checks.checkNotNull(data, StringDecoder.decode(""));
        if (AdSdk.instance.getReporter() != null) {
            Map<String, Object> params = (Map) new HashMap();
            params.put(StringDecoder.decode(""), data);
            params.put(StringDecoder.decode(""), progress);
            params.put(StringDecoder.decode(""), city);
            EventTracker2 reporter = AdSdk.instance.getReporter();
            if (reporter != null) {
                reporter.logEvent(StringDecoder.decode(""), params);
            }
        }
    }
}
