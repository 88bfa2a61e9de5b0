/*
 * Simple event payload that carries either a text message or a Bundle. Each constructor sets one
 * field and leaves the other null until its setter is called.
 */
package com.xh.common.widget;

import android.os.Bundle;

public class MessageEvent {

    private String message;
    private Bundle mBundle;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(Bundle bundle) {
        this.mBundle = bundle;
    }


    public String getMessage() {
        return message;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }
}
