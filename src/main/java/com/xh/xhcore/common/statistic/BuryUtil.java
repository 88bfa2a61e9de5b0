package com.xh.xhcore.common.statistic;

import com.xh.xhcore.common.statistic.connect.BuryNetworkType;

import java.net.URI;

/**
 * 埋点工具
 */
public final class BuryUtil {
    private BuryUtil() {
    }

    /**
     * @return the ordinal of {@link BuryNetworkType}: intranet for a loopback, link-local or
     * private-range host, internet for any other
     */
    public static int getNetworkTypeFromUrl(String url) {
        String host;
        try {
            host = URI.create(url).getHost();
        } catch (IllegalArgumentException e) {
            host = null;
        }
        if (host == null) {
            return BuryNetworkType.internet.ordinal();
        }
        boolean intranet = host.equals("localhost") || host.startsWith("127.") || host.startsWith("10.")
                || host.startsWith("192.168.") || host.startsWith("169.254.")
                || host.matches("172\\.(1[6-9]|2\\d|3[01])\\..*");
        return (intranet ? BuryNetworkType.intranet : BuryNetworkType.internet).ordinal();
    }
}
