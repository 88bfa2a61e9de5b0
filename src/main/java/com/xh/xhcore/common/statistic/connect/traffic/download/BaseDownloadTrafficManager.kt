/*
 * Picks one of two shared download-traffic collectors from the network type derived from a request
 * URL. Each collector reports its recorded Long values as one summed model. That model is tagged
 * with the collector's network type and filed under a fixed bury type and name.
 */
package com.xh.xhcore.common.statistic.connect.traffic.download

import com.xh.xhcore.common.statistic.BaseBuryProcessManager
import com.xh.xhcore.common.statistic.BuryUtil
import com.xh.xhcore.common.statistic.ConstStatistics
import com.xh.xhcore.common.statistic.connect.BuryNetworkType

/**
 * 下载流量管理类
 */
abstract class BaseDownloadTrafficManager : BaseBuryProcessManager<Long>() {

    companion object {
        /**
         * 获取流量管理类
         *
         * @param url 请求
         *
         * @return 管理实例
         *
         */
        @JvmStatic
        fun getInstance(url: String): BaseDownloadTrafficManager {
            val network = BuryUtil.getNetworkTypeFromUrl(url)
            // Any value other than the internet ordinal, including an unrecognised network, goes
            // to the intranet manager.
            return if (BuryNetworkType.internet.ordinal == network) {
                InternetDownloadTrafficManager.instance
            } else {
                IntranetDownloadTrafficManager.instance
            }
        }
    }

    abstract fun getNetworkType(): Int

    override fun getBuryDataModel(): Any {
        // Adds every recorded value into one total; if nothing was recorded, the sum of the empty
        // list is 0.
        return DownloadTrafficModel(getBuryDataList().sum(), this.getNetworkType())
    }

    override fun getBuryType(): Int {
        return ConstStatistics.DOWNLOAD_TRAFFIC_TYPE
    }

    override fun getBuryName(): String {
        return ConstStatistics.DOWNLOAD_TRAFFIC_NAME
    }
}
