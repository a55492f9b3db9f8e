/*
 * Runs work on one shared pool of daemon threads. Plain runnables are simply submitted. For a
 * BackgroundTask, setUp is called synchronously on the calling thread and run then executes on a
 * pool thread. When run ends, whether normally or by throwing, the callback's onComplete is posted
 * to the main looper through a lazily created Handler.
 */
package com.calrorio.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务执行器: execute/post/run 都在共享线程池中运行任务;
 * execute(BackgroundTask, TaskCallback) 在调用线程执行 setUp, 后台执行 run, 完成后在主线程回调 onComplete.
 */
public class TaskRunner {

    private static final AtomicInteger count = new AtomicInteger();

    /**
     * A cached pool creates threads on demand and reuses idle ones. Daemon threads never keep the
     * VM from exiting, and the counter names them TaskRunner-1, TaskRunner-2 and so on.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskRunner-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private static Handler mainHandler;

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void post(Runnable runnable) {
        execute(runnable);
    }

    public static void run(Runnable runnable) {
        execute(runnable);
    }

    public static void execute(final BackgroundTask task, final TaskCallback callback) {
        // If setUp throws, the exception reaches the caller and nothing is submitted.
        task.setUp();
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    if (callback != null) {
                        mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Synchronized, so concurrent first calls still build a single Handler.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 后台任务: setUp 在提交的线程上执行, run 在后台线程执行
     */
    public static abstract class BackgroundTask implements Runnable {
        /**
         * BackgroundTask is also a Runnable, so passing it to execute(Runnable) runs it with no
         * setUp call and no callback.
         */
        public void setUp() {
        }

        @Override
        public abstract void run();
    }

    /**
     * 任务完成后在主线程回调
     */
    public static abstract class TaskCallback {
        public abstract void onComplete();
    }
}
