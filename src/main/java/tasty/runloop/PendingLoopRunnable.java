package tasty.runloop;

/**
 * Holds at most one pending run of the delegate on a {@link RunLoop}. A run that the loop can no
 * longer withdraw is skipped here once it was cancelled or replaced.
 */
abstract class PendingLoopRunnable implements LoopRunnable {

    private final RunLoop runLoop;
    private Runnable delegate;
    private LoopCancellable pending;
    /**
     * Identity of the current pending run; null means nothing is pending. fire ignores any run
     * whose token no longer matches.
     */
    private Object token;

    PendingLoopRunnable(RunLoop runLoop, Runnable delegate) {
        this.runLoop = runLoop;
        this.delegate = delegate;
    }

    protected synchronized boolean isPending() {
        return null != token;
    }

    /**
     * Replaces the pending run with one after wait milliseconds, or on the loop's next turn when
     * wait is not positive. Once torn down, nothing is queued.
     */
    protected synchronized void queue(long wait) {
        if (null == delegate) {
            return;
        }
        // The old run is dropped first, so at most one is ever pending.
        cancel();
        // A new object on every queue, compared by identity, so a stale run the loop still
        // delivers can never match.
        final Object current = new Object();
        token = current;
        final Runnable run = () -> fire(current);
        pending = wait > 0 ? runLoop.later(run, wait) : runLoop.next(run);
    }

    /**
     * Called under the lock just before the delegate runs.
     */
    protected void beforeRun() {
    }

    private void fire(Object expected) {
        final Runnable toRun;
        synchronized (this) {
            if (token != expected) {
                return;
            }
            // Cleared before the delegate runs, so beforeRun or the delegate may queue a new run.
            token = null;
            pending = null;
            toRun = delegate;
            beforeRun();
        }
        // Runs outside the lock, so other threads can schedule or cancel while the delegate works.
        toRun.run();
    }

    @Override
    public synchronized void cancel() {
        token = null;
        if (null != pending) {
            pending.cancel();
            pending = null;
        }
    }

    @Override
    public synchronized void tearDown() {
        cancel();
        // After this, queue does nothing and the delegate is no longer referenced here.
        delegate = null;
    }
}
