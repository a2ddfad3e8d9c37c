/*
 * Hands out four process-wide executors, each created on first request and then reused by every
 * later caller. Each getter uses double-checked locking on the class monitor, and the submit and
 * execute helpers go through those getters, so no pool exists until something asks for it. The two
 * single-thread executors are separate, so tasks given to one run in order with each other but not
 * with tasks on the other. Submit helpers return a Future and execute helpers return nothing; both
 * ignore a null task.
 */
package com.bramelix.efairy.business.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {

    /**
     * 默认延迟任务线程池大小
     */
    private static final int DEFAULT_SCHEDULED_THREAD_NUM = 5;
    /**
     * Volatile so a thread that sees a non-null reference outside the lock also sees a fully built
     * executor.
     */
    private static volatile ExecutorService mCachedThreadPool;
    private static volatile ExecutorService mSingleThreadExecutor;
    private static volatile ExecutorService mSinglePosThreadExecutor;
    private static volatile ScheduledExecutorService mScheduledExecutor;

    /**
     * 获取CachedThreadPool
     */
    public static ExecutorService getCachedThreadPool() {
        // The unlocked check skips synchronization once the pool exists; the second check inside
        // the lock stops two threads that both saw null from each creating a pool.
        if (mCachedThreadPool == null) {
            synchronized (ThreadPoolManager.class) {
                if (mCachedThreadPool == null) {
                    mCachedThreadPool = Executors.newCachedThreadPool();
                }
            }
        }
        return mCachedThreadPool;
    }

    /**
     * 往CachedThreadPool里面提交任务
     */
    public static Future<?> submitInCachedThreadPool(Runnable task) {
        // A null task yields a null Future rather than an exception, so callers must check the
        // result before calling get or cancel.
        return task != null ? getCachedThreadPool().submit(task) : null;
    }

    /**
     * 往CachedThreadPool里面提交任务
     */
    public static void executeInCachedThreadPool(Runnable task) {
        if (task != null) {
            getCachedThreadPool().execute(task);
        }
    }

    /**
     * 获取SingleThreadPool
     */
    public static ExecutorService getSingleThreadPool() {
        if (mSingleThreadExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (mSingleThreadExecutor == null) {
                    mSingleThreadExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return mSingleThreadExecutor;
    }

    /**
     * 往mSingleThreadExecutor里面提交任务
     */
    public static Future<?> submitInSingleThreadPool(Runnable task) {
        return task != null ? getSingleThreadPool().submit(task) : null;
    }

    /**
     * 往mSingleThreadExecutor里面提交任务
     */
    public static void executeInSingleThreadPool(Runnable task) {
        if (task != null) {
            getSingleThreadPool().execute(task);
        }
    }

    /**
     * 获取SinglePosThreadPool
     */
    public static ExecutorService getSinglePosThreadPool() {
        if (mSinglePosThreadExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (mSinglePosThreadExecutor == null) {
                    // A separate instance from mSingleThreadExecutor, so work queued here never
                    // waits behind work queued there.
                    mSinglePosThreadExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return mSinglePosThreadExecutor;
    }

    /**
     * 往mSinglePosThreadExecutor里面提交任务
     */
    public static Future<?> submitInSinglePosThreadPool(Runnable task) {
        return task != null ? getSinglePosThreadPool().submit(task) : null;
    }

    /**
     * 往mSinglePosThreadExecutor里面提交任务
     */
    public static void executeInSinglePosThreadPool(Runnable task) {
        if (task != null) {
            getSinglePosThreadPool().execute(task);
        }
    }

    /**
     * 获取ScheduledThreadPool
     */
    public static ScheduledExecutorService getScheduledThreadPool() {
        if (mScheduledExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (mScheduledExecutor == null) {
                    // Keeps five core threads, so up to five delayed or periodic tasks can run at
                    // the same moment.
                    mScheduledExecutor = Executors.newScheduledThreadPool(DEFAULT_SCHEDULED_THREAD_NUM);
                }
            }
        }
        return mScheduledExecutor;
    }

}
