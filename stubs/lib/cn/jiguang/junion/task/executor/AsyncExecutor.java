// Stand-in for the content SDK (cn.jiguang.junion): posts runnables to the thread a ThreadMode names (the main looper).
package cn.jiguang.junion.task.executor;

import android.os.Handler;
import android.os.Looper;

import cn.jiguang.junion.common.thread.ThreadMode;
import cn.jiguang.junion.task.Task;

public final class AsyncExecutor {
    private AsyncExecutor() {
    }

    private static Handler handler(ThreadMode mode) {
        return new Handler(Looper.getMainLooper());
    }

    public static Task post(ThreadMode mode, Runnable runnable) {
        return postDelayed(mode, runnable, 0);
    }

    public static Task postDelayed(ThreadMode mode, Runnable runnable, long delayMillis) {
        Handler handler = handler(mode);
        handler.postDelayed(runnable, delayMillis);
        return new Task(handler, runnable);
    }
}
