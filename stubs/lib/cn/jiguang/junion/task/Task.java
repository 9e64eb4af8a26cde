// Stand-in for the content SDK (cn.jiguang.junion): a posted task that can be cancelled before it runs.
package cn.jiguang.junion.task;

import android.os.Handler;

public class Task {
    private final Handler handler;
    private final Runnable runnable;

    public Task(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    public void cancel() {
        handler.removeCallbacks(runnable);
    }
}
