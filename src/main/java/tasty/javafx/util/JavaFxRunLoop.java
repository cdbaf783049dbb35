/*
 * Runs work for the run-loop types on the JavaFX application thread. Immediate work goes straight
 * to Platform.runLater. Delayed work is timed on a shared daemon scheduler pool and then posted to
 * the FX thread by Next, so the delegate never runs on a scheduler thread. The static factories
 * bind ScheduleOnce, Throttle, Debounce and Interval to the single INSTANCE.
 */
package tasty.javafx.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;

import tasty.runloop.Debounce;
import tasty.runloop.Interval;
import tasty.runloop.LoopCancellable;
import tasty.runloop.RunLoop;
import tasty.runloop.ScheduleOnce;
import tasty.runloop.Throttle;

public final class JavaFxRunLoop implements RunLoop {

    private JavaFxRunLoop() {
    }

    public static final RunLoop INSTANCE = new JavaFxRunLoop();

    public static ScheduleOnce createScheduleOnce(Runnable delegate) {
        return new ScheduleOnce(INSTANCE, delegate);
    }

    public static Throttle createThrottle(long interval, Runnable delegate) {
        return new Throttle(INSTANCE, interval, delegate);
    }

    public static JavaFxLoopRunnable createThrottleWrap(long interval, Runnable delegate) {
        return JavaFxLoopRunnable.wrap(createThrottle(interval, delegate));
    }

    public static Debounce createDebounce(long delay, Runnable delegate) {
        return new Debounce(INSTANCE, delay, delegate);
    }
    
    public static Interval createInterval(long interval, Runnable delegate) {
        return new Interval(INSTANCE, interval, delegate);
    }

    public static final String THREAD_NAME_PREFIX = "java-fx-run-loop-scheduler";
    private static final AtomicInteger threadCounter = new AtomicInteger(1);

    /**
     * Threads are named from the prefix and a counter starting at 1, e.g.
     * java-fx-run-loop-scheduler1. The unconfigurable wrapper keeps callers from casting back to
     * the pool and changing it.
     */
    public static final ScheduledExecutorService EXECUTOR_SERVICE = Executors
            .unconfigurableScheduledExecutorService(
                    Executors.newScheduledThreadPool(ThreadUtil.SCHEDULER_THREAD_COUNT, runnable -> {
                        String name = THREAD_NAME_PREFIX + threadCounter.getAndIncrement();
                        ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
                        Thread thread = new Thread(threadGroup, runnable, name);
                        // Daemon, so a pending run does not keep the JVM alive after the program ends.
                        thread.setDaemon(true);
                        return thread;
                    }));

    // hands the delegate over to the FX thread once the scheduler fires
    private static class Next implements Runnable {

        private Runnable delegate;

        private Next(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            Platform.runLater(this.delegate);
            // Dropping the reference after posting means this Next, which the scheduled future may
            // still hold, no longer keeps the delegate reachable.
            this.delegate = null;
        }
    }

    static class FutureLoopCancellable implements LoopCancellable {

        private ScheduledFuture<?> scheduled;

        FutureLoopCancellable(ScheduledFuture<?> scheduled) {
            this.scheduled = scheduled;
        }

        @Override
        public void cancel() {
            // The false argument leaves a Next that is already running alone. Once Next has posted
            // to runLater, cancelling no longer stops the delegate.
            this.scheduled.cancel(false);
        }

        @Override
        public void tearDown() {
            this.scheduled = null;
        }
    }

    @Override
    public LoopCancellable later(Runnable runnable, long wait) {
        // The wait is in milliseconds and counts until the post to the FX thread, not until the
        // delegate runs.
        ScheduledFuture<?> schedule = EXECUTOR_SERVICE.schedule(new Next(runnable), wait, TimeUnit.MILLISECONDS);
        return new FutureLoopCancellable(schedule);
    }

    @Override
    public LoopCancellable later(long wait, Runnable runnable) {
        return later(runnable, wait);
    }

    /**
     * Shared no-op returned by next(), since work already handed to Platform.runLater cannot be
     * withdrawn.
     */
    private static final LoopCancellable NEXT = new LoopCancellable() {
        @Override
        public void cancel() {
        }

        @Override
        public void tearDown() {
        }
    };

    @Override
    public LoopCancellable next(Runnable runnable) {
        Platform.runLater(runnable);
        return NEXT;
    }

    @Override
    public void execute(Runnable command) {
        next(command);
    }
}
