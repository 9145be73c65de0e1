package cn.rongcloud.rtc.core;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for RongCloud RTC's thread helper (cn.rongcloud.rtc.core.ThreadUtils).
 */
public class ThreadUtils {

    /**
     * Runs the runnable on the handler's thread, ahead of its queue, and waits (not interruptibly) until it has
     * run; an exception it throws is thrown again here. Runs at once when already on that thread.
     */
    public static void invokeAtFrontUninterruptibly(Handler handler, final Runnable runner) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            runner.run();
            return;
        }
        final RuntimeException[] thrown = new RuntimeException[1];
        final CountDownLatch done = new CountDownLatch(1);
        handler.postAtFrontOfQueue(() -> {
            try {
                runner.run();
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
            done.countDown();
        });
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (thrown[0] != null) {
            throw new RuntimeException(thrown[0]);
        }
    }
}
