/*
 * Adds a question id and a list of WorkBoardOut entries to the fields of BaseOutput. Both nested
 * types are non-static inner classes. Creating one with new therefore needs an enclosing instance,
 * as in outer.new WorkBoardOut(). The class only stores values and performs no conversion.
 */
package com.xh.ztktstudent.bean.response;

import java.util.List;

public class WorkBoardOutput extends BaseOutput {
    private long questId;
    /**
     * This field is package-private, unlike questId, so classes in this package can read it
     * without the getter. It may be null.
     */
    List<WorkBoardOut> showInfoList;

    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }

    public List<WorkBoardOut> getShowInfoList() {
        return showInfoList;
    }

    public void setShowInfoList(List<WorkBoardOut> showInfoList) {
        this.showInfoList = showInfoList;
    }

    /**
     * Holds one showInfoList entry. Its showInfoItem and tchCorrectInfo strings are kept exactly
     * as received.
     */
    public class WorkBoardOut {
        private int iVer;
        private int msgMode;
        private int stdId;
        private int showStatus;
        private String showInfoItem;
        private String tchCorrectInfo;

        public int getiVer() {
            return iVer;
        }

        public void setiVer(int iVer) {
            this.iVer = iVer;
        }

        public int getMsgMode() {
            return msgMode;
        }

        public void setMsgMode(int msgMode) {
            this.msgMode = msgMode;
        }

        public int getStdId() {
            return stdId;
        }

        public void setStdId(int stdId) {
            this.stdId = stdId;
        }

        public int getShowStatus() {
            return showStatus;
        }

        public void setShowStatus(int showStatus) {
            this.showStatus = showStatus;
        }

        public String getShowInfoItem() {
            return showInfoItem;
        }

        public void setShowInfoItem(String showInfoItem) {
            this.showInfoItem = showInfoItem;
        }

        public String getTchCorrectInfo() {
            return tchCorrectInfo;
        }

        public void setTchCorrectInfo(String tchCorrectInfo) {
            this.tchCorrectInfo = tchCorrectInfo;
        }
    }

    /**
     * Holds a pair of strings, t and s. Nothing in this class reads or fills them.
     */
    public class BoardContent {
        private String t;//T:工具
        private String s;//S:内容

        public String getS() {
            return s;
        }

        public void setS(String s) {
            this.s = s;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }
    }
}
