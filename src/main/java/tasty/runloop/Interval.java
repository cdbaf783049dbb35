/*
 * Repeats the delegate every interval: schedule starts the cycle only when nothing is pending, and
 * beforeRun queues the next run under the lock just before each run, until cancel or tearDown.
 */
package tasty.runloop;

/**
 * Once scheduled, runs the delegate every interval milliseconds until cancelled.
 */
public class Interval extends PendingLoopRunnable {

    private final long interval;

    public Interval(RunLoop runLoop, long interval, Runnable delegate) {
        super(runLoop, delegate);
        this.interval = interval;
    }

    @Override
    public synchronized void schedule() {
        if (!isPending()) {
            queue(interval);
        }
    }

    @Override
    protected void beforeRun() {
        queue(interval);
    }
}
