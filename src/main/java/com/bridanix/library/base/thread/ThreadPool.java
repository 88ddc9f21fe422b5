/*
 * Single library executor, created lazily through Singleton and reached with get(), onto which Api
 * and UploadLog hand their blocking network work.
 */
package com.bridanix.library.base.thread;

import com.bridanix.library.base.singleton.Singleton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The library's shared worker threads. */
public class ThreadPool {
    private static final Singleton<ThreadPool> SINGLETON = new Singleton<ThreadPool>() {
        @Override
        protected ThreadPool create() {
            return new ThreadPool();
        }
    };

    /**
     * A cached pool starts threads as tasks arrive and reuses idle ones; daemon threads do not
     * hold up JVM exit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "yy-pool");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPool get() {
        return SINGLETON.get();
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
