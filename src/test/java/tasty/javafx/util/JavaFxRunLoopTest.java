/*
 * Tests the JavaFxRunLoop schedulers by counting the runs of a plain Runnable and, separately,
 * those that happen off the JavaFX application thread. ScheduleOnce merges calls into one run,
 * Debounce waits for quiet, and Throttle runs at once and then merges. InitialDelayThrottle waits
 * before its first run, Interval repeats, and JavaFxLoopRunnable schedules on changes of
 * observables until it is detached or torn down. JUnit creates a new instance for each test, so
 * both counters start at zero every time.
 */
package tasty.javafx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.ObservableMap;
import javafx.collections.ObservableSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import tasty.javafx.Fx;
import tasty.runloop.Debounce;
import tasty.runloop.InitialDelayThrottle;
import tasty.runloop.Interval;
import tasty.runloop.LoopRunnable;
import tasty.runloop.ScheduleOnce;
import tasty.runloop.Throttle;

@ExtendWith(Fx.class)
class JavaFxRunLoopTest {

    /**
     * The timing base in milliseconds. Waits are multiples of it, leaving a margin for scheduling
     * delays.
     */
    private static final long DELAY = 200;

    private final AtomicInteger runs = new AtomicInteger();
    private final AtomicInteger offFxThread = new AtomicInteger();

    /**
     * Counts every run, and separately the runs off the JavaFX thread, which the tests expect to
     * stay 0.
     */
    private Runnable counter() {
        return () -> {
            if (!Platform.isFxApplicationThread()) {
                offFxThread.incrementAndGet();
            }
            runs.incrementAndGet();
        };
    }

    @Test
    void scheduleOnceMergesABurstAndCanRunAgain() {
        ScheduleOnce once = JavaFxRunLoop.createScheduleOnce(counter());
        Fx.run(() -> {
            // Three schedules before the first can run merge into one.
            once.schedule();
            once.schedule();
            once.schedule();
        });
        Fx.settle();
        assertEquals(1, runs.get());
        // This call comes from the test thread, yet offFxThread stays 0, so the run still happens
        // on the JavaFX thread.
        once.schedule();
        Fx.settle();
        assertEquals(2, runs.get());
        Fx.run(() -> {
            once.schedule();
            // Cancelling before the pending run leaves the count at 2.
            once.cancel();
        });
        Fx.settle();
        assertEquals(2, runs.get());
        assertEquals(0, offFxThread.get());
    }

