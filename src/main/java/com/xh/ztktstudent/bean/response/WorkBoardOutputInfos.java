/*
 * Holds a response whose showInfoList key carries a single JSON object, as the sample above shows,
 * rather than an array. The fields mirror the sample keys, with no logic beyond getters and
 * setters.
 */
package com.xh.ztktstudent.bean.response;

public class WorkBoardOutputInfos {
    /**
     * errCode : 0
     * questId : 30000654647576
     * showInfoList : {"showInfoItem":"0~N6","msgMode":9,"showStatus":0,"stdId":0}
     */

    private int errCode;
    /**
     * questId is a String here, while WorkBoardOutput holds it as a long.
     */
    private String questId;
    /**
     * Holds one ShowInfoListBean, not a list, despite the name. It is null when the key is absent.
     */
    private ShowInfoListBean showInfoList;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public ShowInfoListBean getShowInfoList() {
        return showInfoList;
    }

    public void setShowInfoList(ShowInfoListBean showInfoList) {
        this.showInfoList = showInfoList;
    }

    /**
     * A static nested class, so it can be created without an enclosing WorkBoardOutputInfos. Its
     * fields match the keys of the sample object.
     */
    public static class ShowInfoListBean {
        /**
         * showInfoItem : 0~N6
         * msgMode : 9
         * showStatus : 0
         * stdId : 0
         */

        private String showInfoItem;
        private int msgMode;
        private int showStatus;
        private int stdId;

        public int getMsgMode() {
            return msgMode;
        }

        public void setMsgMode(int msgMode) {
            this.msgMode = msgMode;
        }

        public String getShowInfoItem() {
            return showInfoItem;
        }

        public void setShowInfoItem(String showInfoItem) {
            this.showInfoItem = showInfoItem;
        }

        public int getShowStatus() {
            return showStatus;
        }

        public void setShowStatus(int showStatus) {
            this.showStatus = showStatus;
        }

        public int getStdId() {
            return stdId;
        }

        public void setStdId(int stdId) {
            this.stdId = stdId;
        }
    }
}
