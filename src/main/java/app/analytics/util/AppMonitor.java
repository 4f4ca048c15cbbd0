/*
 * Runs background work for the monitor code in two ways: execute hands a Runnable straight to a
 * shared thread pool, and postDelayed parks it as a Message on a private HandlerThread until the
 * delay passes. When that Message comes due, the handler only forwards the Runnable to the same
 * pool, so the single handler thread never runs task bodies itself. The what code given to
 * postDelayed is the key for cancelMessages and hasMessages, which lets a caller replace or check
 * a pending task before it fires. The singleton and the pool are both created lazily on first use.
 */
package app.analytics.util;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.monitor.report.ErrorReporter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppMonitor {

    /**
     * The static settings below are read only when getExecutor first builds this pool, so changing
     * them afterwards does not affect a pool that already exists.
     */
    public static ThreadPoolExecutor sharedExecutor;
    public static int threadPriority = 1;

    public static int maxPoolSize = 10;
    public static int corePoolSize = 3;
    public static int keepAliveSeconds = 60;

    /**
     * Shared by every factory, so thread names keep counting up across pools: AppMonitor:0,
     * AppMonitor:1, and so on.
     */
    public static final AtomicInteger threadCounter = new AtomicInteger();

    public HandlerThread handlerThread;
    public Handler handler;
    public static AppMonitor instance;

    public static class PriorityThreadFactory implements ThreadFactory {

        public int priority;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            int count = getThreadCounter().getAndIncrement();
            Thread thread = new Thread(r, "AppMonitor:" + count);
            thread.setPriority(priority);
            return thread;
        }
    }

    public AppMonitor() {
        handlerThread = new HandlerThread("AppMonitor");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Message objects that are not a Runnable are ignored, and anything thrown by
                    // submit is swallowed so the handler thread keeps looping.
                    if (msg.obj instanceof Runnable) {
                        AppMonitor.obtainExecutor().submit((Runnable) msg.obj);
                    }
                } catch (Throwable e) {

                }
            }
        };
    }

    /**
     * Synchronized so concurrent first callers cannot each start their own HandlerThread.
     */
    public static synchronized AppMonitor getInstance() {
        if (instance == null) {
            instance = new AppMonitor();
        }
        return instance;
    }

    public static synchronized ThreadPoolExecutor getExecutor() {
        if (sharedExecutor == null) {
            sharedExecutor = createExecutor(threadPriority, corePoolSize, maxPoolSize, keepAliveSeconds, 500);
        }
        return sharedExecutor;
    }

    /**
     * Create a thread pool executor that honors thread priority.
     */
    @TargetApi(9)
    public static ThreadPoolExecutor createExecutor(int threadPriority, int corePoolSize, int maxPoolSize,
                                              int keepAliveSeconds, int queueSize) {
        // With the default size of 500, the pool keeps up to 3 threads, then queues up to 500
        // tasks, then grows to 10 threads, and after that drops the oldest queued task. If
        // queueSize is 0 or less, the queue is unbounded and the pool never grows past
        // corePoolSize.
        BlockingQueue<Runnable> queue = queueSize > 0 ? new LinkedBlockingQueue<Runnable>(queueSize) : new LinkedBlockingQueue<Runnable>();
        ThreadFactory threadFactory = new PriorityThreadFactory(threadPriority);
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                queue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }

    /**
     * Obtain the shared executor.
     */
    public static ThreadPoolExecutor obtainExecutor() {
        return getExecutor();
    }

    public final void cancelMessages(int what) {
        handler.removeMessages(what);
    }

    public final void postDelayed(int what, Runnable r, long delayMillis) {
        try {
            // The Message is bound to this handler and tagged with what, which is how
            // cancelMessages and hasMessages find it.
            Message msg = Message.obtain(handler, what);
            msg.obj = r;
            handler.sendMessageDelayed(msg, delayMillis);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void execute(Runnable runnable) {
        try {
            // Unlike postDelayed, failures here are not reported; they are dropped.
            getExecutor().submit(runnable);
        } catch (Throwable e) {

        }
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }
}
