package com.xh.xhcore.common.statistic.connect.traffic.download

/**
 * 下载流量模型类
 *
 */
data class DownloadTrafficModel(val networkTraffic: Long, val networkType: Int)
