package tasty.runloop;

/**
 * Runs the delegate once on the loop's next turn, however often it was scheduled before that.
 */
public class ScheduleOnce extends PendingLoopRunnable {

    public ScheduleOnce(RunLoop runLoop, Runnable delegate) {
        super(runLoop, delegate);
    }

    @Override
    public synchronized void schedule() {
        // Calls while pending are dropped; once the run has fired, the next call queues again.
        if (!isPending()) {
            queue(0);
        }
    }
}
