/*
 * Holds one boolean flag, redis, with a plain getter and setter.
 */
package com.xh.ztktstudent.bean.response;

public class BoxAble {
    private boolean redis;

    public boolean isRedis() {
        return redis;
    }

    public void setRedis(boolean redis) {
        this.redis = redis;
    }
}
