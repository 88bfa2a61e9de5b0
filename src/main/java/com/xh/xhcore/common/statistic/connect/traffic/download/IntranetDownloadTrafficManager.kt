/*
 * Collects download traffic for the intranet network type through one shared, lazily created
 * instance.
 */
package com.xh.xhcore.common.statistic.connect.traffic.download

import com.xh.xhcore.common.statistic.connect.BuryNetworkType

/**
 * Intranet下载流量管理类
 *
 */
class IntranetDownloadTrafficManager : BaseDownloadTrafficManager() {
    /**
     * The synchronized lazy delegate builds the instance once, so concurrent first calls get the
     * same object.
     */
    companion object {
        /**
         * 获取单例
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IntranetDownloadTrafficManager() }
    }

    override fun getNetworkType(): Int {
        return BuryNetworkType.intranet.ordinal
    }
}
