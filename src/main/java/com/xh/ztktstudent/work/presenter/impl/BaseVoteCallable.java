/*
 * Counting gate for subclasses: each vote() raises a counter, and from the count-th vote on it
 * runs call(), printing any exception instead of rethrowing it.
 */
package com.xh.ztktstudent.work.presenter.impl;

import java.util.concurrent.Callable;

/**
 * 投票器
 */
public abstract class BaseVoteCallable implements Callable<Object> {
    int count = 0;
    int i = 0;

    public BaseVoteCallable(int c){
        count = c;
    }

    public void vote(){
        i ++;
        if (i >= count){
            try {
                call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
