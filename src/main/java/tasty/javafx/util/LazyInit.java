/*
 * A Supplier that builds its value on the first get() and reuses it afterwards. It can only be
 * used on the JavaFX application thread, so no locking is needed.
 */
package tasty.javafx.util;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;

public class LazyInit<T> implements Supplier<T> {

    private final Supplier<T> supplier;
    private T value;

    public static <T> LazyInit<T> with(Supplier<T> supplier) {
        return new LazyInit<>(supplier);
    }

    public LazyInit(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    @Override
    public T get() {
        if (!Platform.isFxApplicationThread()) {
            throw new IllegalStateException();
        }
        // A null from the supplier is not cached, so the next get() calls the supplier again and
        // isInit() stays false.
        if (null == this.value) {
            this.value = this.supplier.get();
        }
        return this.value;
    }

    public boolean isInit() {
        return null != this.value;
    }

    public void ifPresent(Consumer<T> consumer) {
        if(!isInit()) {
            return;
        }
        consumer.accept(this.value);
    }
}
