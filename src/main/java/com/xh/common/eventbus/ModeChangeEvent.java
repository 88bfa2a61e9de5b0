/*
 * Event carrying one mode flag. BaseHttpCodeCallback posts it with true for the TO_BOX error code
 * and false for TO_IDC.
 */
package com.xh.common.eventbus;

/**
 * Description：模式改变时
 */
public class ModeChangeEvent {
    private boolean modeChangeToInschool;//true切换到机顶盒模式，false切换到idc模式

    public ModeChangeEvent(boolean modeChangeToInschool) {
        this.modeChangeToInschool = modeChangeToInschool;
    }

    public boolean isModeChangeToInschool() {
        return modeChangeToInschool;
    }

    public void setModeChangeToInschool(boolean modeChangeToInschool) {
        this.modeChangeToInschool = modeChangeToInschool;
    }
}
