package com.xh.xhcore.common.http.microserver.v3;

import com.xh.xhcore.common.http.XHMicroServerV2;

import java.util.List;

/**
 * v3 微服务地址查询的一项: 某个班级 (classId, 0 为不分班级) 要查询的服务类型
 */
public class ClassServerTypesBean {

    private int classId;
    private List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypes;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> getServerTypes() {
        return serverTypes;
    }

    public void setServerTypes(List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypes) {
        this.serverTypes = serverTypes;
    }
}
