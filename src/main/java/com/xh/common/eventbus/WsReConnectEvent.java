/*
 * Names the channel whose heartbeat was lost; type is 0, which matches neither channel, until
 * setType is called.
 */
package com.xh.common.eventbus;

/**
 * Description：通道心跳丢失，需要重连。type 1 为中心通道，2 为盒子通道
 */
public class WsReConnectEvent {
    private int type;

    public WsReConnectEvent() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
