package tasty.runloop;

/**
 * A {@link Throttle} whose first run waits the interval too: every run comes one interval after
 * the first call that asked for it.
 */
public class InitialDelayThrottle extends Throttle {

    public InitialDelayThrottle(RunLoop runLoop, long interval, Runnable delegate) {
        super(runLoop, interval, delegate);
    }

    @Override
    protected long waitTime() {
        // Always the full interval, whatever lastRun holds, so the first run waits as well.
        return interval;
    }
}
