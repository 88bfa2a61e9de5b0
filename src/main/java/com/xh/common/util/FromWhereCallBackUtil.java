/*
 * Runs a chain of BaseNextCallable tasks one after another and reports the outcome once to a
 * FileFromWhereCallback. SerialExecutor.add links tasks into a singly linked list, and start()
 * calls the first task directly. Each later step happens when execute() queues a message whose
 * handling reads current.callSuccess. On success it moves to the next task and, after the last
 * one, reports either the last result or all results. On failure or an exception it reports fail
 * and resets every task's flag through clear().
 */
package com.xh.common.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FromWhereCallBackUtil {
    /**
     * A chain node. Before a task triggers its executor's execute(), it must set callSuccess and,
     * on success, callResult and fileFromWhere, because the handler reads those fields.
     */
    public static abstract class BaseNextCallable implements Callable<Object> {
        protected BaseNextCallable next;
        protected Object callResult; //成功之后保存
        protected String errorMsg;  //失败之后保存
        protected int errCode;      //失败之后保存
        protected String fileFromWhere;
        protected boolean callSuccess = false;
        SerialExecutor executor;

        public void setNext(BaseNextCallable baseNextCallable) {
            next = baseNextCallable;
        }

        /**
         * 清除每个任务的成功标记, 以便重新start
         */
        public void clear() {
            BaseNextCallable p = this;
            while (p != null) {
                p.callSuccess = false;
                p = p.next;
            }
        }

        @Override
        public abstract Object call() throws Exception;
    }

    public static class SerialExecutor {
        BaseNextCallable start = null;
        BaseNextCallable last = null;
        BaseNextCallable current = null;
        FileFromWhereCallback callBack;
        int keepResult = SUCCESS_KEEP_RESULT_LAST; //只返回最后一个任务的回调结果
        public static final int SUCCESS_KEEP_RESULT_LAST = 1;
        public static final int SUCCESS_KEEP_RESULT_ALL = 2;

        /**
         * Created without a Looper argument, so it uses the Looper of the thread that constructs
         * the executor, and every step after the first runs there.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (current.callSuccess) {
                    if (keepResult == SUCCESS_KEEP_RESULT_ALL) {
                        resultList.add(current.callResult);
                    }
                    current = current.next;
                    if (current != null) {
                        try {
                            current.call();
                        } catch (Exception e) {
                            callBack.fail("", 1, "");
                            e.printStackTrace();
                            start.clear();
                            return;
                        }
                    }
                    // Success is reported only after the chain has run past the last task and that
                    // task's flag is set. With KEEP_RESULT_ALL the list holds each result in task
                    // order.
                    if (current == null && last.callSuccess) {
                        if (keepResult == SUCCESS_KEEP_RESULT_LAST) {
                            callBack.success(last.callResult, last.fileFromWhere);
                        } else if (keepResult == SUCCESS_KEEP_RESULT_ALL) {
                            callBack.success(resultList, last.fileFromWhere);
                        }

                    }

                } else {
                    callBack.fail("", 1, "");
                    start.clear();
                }
            }
        };
        List<Object> resultList = new ArrayList<>();

        /**
         * Sets the node's executor, appends it at the tail and returns the head. The first added
         * node also becomes current.
         */
        public BaseNextCallable add(BaseNextCallable baseNextCallable) {
            baseNextCallable.executor = this;
            if (start == null) {
                start = baseNextCallable;
                current = start;
                last = start;
            } else {
                last.setNext(baseNextCallable);
                last = baseNextCallable;
            }

            return start;
        }

        public SerialExecutor withCallBack(FileFromWhereCallback callBack) {
            this.callBack = callBack;
            return this;
        }

        public SerialExecutor withKeepResult(int keepResult) {
            this.keepResult = keepResult;
            return this;
        }

        /**
         * Resets current and the collected results so a chain cleared after a failure can be run
         * again. A throwing first task reports fail immediately.
         */
        public void start() {
            current = start;
            resultList.clear();
            try {
                start.call();
            } catch (Exception e) {
                callBack.fail("", 1, "");
                e.printStackTrace();
                start.clear();
            }
        }

        public void execute() {
            Message m = Message.obtain();
            handler.sendMessage(m);
        }
    }
}
