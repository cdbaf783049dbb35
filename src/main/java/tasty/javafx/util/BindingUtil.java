package tasty.javafx.util;

import java.util.function.Function;

import javafx.beans.Observable;
import javafx.beans.binding.Binding;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BindingUtil {

    private static final Logger logger = LoggerFactory.getLogger(BindingUtil.class);

    private BindingUtil() {
    }

    /**
     * Creates a BooleanBinding which is true, when dependency is not null.
     *
     * @param dependency dependency to be listened to
     * @return binding
     */
    public static BooleanBinding isPresent(final ObservableValue<?> dependency) {
        return Bindings.createBooleanBinding(() -> dependency.getValue() != null, dependency);
    }

    /**
     *
     * @param dependency Dependency to be listened to
     * @param func function to retrieve object
     * @param <T> type of returned object
     * @param <S> type of dependency
     * @return binding
     */
    public static <T, S> ObjectBinding<T> createObjectBinding(final ObservableValue<S> dependency, final Function<S, T> func) {
        return createObjectBinding(dependency, func, null);
    }

    /**
     * Creates an Object binding with dynamically dependent properties.
     * Singleton dependency.
     *
     * @param dependency dependency to be listened to
     * @param func function to retrieve object
     * @param defaultValue result, when the dependency value is null
     * @param <T> type of dependency
     * @param <R> type of returned object
     * @return binding
     */
    public static <R, T> ObjectBinding<R> createObjectBinding(final ObservableValue<T> dependency, final Function<T, R> func, final R defaultValue) {
        // The binding is bound to a single dependency. A null value yields defaultValue without
        // calling func.
        return new ObjectBinding<R>() {

            {
                bind(dependency);
            }

            @Override
            protected R computeValue() {
                try {
                    final T value = dependency.getValue();
                    if (null == value) {
                        return defaultValue;
                    } else {
                        return func.apply(value);
                    }
                } catch (Exception ignored) {
                    logger.warn("Exception while evaluating binding", ignored);
                    return null;
                }
            }

            @Override
            public void dispose() {
                super.unbind(dependency);
            }

            @Override
            public ObservableList<?> getDependencies() {
                // Reports an empty dependency list when dependency is null.
                return dependency == null
                        ? FXCollections.emptyObservableList()
                        : FXCollections.singletonObservableList(dependency);
            }
        };
    }

    /**
     * Creates a binding with dynamically dependent properties.
     * Singleton dependency.
     *
     * @param dependency main dependency
     * @param computer   function to calculate new value when dependency changed
     * @param <T>        type of dependency
     * @return binding
     */
    public static <T> Binding<String> createStringBinding(final ObservableValue<T> dependency, final Function<T, String> computer) {
        return new StringBinding() {

            {
                bind(dependency);
            }

            @Override
            protected String computeValue() {
                try {
                    // Unlike the object binding, a null value is passed to computer unchanged. An
                    // exception yields an empty string.
                    return computer.apply(dependency.getValue());
                } catch (Exception ignored) {
                    logger.warn("Exception while evaluating binding", ignored);
                    return "";
                }
            }

            @Override
            public void dispose() {
                super.unbind(dependency);
            }

            @Override
            public ObservableList<?> getDependencies() {
                return FXCollections.singletonObservableList(dependency);
            }
        };
    }
}
