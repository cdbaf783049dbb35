/*
 * Loads FXML files through FXMLLoader with a shared builder factory, optionally supplying the root
 * node and controller. The factory is built by reflection from a configuration object. Each public
 * no-argument method that returns a value becomes the way to build its return type, so FXML
 * elements of that type are taken from the config. setBuilderFactory must run before loading,
 * because load passes whatever that method stored, which is null until then.
 */
package tasty.javafx.util;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Region;
import javafx.util.Builder;
import javafx.util.BuilderFactory;

public enum FxmlUtil {
    $;

    @SuppressWarnings("checkstyle:VisibilityModifier")
    public static BuilderFactory builderFactory;

    public static Parent load(Class<?> clazz, String name, Node root, Initializable controller) {
        // getResource resolves a plain name against the class's package, and a name starting with
        // a slash against the classpath root.
        URL url = clazz.getResource(name);
        if (null == url) {
            // Example message: package tasty.javafx.util and name View.fxml report
            // tasty/javafx/util/View.fxml.
            throw new IllegalArgumentException("FXML not found: " +
                clazz.getPackage().getName().replaceAll("\\.", "/") + "/" + name
            );
        }
        return FxmlUtil.load(url, root, controller);
    }

    @SuppressWarnings("checkstyle:HiddenField")
    public static Parent load(URL url, Node root, Initializable controller) {
        FXMLLoader loader = new FXMLLoader(url);
        // A null root or controller leaves the loader unchanged.
        if (null != root) {
            loader.setRoot(root);
        }
        if (null != controller) {
            loader.setController(controller);
        }
        loader.setBuilderFactory(builderFactory);
        try {
            return loader.load();
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public static void setBuilderFactory(Object daggerConfig) {
        builderFactory = FxmlUtil.toBuilderFactory(daggerConfig);
    }

    public static BuilderFactory toBuilderFactory(Object daggerConfig) {
        return new ReflectionBuilderFactory(daggerConfig);
    }

    // Maps each no-arg, non-void method's return type of the config object to a builder invoking that method.
    static class ReflectionBuilderFactory implements BuilderFactory {
        private final Object config;
        private final Map<Class<?>, Supplier<Builder<?>>> mapping;

        ReflectionBuilderFactory(Object config) {
            this.config = config;
            // getMethods includes public methods inherited from superclasses, and toMap throws
            // IllegalStateException if two methods share a return type.
            this.mapping = Arrays.stream(config.getClass().getMethods())
                .filter(method -> method.getParameterCount() == 0)
                .filter(method -> method.getReturnType() != void.class)
                .collect(Collectors.toMap(
                    method -> method.getReturnType(),
                    method -> (Supplier<Builder<?>>) () -> new ReflectionBuilder(this.config, method)
                ));
        }

        @Override
        public Builder<?> getBuilder(Class<?> type) {
            Supplier<Builder<?>> builderSupplier = this.mapping.get(type);
            if (null == builderSupplier) {
                // Null tells FXMLLoader that no builder exists for this type, so it creates the
                // object itself.
                return null;
            } else {
                // Each call creates a new builder, which invokes the config method once.
                return builderSupplier.get();
            }
        }
    }

    public static class ReflectionBuilder implements Builder {
        private final Node target;

        ReflectionBuilder(Object config, Method method) {
            try {
                // The method's result must be a Node, or the cast fails.
                this.target = (Node) method.invoke(config);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Object build() {
            // Returns the node fetched at construction, so repeated calls give the same node.
            return this.target;
        }

        /**
         * These accessors forward minHeight and styleClass to the built node so FXML can set them
         * through the builder. minHeight requires the node to be a Region.
         */
        public double getMinHeight() {
            return ((Region) this.target).getMinHeight();
        }

        public void setMinHeight(double value) {
            ((Region) this.target).setMinHeight(value);
        }

        public ObservableList<String> getStyleClass() {
            return this.target.getStyleClass();
        }
    }
}