    @Test
    void debounceRunsOnceAfterTheLastCallAndNotAfterCancel() {
        Debounce debounce = JavaFxRunLoop.createDebounce(DELAY, counter());
        for (int i = 0; i < 5; i++) {
            debounce.schedule();
            // Five calls 50 ms apart span 250 ms, longer than the 200 ms delay.
            Fx.sleep(DELAY / 4);
        }
        // the calls spanned more than the delay, yet the wait restarted with each of them
        assertEquals(0, runs.get());
        // 600 ms of quiet lets the single run happen.
        Fx.sleep(DELAY * 3);
        Fx.settle();
        assertEquals(1, runs.get());

        debounce.schedule();
        // A cancel right after schedule drops the pending run.
        debounce.cancel();
        Fx.sleep(DELAY * 3);
        Fx.settle();
        assertEquals(1, runs.get());
        assertEquals(0, offFxThread.get());
        // the scheduler's threads are daemons, so a pending run does not keep the JVM alive
        assertEquals(List.of(true), Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith(JavaFxRunLoop.THREAD_NAME_PREFIX))
                .map(Thread::isDaemon).distinct().toList());
    }

    @Test
    void throttleRunsAtOnceThenMergesIntoOneRunWithTheLastState() {
        List<Integer> seen = new CopyOnWriteArrayList<>();
        AtomicInteger state = new AtomicInteger();
        // A 600 ms throttle whose runnable records the state it reads when it runs, not the state
        // at the time it was scheduled.
        Throttle throttle = JavaFxRunLoop.createThrottle(DELAY * 3, () -> seen.add(state.get()));
        state.set(1);
        throttle.schedule();
        Fx.settle();
        assertEquals(List.of(1), seen);
        for (int i = 2; i <= 4; i++) {
            state.set(i);
            throttle.schedule();
        }
        Fx.settle();
        // Within the interval the three later calls have not run yet.
        assertEquals(List.of(1), seen);
        Fx.sleep(DELAY * 6);
        Fx.settle();
        // They merge into one trailing run that reads state 4, so 2 and 3 are never seen.
        assertEquals(List.of(1, 4), seen);
    }

    @Test
    void initialDelayThrottleWaitsTheIntervalBeforeItsFirstRun() {
        // Built on JavaFxRunLoop.INSTANCE directly. Unlike Throttle it does not run at once, and
        // the two calls merge into one run after 600 ms.
        InitialDelayThrottle throttle = new InitialDelayThrottle(JavaFxRunLoop.INSTANCE, DELAY * 3, counter());
        throttle.schedule();
        throttle.schedule();
        Fx.settle();
        assertEquals(0, runs.get());
        Fx.sleep(DELAY * 6);
        Fx.settle();
        assertEquals(1, runs.get());
    }

    @Test
    void intervalRepeatsUntilCancelled() {
        Interval interval = JavaFxRunLoop.createInterval(DELAY / 2, counter());
        interval.schedule();
        // A 100 ms interval over 1000 ms, yet the assert asks for only 3 runs, to allow for
        // timing.
        Fx.sleep(DELAY * 5);
        interval.cancel();
        Fx.settle();
        int afterCancel = runs.get();
        assertTrue(afterCancel >= 3, "ran " + afterCancel + " times");
        Fx.sleep(DELAY * 3);
        Fx.settle();
        // No run happens after cancel.
        assertEquals(afterCancel, runs.get());
        assertEquals(0, offFxThread.get());
    }

    @Test
    void loopRunnableSchedulesOnChangesOfValuesListsSetsAndMaps() {
        LoopRunnable once = JavaFxRunLoop.createScheduleOnce(counter());
        SimpleIntegerProperty value = new SimpleIntegerProperty();
        ObservableList<String> list = FXCollections.observableArrayList();
        ObservableSet<String> set = FXCollections.observableSet();
        ObservableMap<String, String> map = FXCollections.observableHashMap();
        // on returns the wrapper, so the observables are added in a chain.
        JavaFxLoopRunnable wrapped = JavaFxLoopRunnable.wrap(once).on(value).on(list).on(set).on(map);

        // Each change is settled before the next, so each causes its own run, giving 4 for the
        // four kinds.
        Fx.run(() -> value.set(1));
        Fx.settle();
        Fx.run(() -> list.add("a"));
        Fx.settle();
        Fx.run(() -> set.add("a"));
        Fx.settle();
        Fx.run(() -> map.put("a", "b"));
        Fx.settle();
        assertEquals(4, runs.get());

        // After off, the same kinds of change no longer schedule.
        wrapped.off(value).off(list).off(set).off(map);
        Fx.run(() -> {
            value.set(2);
            list.add("b");
        });
        Fx.settle();
        assertEquals(4, runs.get());
    }

    @Test
    void aTornDownLoopRunnableIgnoresChanges() {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // Records any exception thrown on the JavaFX thread, such as one from a listener still
        // attached after tearDown.
        Fx.run(() -> Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e)));
        ObservableMap<String, String> map = FXCollections.observableHashMap();
        JavaFxLoopRunnable wrapped = JavaFxLoopRunnable.wrap(JavaFxRunLoop.createDebounce(DELAY, counter())).on(map);
        // Torn down before any change, so the map update must neither run the debounce nor throw.
        wrapped.tearDown();
        Fx.run(() -> map.put("a", "b"));
        Fx.sleep(DELAY * 3);
        Fx.settle();
        assertEquals(List.of(), thrown);
        assertEquals(0, runs.get());
    }
}
