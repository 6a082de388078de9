package com.dalribex.util.retrytask;

import com.dalribex.sdk.util.NetUtil;

/**
 * Runs a task repeatedly on a background thread until it reports success through setSuccess(true),
 * the retry budget is used up, or stop() is called.
 */
public class RetryTask implements Runnable {
    private Runnable executeSuccessTask;
    /** 预计执行的任务 */
    private Runnable task;
    /** 跳出执行剩余重试（失败是否继续） */
    private volatile boolean isSuccess = false;
    /** 最大重试次数,-1为不限制重试次数,执行结果为成功才跳出循环 */
    private int retryCount = 100;
    /** 当前重试次数 */
    private volatile int currentRetryCount = 0;
    /** 请求是否在执行中 */
    private volatile boolean isReqing = false;
    /** 是否继续 */
    private boolean isContinue = true;

    private int id = -1;

    @Override public void run() {
        while (isContinue) {
            if (NetUtil.isConnectNet()) {
                if (task == null) {
                    return;
                }
                // Starts a new attempt only when none is in flight and the retry budget is left;
                // -1 means no limit. With retryCount 3, task runs at most 3 times, and the loop
                // keeps polling until stop() is called, isSuccess is set, or the budget is used up.
                if (!isReqing && !isSuccess &&
                        (currentRetryCount < retryCount || (retryCount == -1))) {
                    setSuccess(false);
                    // The task must call setResquesting(false) when it finishes, and
                    // setSuccess(true) on success; otherwise the loop never starts another attempt
                    // and never exits.
                    setResquesting(true);
                    task.run();
                    currentRetryCount++;
                } else if (isSuccess) {//执行成功才跳出循环
                    if (executeSuccessTask != null) {
                        executeSuccessTask.run();
                    }
                    // Frees the id so that a later startTask with the same id is accepted again.
                    RetryTaskController.getInstance().remove(id);
                    return;
                } else if (!isReqing) {//重试次数用完，跳出循环
                    RetryTaskController.getInstance().remove(id);
                    return;
                }
            }
            // Polls once per second, whether offline or waiting for a running request.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setResquesting(boolean mIsReqing) {
        this.isReqing = mIsReqing;
    }

    public void setSuccess(boolean mIsSuccess) {
        this.isSuccess = mIsSuccess;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    public void setAfterExecuteSuccessTask(Runnable task) {
        this.executeSuccessTask = task;
    }

    public void stop() {
        isContinue = false;
    }
}
