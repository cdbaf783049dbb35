package tasty.runloop;

/**
 * Runs the delegate once, delay milliseconds after the last call to schedule.
 */
public class Debounce extends PendingLoopRunnable {

    private final long delay;

    public Debounce(RunLoop runLoop, long delay, Runnable delegate) {
        super(runLoop, delegate);
        this.delay = delay;
    }

    @Override
    public void schedule() {
        // Each call replaces the pending run, so a steady stream of calls keeps postponing it.
        queue(delay);
    }
}
