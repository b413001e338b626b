/*
 * Receives load failures from AdLoader along with a computed shouldReport flag.
 */
package com.lanvavik.cnlibs.ads;

/**
 * 广告加载事件回调
 */
public interface AdReportSink {
    void reportResult(String source, String placementId, String content, String errorCode, String errorMessage, String adPositionId, boolean shouldReport);
}
