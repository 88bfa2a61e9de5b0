/*
 * Request bean grouping answer pages into three lists: stroke pages, text pages, and hand stroke
 * pages with a line count. Each page type extends AnswerPageBean, which holds width, height, an
 * origin label and a density captured when the page object is created. AnswerPageBeanStrokeHand
 * inherits strokeUrl from AnswerPageBeanStroke and adds lineNumber. The three lists are
 * independent, and each stays null until set.
 */
package com.xh.ztktstudent.bean.request;

import com.xh.common.base.XhApplication;

import java.util.List;

public class AnswerBeanV1 {
    public static class AnswerPageBean {
        /**
         * Copied from the static XhApplication.density when each page is constructed, so later
         * changes to that static field do not reach existing pages.
         */
        float density = XhApplication.density;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        /**
         * Page width and height, 0 until set.
         */
        int w, h;

        public float getDensity() {
            return density;
        }

        public void setDensity(float density) {
            this.density = density;
        }

        private String fromWhere;

        public String getFromWhere() {
            return fromWhere;
        }

        public void setFromWhere(String fromWhere) {
            this.fromWhere = fromWhere;
        }
    }

    public static class AnswerPageBeanStroke extends AnswerPageBean {
        public String getStrokeUrl() {
            return strokeUrl;
        }

        public void setStrokeUrl(String strokeUrl) {
            this.strokeUrl = strokeUrl;
        }

        String strokeUrl;
    }

    public static class AnswerPageBeanStrokeHand extends AnswerPageBeanStroke {
        public int getLineNumber() {
            return lineNumber;
        }

        public void setLineNumber(int lineNumber) {
            this.lineNumber = lineNumber;
        }

        int lineNumber;
    }

    public static class AnswerPageBeanText extends AnswerPageBean {
        public String getTextUrl() {
            return textUrl;
        }

        public void setTextUrl(String textUrl) {
            this.textUrl = textUrl;
        }

        String textUrl;
    }

    public List<AnswerPageBeanStroke> getAnswerStrokeList() {
        return answerStrokeList;
    }

    public void setAnswerStrokeList(List<AnswerPageBeanStroke> answerStrokeList) {
        this.answerStrokeList = answerStrokeList;
    }

    List<AnswerPageBeanStroke> answerStrokeList;
    List<AnswerPageBeanText> answerTextList;
    /**
     * Entries are the hand subtype, so each also carries strokeUrl through inheritance.
     */
    List<AnswerPageBeanStrokeHand> answerHandList;

    public List<AnswerPageBeanText> getAnswerTextList() {
        return answerTextList;
    }

    public void setAnswerTextList(List<AnswerPageBeanText> answerTextList) {
        this.answerTextList = answerTextList;
    }

    public List<AnswerPageBeanStrokeHand> getAnswerHandList() {
        return answerHandList;
    }

    public void setAnswerHandList(List<AnswerPageBeanStrokeHand> answerHandList) {
        this.answerHandList = answerHandList;
    }
}
