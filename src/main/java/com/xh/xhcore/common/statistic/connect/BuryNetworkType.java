/*
 * Two network kinds; BuryUtil reports the ordinal, so internet is 0 and intranet is 1.
 */
package com.xh.xhcore.common.statistic.connect;

/**
 * 埋点网络类型: 外网或内网
 */
public enum BuryNetworkType {
    internet, intranet
}
