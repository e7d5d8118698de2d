/*
 * Thread pool that logs through Logger before and after each task and when the pool terminates,
 * prefixing each line with Tag.
 */
package com.velrodex.easy.cliao.utils;

import com.orhanobut.logger.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义线程池
 *
 * 记录程序中开启线程执行任务的执行状态
 */

public class CustomThreadPool extends ThreadPoolExecutor {

    /**
     * Both constructors pass every argument to ThreadPoolExecutor and then store the tag; the
     * second also takes a rejection handler.
     */
    public CustomThreadPool(String tag, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        Tag = tag;
    }

    public CustomThreadPool(String tag, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        Tag = tag;
    }

    /**
     * The initializer runs before the constructor body, which then overwrites it with the tag.
     */
    public String Tag = "";

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        Logger.d(Tag + "beforeExecute: 开始执行任务！");
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // Any Throwable from the task arrives in t, but only completion is logged.
        super.afterExecute(r, t);
        Logger.d(Tag + "afterExecute: 任务执行结束！");
    }

    @Override
    protected void terminated() {
        super.terminated();
        Logger.d(Tag + "terminated: 线程池关闭！");
    }
}
