package tasty.runloop;

/**
 * A delegate that runs on a {@link RunLoop} whenever it is scheduled, by the rule of its class.
 */
public interface LoopRunnable extends LoopCancellable {

    /**
     * Asks for a run; how calls merge or delay depends on the class.
     */
    void schedule();
}
