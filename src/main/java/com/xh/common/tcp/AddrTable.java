/*
 * Builds an ordered table of TCP connection addresses from a server list and tracks which entry is
 * the current connection target. getTable turns each Server into a ConnectAddr, picks its domain
 * type from the service id, sorts higher types first and then calls reset. reset points the cursor
 * at the first entry, clears every retry count and sets the application's domain network type to
 * 0. Callers then read the target through getConnectingAddr or find an entry through
 * getAddrByType.
 */
package com.xh.common.tcp;

import com.xh.common.base.XhApplication;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.Server;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddrTable {
    List<ConnectAddr> addrList = new ArrayList<ConnectAddr>();
    /**
     * A value of -1 means no entry is selected, and getConnectingAddr returns null for any index
     * outside the list.
     */
    int connectingAddrIndex = -1;

    public ConnectAddr getConnectingAddr(){
        if (connectingAddrIndex >=0 && connectingAddrIndex < addrList.size()){
            return addrList.get(connectingAddrIndex);
        }
        return null;
    }

    /**
     * Returns the first match in list order, or null if no entry has that type.
     */
    public ConnectAddr getAddrByType(int type) {
        for (ConnectAddr addr : addrList) {
            if (addr.getDomainNetworkType() == type) {
                return addr;
            }
        }
        return null;
    }

    public static class ConnectAddr {
        public static final int DOMAIN_TYPE_SERVER = 1;
        public static final int DOMAIN_TYPE_SCHOOL_BOX = 2;
        public static final int DOMAIN_TYPE_CHANNEL = 3;
        String tcpIp;
        int tcpPort;
        int tryTime =0;
        int domainNetworkType;

        public int getTryTime() {
            return tryTime;
        }

        public void setTryTime(int tryTime) {
            this.tryTime = tryTime;
        }

        public String getTcpIp() {
            return tcpIp;
        }

        public void setTcpIp(String tcpIp) {
            this.tcpIp = tcpIp;
        }

        public int getTcpPort() {
            return tcpPort;
        }

        public void setTcpPort(int tcpPort) {
            this.tcpPort = tcpPort;
        }

        public int getDomainNetworkType() {
            return domainNetworkType;
        }

        public void setDomainNetworkType(int domainNetworkType) {
            this.domainNetworkType = domainNetworkType;
        }
    }

    public static AddrTable getTable(List<Server> serverList) {
        AddrTable table = new AddrTable();
        ConnectAddr addr;
        for (Server server: serverList) {
            String id = server.getsServiceType();
            addr = new ConnectAddr();
            // A service id that matches none of these branches keeps the default type 0, so
            // sorting puts that entry after all typed ones.
            if ("SA104002".equals(id)) {
                addr.domainNetworkType = ConnectAddr.DOMAIN_TYPE_SCHOOL_BOX;
            } else if (RequestUrls.KT_SERVICE_ID.equals(id)) {
                addr.domainNetworkType = ConnectAddr.DOMAIN_TYPE_SERVER;
            } else if ("SB103017".equals(id)) {
                addr.domainNetworkType = ConnectAddr.DOMAIN_TYPE_CHANNEL;
            }
            addr.tcpIp = server.getsServerIp();
            addr.tcpPort = server.getiServerPort();
            table.addrList.add(addr);
            XHLog.d("serverList", server.getsServerIp());
        }
        // Highest domain type first: channel, then school box, then server
        Collections.sort(table.addrList, new Comparator<ConnectAddr>() {
            @Override
            public int compare(ConnectAddr lhs, ConnectAddr rhs) {
                // Subtracting left from right sorts in descending order: lhs type 1 and rhs type 3
                // give 2, so the type 3 entry comes first.
                return rhs.domainNetworkType - lhs.domainNetworkType;
            }
        });
        table.reset();
        //恢复表
        return table;
    }

    public void reset () {
        // On an empty list the index keeps its old value (-1 for a new table), so
        // getConnectingAddr still returns null.
        if (addrList.size() > 0) {
            connectingAddrIndex = 0;
        }
        for (ConnectAddr addr : addrList) {
            addr.tryTime = 0;
        }
        XhApplication.setDomainNetworkType(0);
    }


    public void saveCurrentWorkTable(){}
}
