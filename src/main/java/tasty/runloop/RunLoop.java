package tasty.runloop;

import java.util.concurrent.Executor;

/**
 * Runs work on one loop, now or after a delay.
 */
public interface RunLoop extends Executor {

    /**
     * Runs the runnable on the loop after wait milliseconds.
     */
    LoopCancellable later(Runnable runnable, long wait);

    /**
     * Takes the same two arguments as the other later, wait first.
     */
    LoopCancellable later(long wait, Runnable runnable);

    /**
     * Runs the runnable on the loop's next turn.
     */
    LoopCancellable next(Runnable runnable);
}
