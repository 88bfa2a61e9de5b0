package com.xh.xhcore.common.http;

/**
 * 微服务地址查询 v2 的数据结构; v3 的查询 (XHMicroServer) 沿用其中的 ServerTypeBean
 */
public final class XHMicroServerV2 {

    private XHMicroServerV2() {
    }

    /**
     * 地址查询请求
     */
    public static class MicroServerReqBeanV2 {

        /**
         * 一种服务: 请求时给出 serverType, 回复时带回该服务的地址 actualIp
         * ("host:port" 或 "http://host:port", 空表示没有该服务)
         */
        public static class ServerTypeBean {
            private String serverType;
            private String actualIp;

            public String getServerType() {
                return serverType;
            }

            public void setServerType(String serverType) {
                this.serverType = serverType;
            }

            public String getActualIp() {
                return actualIp;
            }
        }
    }
}
