/*
 * Runs BaseNextCallable steps one after another and reports the outcome to a single CallBack. add
 * links the steps into a chain and start calls the first one. Each step sets callSuccess and
 * callResult and then calls executor.execute, whose message handler moves on to the next step or
 * finishes. SUCCESS_KEEP_RESULT_LAST delivers the last step's result and SUCCESS_KEEP_RESULT_ALL
 * the list of all results. A failed step or a thrown exception gives fail(1, "") and resets every
 * step's success flag.
 */
package com.xh.common.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * description: call back util
 */
public class CallBackUtil {

    public static class SerialExecutor {

        public static final int SUCCESS_KEEP_RESULT_LAST = 1;
        public static final int SUCCESS_KEEP_RESULT_ALL = 2;


        CallBack callBack;

        int keepResult = SUCCESS_KEEP_RESULT_LAST;

        BaseNextCallable start = null;
        BaseNextCallable last = null;
        BaseNextCallable current = null;

        /**
         * Built without a Looper argument, so it binds to the looper of the thread that constructs
         * the executor, and steps advance there.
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
                            callBack.fail(1, "");
                            e.printStackTrace();
                            start.clear();
                            return;
                        }
                    }
                    // Success is reported only once current has run past the last step and that
                    // step's flag is true.
                    if (current == null && last.callSuccess) {
                        if (keepResult == SUCCESS_KEEP_RESULT_LAST) {
                            callBack.success(last.callResult);
                        } else if (keepResult == SUCCESS_KEEP_RESULT_ALL) {
                            callBack.success(resultList);
                        }
                    }
                } else {
                    callBack.fail(1, "");
                    start.clear();
                }
            }
        };

        List<Object> resultList = new ArrayList<>();

        /**
         * Returns the head of the chain, not the step just added. The first add also sets current
         * and last.
         */
        public BaseNextCallable add(BaseNextCallable callable) {
            callable.executor = this;
            if (start == null) {
                start = callable;
                current = start;
                last = start;
            } else {
                last.setNext(callable);
                last = callable;
            }
            return start;
        }

        public SerialExecutor withCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public SerialExecutor withKeepResult(int keepResult) {
            this.keepResult = keepResult;
            return this;
        }


        /**
         * Resets current and the collected results, so the same chain can be run again.
         */
        public void start() {
            current = start;
            resultList.clear();
            try {
                start.call();
            } catch (Exception e) {
                callBack.fail(1, "");
                e.printStackTrace();
                start.clear();
            }
        }

        /**
         * Steps call this after setting their flags. The handler handles them asynchronously, not
         * inside the step's call.
         */
        public void execute() {
            Message m = Message.obtain();
            handler.sendMessage(m);
        }
    }

    public static abstract class BaseNextCallable implements Callable<Object> {

        protected BaseNextCallable next;

        SerialExecutor executor;

        protected boolean callSuccess = false;

        protected String errorMsg;

        protected int errCode;

        protected Object callResult;

        public void setNext(BaseNextCallable next) {
            this.next = next;
        }

        /**
         * Clears callSuccess from this node to the end of the chain, so calling it on start resets
         * every step.
         */
        public void clear() {
            BaseNextCallable n = this;
            while (n != null) {
                n.callSuccess = false;
                n = n.next;
            }
        }

        @Override
        public abstract Object call() throws Exception;
    }
}
