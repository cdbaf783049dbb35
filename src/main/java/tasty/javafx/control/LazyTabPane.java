/*
 * A TabPane driven by a list of Factory entries, each of which becomes a LazyTab at the same
 * index. A tab's content is built by its factory's supplier only the first time the tab is
 * selected, and the factory's onSelect runs then. The tabFactories listener mirrors adds and
 * removes into getTabs. Closing a tab removes its factory, which the listener then finds already
 * gone. findTabIndexByTabName searches the factories by name.
 */
package tasty.javafx.control;

import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.beans.DefaultProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.ObservableMap;
import javafx.scene.Node;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * TabPane which initializes tabs on demand when
 * they are accessed.
 */
@DefaultProperty("tabFactories")
public class LazyTabPane extends TabPane {

    /**
     * Insertions use the change's index as the tab index, so the two lists line up only while tabs
     * come and go through this list.
     */
    private final ObservableList<Factory> tabFactories = FXCollections.observableArrayList();

    public LazyTabPane(Factory... tabFactories) {

        // Registered before the constructor adds its factories, so those first factories take the
        // same path as later ones.
        this.tabFactories.addListener((ListChangeListener.Change<? extends Factory> c) -> {
            while (c.next()) {
                if (c.wasRemoved()) {
                    // The removed factories' tabs are taken out before adding, so a replace change
                    // keeps the indices aligned; a tab the user closed is already gone.
                    getTabs().removeIf(tab -> tab instanceof LazyTab && c.getRemoved().contains(((LazyTab) tab).getFactory()));
                }
                if (c.wasAdded()) {
                    List<Tab> tabs = c.getAddedSubList().stream()
                            .map(f -> {
                                LazyTab tab = new LazyTab(f);
                                // A tab the user closes takes its factory along, so the two lists
                                // stay aligned.
                                tab.setOnClosed(event -> this.tabFactories.remove(f));
                                return tab;
                            })
                            .collect(Collectors.toList());
                    // getFrom is the first added position in the factory list, used directly as
                    // the position in getTabs.
                    getTabs().addAll(c.getFrom(), tabs);
                }
            }
        });

        // Guards against an explicit null array passed to the varargs parameter.
        if (null != tabFactories) {
            getTabFactories().addAll(tabFactories);
        }

        SingleSelectionModel<Tab> selectionModel = getSelectionModel();
        // The listener fires only on change, and adding tabs above may already have selected one,
        // so the current selection is handled by hand.
        handleSelectionChanged(selectionModel.getSelectedItem());
        selectionModel.selectedItemProperty().addListener((observable, oldValue, newValue) -> handleSelectionChanged(newValue));
    }

    public void handleSelectionChanged(Tab newValue) {
        if (null == newValue) {
            return;
        }
        // The null-content test makes this happen once per tab; tabs that are not LazyTabs are
        // left alone. If the supplier returns null, the next selection calls the supplier again
        // and runs onSelect again.
        if (newValue.getContent() == null && newValue instanceof LazyTab) {
            LazyTab lazyTab = (LazyTab) newValue;
            Factory factory = lazyTab.getFactory();
            Node content = factory.getSupplier().get();
            lazyTab.setContent(content);
            factory.onSelect.run();
        }
    }

    public ObservableList<LazyTabPane.Factory> getTabFactories() {
        return tabFactories;
    }

    /**
     * Find the index of the tab factory with the given name.
     *
     * Returns -1 if no such tab exists.
     */
    public int findTabIndexByTabName(String tabName) {
        ObservableList<Factory> tabFactories = getTabFactories();

        // Returns the position of the first factory with that name, so a duplicate name later in
        // the list is never found. A null tabName throws.
        return tabFactories.stream()
                .filter(tabFactory -> tabName.equals(tabFactory.getName()))
                .findFirst()
                .map(tabFactories::indexOf)
                .orElse(-1);
    }

    /**
     * Settings for one tab: name, supplier, closable flag, onSelect hook, and an optional graphic,
     * style classes and properties. LazyTab copies them when the tab is created, so later changes
     * to a factory do not reach an existing tab.
     */
    public static class Factory {

        private final String name;
        private final Supplier<Node> supplier;
        private final boolean closeable;
        private final Runnable onSelect;

        private Node graphic;

        private ObservableList<String> styleClass;

        private ObservableMap<Object, Object> properties;

        public Factory(String name, Supplier<Node> supplier) {
            this(name, supplier, false);
        }

        public Factory(String name, Supplier<Node> supplier, boolean closeable) {
            // The default onSelect does nothing.
            this(name, supplier, closeable, () -> {
            });
        }

        public Factory(String name, Supplier<Node> supplier, boolean closeable, Runnable onSelect) {
            this.name = name;
            this.supplier = supplier;
            this.closeable = closeable;
            this.onSelect = onSelect;
        }

        public String getName() {
            return name;
        }

        public Supplier<Node> getSupplier() {
            return supplier;
        }

        public Runnable onSelect() {
            return onSelect;
        }

        public boolean isCloseable() {
            return closeable;
        }

        public boolean hasStyleClass() {
            return styleClass != null;
        }

        public Node getGraphic() {
            return graphic;
        }

        /**
         * Made on first ask, so calling this even without adding anything makes hasStyleClass
         * true.
         */
        public ObservableList<String> getStyleClass() {
            if (null == styleClass) {
                styleClass = FXCollections.observableArrayList();
            }
            return styleClass;
        }

        public Factory addStyleClass(String s) {
            getStyleClass().add(s);
            return this;
        }

        public ObservableMap<Object, Object> getProperties() {
            if (properties == null) {
                // Made lazily for the same reason, and hasProperties becomes true once this runs.
                properties = FXCollections.observableMap(new HashMap<>());
            }
            return properties;
        }

        public Factory addProperty(Object key, Object value) {
            getProperties().put(key, value);
            return this;
        }

        public boolean hasProperties() {
            return null != properties;
        }

        /**
         * Returns this so the call can be chained, like addStyleClass and addProperty.
         */
        public Factory withGraphic(Node graphic) {
            this.graphic = graphic;
            return this;
        }
    }

    /**
     * Tab whose content is populated on first selection.
     */
    private static class LazyTab extends Tab {

        private final LazyTabPane.Factory factory;

        /**
         * Copies the factory's name, graphic, closable flag, style classes and properties into the
         * tab; its content stays null until first selection.
         */
        public LazyTab(Factory factory) {
            super(factory.getName());
            this.factory = factory;
            setGraphic(factory.getGraphic());
            setClosable(factory.isCloseable());
            if (factory.hasStyleClass()) {
                getStyleClass().addAll(factory.getStyleClass());
            }
            if (factory.hasProperties()) {
                getProperties().putAll(factory.getProperties());
            }
        }

        public Factory getFactory() {
            return factory;
        }
    }
}
