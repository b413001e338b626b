/*
 * Per-placement settings that AdLoader turns into request parameters, plus the stat builder that
 * ads report through.
 */
package com.lanvavik.cnlibs.ads;

public interface AdConfig {

    String getAdSpaceId();

    String getPositionId();

    String getPlacementKey();

    int getLayoutType();

    int getAdCount();

    int getAdChoicesPosition();

    boolean isVideoAllowed();

    AdStatReport.Builder getStatBuilder();
}
