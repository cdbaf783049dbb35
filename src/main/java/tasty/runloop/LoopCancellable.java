package tasty.runloop;

/**
 * Work that was handed to a {@link RunLoop} and can still be withdrawn.
 */
public interface LoopCancellable {

    /**
     * Withdraws the pending work, as far as it has not started yet.
     */
    void cancel();

    /**
     * Cancels and lets go of everything held, so the object can be dropped.
     */
    void tearDown();
}
