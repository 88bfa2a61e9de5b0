/*
 * Abstract Callable base that holds a stroke string, which subclasses can read through getStroke
 * when called.
 */
package com.xh.ztktstudent.work.util;

import java.util.concurrent.Callable;

public abstract class BaseCallableStroke implements Callable {

    String stroke;

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public String getStroke() {
        return stroke;
    }


}
