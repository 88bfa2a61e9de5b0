/*
 * WsEvent subclass adding a single correct value, held as a String rather than a boolean, beside
 * the inherited wsCode.
 */
package com.xh.common.eventbus;

/**
 * Description：订正事件
 */
public class CorrectEvent extends WsEvent {
    private String correct;    //是否可订正

    public CorrectEvent() {
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

}
