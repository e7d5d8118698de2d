/*
 * Lazily creates two process-wide executors, one for receiving messages and one for sending. Each
 * is built once with double-checked locking on the class and kept in a volatile field. Both share
 * one thread factory and CallerRunsPolicy, so a task the pool cannot accept runs on the submitting
 * thread instead of being dropped.
 */
package com.velrodex.easy.cliao.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述：线程池单例(单例模式)
 */

public class ThreadPoolManager {

    /**
     * 获取CPU个数
     */
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 离线消息线程池
     */
    private static volatile ThreadPoolExecutor receiveExecutor;
    private final static int corepoolsize_off_line = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private final static int maximumPoolSize_off_line = CPU_COUNT * 2 + 1;
    private final static int keepAliveTime_off_line = 30;// 单位是秒
    private static BlockingQueue<Runnable> workQueue_off_line = new ArrayBlockingQueue<>(500);

    /**
     * 发送消息线程池
     */
    private static volatile ThreadPoolExecutor sendExecutor;

    /**
     * 拒绝策略
     */
    private static RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.CallerRunsPolicy();

    /**
     * 在线消息接受线程池
     */
    private static int CORE_POOL_SIZE_RECEIVE = Math.max(2, Math.min(CPU_COUNT - 1, 4));//基本的线程数
    /**
     * With 8 processors, the receive pool gets max(2, min(7, 4)) = 4 core threads and at most 8 *
     * 2 + 1 = 17 threads; with 1 processor, it gets 2 and 3.
     */
    private static int MAX_POOL_SIZE_RECEIVE = CPU_COUNT * 2 + 1;//线程池最大容量大小
    private static int KEEP_ALIVE_TIME_RECEIVE = 30;//工作线程的保持的活动时间
    private static BlockingQueue workQueue_receive = new LinkedBlockingQueue();

    /**
     * 发送消息线程池
     */
    private static int CORE_POOL_SIZE_SEND = 0;
    private static int MAX_POOL_SIZE_SEND = 200;
    private static int KEEP_ALIVE_TIME_SEND = 30;
    private static BlockingQueue workQueue_SEND = new SynchronousQueue();

    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // One counter serves both pools, so thread numbers are unique across them and start at
            // 0.
            return new Thread(r, "myThreadPool thread:" + threadNumber.getAndIncrement());
        }
    };

    private ThreadPoolManager() {
    }

    public static ThreadPoolExecutor getReceiveInstance() {
        if (receiveExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (receiveExecutor == null) {
                    // The receive pool queues into workQueue_off_line, which is bounded at 500, so
                    // threads beyond the core count start only once 500 tasks are waiting.
                    receiveExecutor = new CustomThreadPool("接收消息线程",
                            CORE_POOL_SIZE_RECEIVE, MAX_POOL_SIZE_RECEIVE,
                            KEEP_ALIVE_TIME_RECEIVE, TimeUnit.SECONDS, workQueue_off_line,
                            threadFactory, rejectHandler);
                }
            }
        }
        // This is set on every call, and it lets idle core threads also end after 30 seconds.
        receiveExecutor.allowCoreThreadTimeOut(true);
        return receiveExecutor;
    }

    public static ThreadPoolExecutor getCacheInstance() {
        if (sendExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (sendExecutor == null) {
                    // With zero core threads and a SynchronousQueue, each task goes straight to an
                    // idle thread or a new one, up to 200 threads. Idle threads end after 30
                    // seconds.
                    sendExecutor = new CustomThreadPool("发送消息线程",
                            CORE_POOL_SIZE_SEND, MAX_POOL_SIZE_SEND,
                            KEEP_ALIVE_TIME_SEND, TimeUnit.SECONDS, workQueue_SEND,
                            threadFactory, rejectHandler);
                }
            }
        }
        return sendExecutor;
    }
}
