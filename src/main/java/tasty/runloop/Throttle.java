package tasty.runloop;

/**
 * Runs the delegate at most once per interval. Calls inside the interval merge into one run at its
 * end, so the state after the last call is always handled.
 */
public class Throttle extends PendingLoopRunnable {

    protected final long interval;
    /**
     * MIN_VALUE marks that no run has happened yet.
     */
    private long lastRun = Long.MIN_VALUE;

    public Throttle(RunLoop runLoop, long interval, Runnable delegate) {
        super(runLoop, delegate);
        this.interval = interval;
    }

    @Override
    public synchronized void schedule() {
        if (!isPending()) {
            queue(waitTime());
        }
    }

    /**
     * What is left of the interval since the last run; nothing before the first run.
     */
    protected long waitTime() {
        if (Long.MIN_VALUE == lastRun) {
            return 0;
        }
        // Example: interval 100 and a last run 30 ms ago give 70. After 150 ms the result is -50,
        // which queue treats as the loop's next turn.
        return interval - (System.nanoTime() - lastRun) / 1_000_000;
    }

    @Override
    protected void beforeRun() {
        lastRun = System.nanoTime();
    }
}
