/*
 * Keeps one process-wide registry of running RetryTask objects keyed by integer id. startTask
 * passes a task to AppContext.execRunnableOnThread and records it, a RetryTask removes its own
 * entry through remove when it ends, and destory stops every registered task and empties the
 * registry. Each public method is synchronized on the single instance, so registry changes made
 * from different threads do not interleave.
 */
package com.dalribex.util.retrytask;

import com.dalribex.sdk.AppContext;

import java.util.Enumeration;
import java.util.Hashtable;

public class RetryTaskController {

    private Hashtable<Integer, RetryTask> htTasks;
    private static RetryTaskController retryTaskController;
    private final String TAG = "RetryTaskController";

    private RetryTaskController() {
        htTasks = new Hashtable<Integer, RetryTask>();
    }

    public static synchronized RetryTaskController getInstance() {
        if (retryTaskController == null) {
            retryTaskController = new RetryTaskController();
        }
        return retryTaskController;
    }

    public static class RetryTaskIds {

        public static int ID_TAKE_CAR_STATUS_UPLOAD = 1;
    }

    /**
     * 启动某个任务
     *
     * @param id 任务id，任务执行时使用，防止进入相同任务进行重复执行
     * @param rTask 任务本身
     */
    public synchronized void startTask(int id, RetryTask rTask) {
        if (htTasks == null) {
            htTasks = new Hashtable<Integer, RetryTask>();
        }
        // A duplicate id is ignored while a task with that id is still registered, so the same task
        // never runs twice at once.
        if (!htTasks.containsKey(id)) {
            AppContext.getInstance().execRunnableOnThread(rTask);
            rTask.setId(id);
            htTasks.put(id, rTask);
        }
    }

    /**
     * 当任务执行完毕，删除此任务
     *
     * @param id 任务id，任务执行时使用，防止进入相同任务进行重复执行
     */
    public synchronized void remove(int id) {
        if (htTasks != null && htTasks.containsKey(id)) {
            htTasks.remove(id);
        }
    }

    /**
     * 结束所有任务
     */
    public synchronized void destory() {
        if (htTasks != null) {
            Enumeration<RetryTask> enums = htTasks.elements();
            while (enums.hasMoreElements()) {
                // stop only ends a task's loop at its next check, so an attempt already running
                // finishes before the task exits.
                enums.nextElement().stop();
            }
            htTasks.clear();
            htTasks = new Hashtable<Integer, RetryTask>();
        }
    }

}
