package tasty.javafx;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import javafx.stage.Stage;

/**
 * Starts the JavaFX toolkit once and runs test code on its thread: {@code @ExtendWith(Fx.class)}.
 */
public final class Fx implements BeforeAllCallback {

    static {
        CountDownLatch started = new CountDownLatch(1);
        // Platform.startup may be called only once per JVM. Running it in the static block ties
        // that to loading this class.
        Platform.startup(started::countDown);
        // Keeps the toolkit alive when a test closes its last stage, so later tests can still use
        // it.
        Platform.setImplicitExit(false);
        try {
            // The result of await is not checked: after 10 seconds the tests go on either way.
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void beforeAll(ExtensionContext context) {
        // loading this class started the toolkit
    }

    /** Runs the call on the FX thread and returns its result, or throws what it threw. */
    public static <T> T call(Callable<T> callable) {
        CompletableFuture<T> future = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                future.complete(callable.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        try {
            // Waits at most 10 seconds; a timeout lands in the last catch as
            // IllegalStateException.
            return future.get(10, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            // Unchecked causes are rethrown as they are, so a failed assertion on the FX thread
            // fails the test directly.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (Exception e) {
            // Timeout or interrupt while waiting for the FX thread.
            throw new IllegalStateException(e);
        }
    }

    public static void run(Runnable runnable) {
        // The null only satisfies Callable.
        call(() -> {
            runnable.run();
            return null;
        });
    }

    /** Lets the FX thread run what is queued, a few pulses included. */
    public static void settle() {
        // Each round waits for the queue to drain, then sleeps 20 ms so pulses such as layout can
        // run in between.
        for (int i = 0; i < 3; i++) {
            run(() -> { });
            sleep(20);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the root in a new stage of the given size and lays it out. */
    public static Stage show(Parent root, double width, double height) {
        Stage stage = call(() -> {
            Stage s = new Stage();
            s.setScene(new Scene(root, width, height));
            s.show();
            // CSS and layout are applied at once, so sizes are known when show returns.
            root.applyCss();
            root.layout();
            return s;
        });
        settle();
        return stage;
    }

    /** Fires a primary-button mouse event of the given type at the centre of the node. */
    public static void mouse(Node node, EventType<MouseEvent> type, int clickCount) {
        run(() -> {
            Bounds b = node.localToScene(node.getBoundsInLocal());
            double x = b.getCenterX();
            double y = b.getCenterY();
            // Scene coordinates double as screen coordinates. There are no modifiers, the primary
            // button is held and the event is marked synthesized. It is fired at the node
            // directly, so no hit testing picks the target.
            Event.fireEvent(node, new MouseEvent(type, x, y, x, y, MouseButton.PRIMARY, clickCount,
                    false, false, false, false, true, false, false, true, false, false, null));
        });
    }
}
