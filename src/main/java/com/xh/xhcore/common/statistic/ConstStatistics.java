/*
 * Constants for the download-traffic bury: numeric type 1 paired with its name.
 */
package com.xh.xhcore.common.statistic;

/**
 * 埋点常量
 */
public final class ConstStatistics {
    public static final int DOWNLOAD_TRAFFIC_TYPE = 1;
    public static final String DOWNLOAD_TRAFFIC_NAME = "download_traffic";

    private ConstStatistics() {
    }
}
