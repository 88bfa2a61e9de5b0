package com.xh.xhcore.common.statistic;

import com.xh.xhcore.common.statistic.connect.BuryNetworkType;
import com.xh.xhcore.common.statistic.connect.traffic.download.BaseDownloadTrafficManager;
import com.xh.xhcore.common.statistic.connect.traffic.download.DownloadTrafficModel;
import com.xh.xhcore.common.statistic.connect.traffic.download.IntranetDownloadTrafficManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class DownloadTrafficManagerTest {

    @Test
    public void trafficIsCountedPerNetworkType() {
        BaseDownloadTrafficManager intranet = BaseDownloadTrafficManager.getInstance("http://192.168.1.2/a.zip");
        assertSame(IntranetDownloadTrafficManager.Companion.getInstance(), intranet);
        BaseDownloadTrafficManager internet = BaseDownloadTrafficManager.getInstance("http://files.example/a.zip");
        assertEquals(BuryNetworkType.internet.ordinal(), internet.getNetworkType());
        assertSame(internet, BaseDownloadTrafficManager.getInstance("not a url"));

        // The managers are singletons that keep their entries, so the count is measured from the
        // size before this test's two additions.
        int before = intranet.getBuryDataList().size();
        intranet.addBuryData(100L);
        intranet.addBuryData(28L);
        DownloadTrafficModel model = (DownloadTrafficModel) intranet.getBuryDataModel();
        assertEquals(before + 2, intranet.getBuryDataList().size());
        assertEquals(BuryNetworkType.intranet.ordinal(), model.getNetworkType());
        // The bury type is the download-traffic constant whichever network type the manager has.
        assertEquals(ConstStatistics.DOWNLOAD_TRAFFIC_TYPE, intranet.getBuryType());
    }
}
