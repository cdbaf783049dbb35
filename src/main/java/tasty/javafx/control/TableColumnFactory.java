/*
 * Builds cell factories for standard JavaFX TableColumns whose cell value is the row item itself.
 * Each item is turned into text by a getter and an optional formatter. Every overload ends in a
 * GetterCell, which sets its text from the getter and clears the text for empty or null items. The
 * primitive overloads take unboxed getters and default to String.valueOf.
 */
package tasty.javafx.control;

import java.util.function.DoubleFunction;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.LongFunction;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public enum TableColumnFactory {
    $;
    public static <T> Callback<TableColumn<T, T>, TableCell<T, T>> cell(Function<T, String> getter) {
        return column -> new GetterCell<>(getter);
    }

    public static <T, R> Callback<TableColumn<T, T>, TableCell<T, T>> cell(Function<T, R> getter, Function<R, String> formatter) {
        // The cast picks the Function overload, which an untyped lambda would leave ambiguous
        // among the others.
        return cell((Function<T, String>) object -> formatter.apply(getter.apply(object)));
    }

    public static <T> Callback<TableColumn<T, T>, TableCell<T, T>> cell(ToDoubleFunction<T> getter) {
        // String::valueOf resolves to valueOf(double) here, so 1.5 is shown as "1.5".
        return cell(getter, String::valueOf);
    }

    public static <T> Callback<TableColumn<T, T>, TableCell<T, T>> cell(ToDoubleFunction<T> getter, DoubleFunction<String> formatter) {
        return column -> new GetterCell<>(item -> formatter.apply(getter.applyAsDouble(item)));
    }

    public static <T> Callback<TableColumn<T, T>, TableCell<T, T>> cell(ToIntFunction<T> getter) {
        return cell(getter, String::valueOf);
    }

    public static <T> Callback<TableColumn<T, T>, TableCell<T, T>> cell(ToIntFunction<T> getter, IntFunction<String> formatter) {
        return column -> new GetterCell<>(item -> formatter.apply(getter.applyAsInt(item)));
    }


    public static <T> Callback<TableColumn<T, T>, TableCell<T, T>> cell(ToLongFunction<T> getter) {
        return cell(getter, String::valueOf);
    }

    public static <T> Callback<TableColumn<T, T>, TableCell<T, T>> cell(ToLongFunction<T> getter, LongFunction<String> formatter) {
        return column -> new GetterCell<>(item -> formatter.apply(getter.applyAsLong(item)));
    }

    static class GetterCell<T> extends TableCell<T, T> {

        private final Function<T, String> getter;

        GetterCell(Function<T, String> getter) {
            this.getter = getter;
        }

        @Override
        protected void updateItem(T item, boolean empty) {
            super.updateItem(item, empty);
            // Cells are reused, so empty rows and null items must reset the text to null, or they
            // would keep the text of the earlier item.
            String text = null != item && !empty ? getter.apply(item) : null;
            setText(text);
        }
    }

}
