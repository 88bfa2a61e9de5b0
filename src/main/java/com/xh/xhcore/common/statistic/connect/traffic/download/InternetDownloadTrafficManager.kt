/*
 * Collects download traffic for the internet network type through one shared, lazily created
 * instance.
 */
package com.xh.xhcore.common.statistic.connect.traffic.download

import com.xh.xhcore.common.statistic.connect.BuryNetworkType

/**
 * Internet下载流量管理类
 *
 */
class InternetDownloadTrafficManager : BaseDownloadTrafficManager() {
    /**
     * The synchronized lazy delegate builds the instance once, so concurrent first calls get the
     * same object.
     */
    companion object {
        /**
         * 获取单例
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { InternetDownloadTrafficManager() }
    }

    override fun getNetworkType(): Int {
        return BuryNetworkType.internet.ordinal
    }
}
