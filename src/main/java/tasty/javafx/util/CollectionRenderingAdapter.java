/*
 * Keeps a pool of cell nodes in step with an observable source list, one cell per item in order.
 * Replacing the source list or changing its contents only calls scheduler.schedule(). The
 * throttled task built in the constructor later runs updateItems with whatever list the property
 * holds at that point, so a burst of changes leads to fewer updates. updateItems resizes the pool,
 * adding or removing cells in targetChildren and managedChildren together, then gives each cell
 * the item at its index. Cells are set up right after creation and torn down before removal.
 */
package tasty.javafx.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;
import javafx.scene.Node;
import javafx.scene.Parent;

import tasty.javafx.control.CellRenderer;

public class CollectionRenderingAdapter<T, C extends Node & CellRenderer<T>, P extends Parent> {
    protected final P parent;
    protected final ObservableList<Node> targetChildren;
    /**
     * The pool in item order: after an update, cell i renders item i.
     */
    protected final ObservableList<C> managedChildren;
    protected final Function<P, C> cellFactory;
    /**
     * Created with 1000 / 30, which is 33 after integer division.
     */
    protected final JavaFxLoopRunnable scheduler;
    /**
     * The property starts with a null list; updateItems treats null as empty.
     */
    protected ListProperty<T> source = new SimpleListProperty<>(this, "source");
    /**
     * Kept in a field because the weak wrapper holds it only weakly. Without this strong reference
     * it could be collected, and list changes would stop arriving.
     */
    private final ListChangeListener<T> sourceListChangeListener;
    private final WeakListChangeListener<T> weakSourceListChangeListener;


    public CollectionRenderingAdapter(
        P parent,
        ObservableList<Node> children,
        int managedChildrenSize,
        Function<P, C> cellFactory
    ) {
        // The size is only the initial capacity of the backing ArrayList; the pool starts empty.
        this(parent, children, FXCollections.observableList(new ArrayList<>(managedChildrenSize)), cellFactory);
    }

    public CollectionRenderingAdapter(
        P parent,
        ObservableList<Node> children,
        ObservableList<C> managedChildren,
        Function<P, C> cellFactory
    ) {
        this.scheduler = JavaFxLoopRunnable.wrap(
            JavaFxRunLoop.createThrottle(1000 / 30, () -> this.updateItems(this.source.get()))
        );
        this.sourceListChangeListener = this::handleListChanges;
        this.weakSourceListChangeListener = new WeakListChangeListener<>(this.sourceListChangeListener);
        this.parent = parent;
        this.targetChildren = children;
        this.managedChildren = managedChildren;
        this.cellFactory = cellFactory;
        // Moves the weak listener from the old list to the new one, then schedules an update so
        // the cells follow the new list's contents.
        this.source.addListener((observable, oldValue, newValue) -> {
            if (null != oldValue) {
                oldValue.removeListener(this.weakSourceListChangeListener);
            }
            if (null != newValue) {
                newValue.addListener(this.weakSourceListChangeListener);
            }
            this.scheduler.schedule();
        });
    }

    public ObservableList<T> getSource() {
        return this.source.get();
    }

    public ListProperty<T> sourceProperty() {
        return this.source;
    }

    public void setSource(ObservableList<T> source) {
        this.source.set(source);
    }

    protected void handleListChanges(ListChangeListener.Change<? extends T> event) {
        this.scheduler.schedule();
    }


    protected void updateItems(List<T> items) {

        // A null or empty list tears down every cell.
        if (null == items || items.isEmpty()) {
            this.tearDownChildren(this.managedChildren);
        } else {
            if (items.size() < this.managedChildren.size()) {
                // Example: 5 cells and 3 items remove cells 3 and 4 through the view from 3 to 5.
                // With 3 cells and 5 items, two new cells are appended.
                List<C> toRemove = this.managedChildren.subList(items.size(), this.managedChildren.size());
                this.tearDownChildren(toRemove);
            } else if (items.size() > this.managedChildren.size()) {
                int numToAdd = items.size() - this.managedChildren.size();
                this.setupChildren(numToAdd);
            }
            // The pool size now equals the item count, so updateChildren never runs out of cells.
            this.updateChildren(items);
        }
    }

    protected void updateChildren(List<T> items) {
        final Iterator<T> itemIterator = items.iterator();
        final Iterator<C> childIterator = this.managedChildren.iterator();

        int i = 0;
        while (itemIterator.hasNext()) {
            T item = itemIterator.next();
            C node = childIterator.next();
            // This compares identity. A cell is updated only when a different object sits at its
            // index, so an equal but distinct item still triggers updateItem, while the same
            // object changed in place does not.
            if (item != node.getItem()) {
                // i is the item's position in the source list.
                node.updateItem(i, item);
            }
            i++;
        }
    }

    protected void setupChildren(int count) {
        List<C> newChildren = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each cell receives the parent, and setUpRenderer runs before the cell reaches either
            // list.
            C child = this.cellFactory.apply(this.parent);
            child.setUpRenderer();
            newChildren.add(child);
        }

        this.addChildren(newChildren);
    }

    protected void addChildren(List<C> newChildren) {
        this.targetChildren.addAll(newChildren);
        this.managedChildren.addAll(newChildren);
    }

    protected void tearDownChildren(List<C> children) {
        for (C child : children) {
            // Teardown runs before removal, while the cell is still among the children.
            child.tearDownRenderer();
        }
        this.removeChildren(children);
    }

    protected void removeChildren(List<C> children) {
        // removeAll matches by equals and drops the cells from both lists.
        this.targetChildren.removeAll(children);
        this.managedChildren.removeAll(children);
    }

    public ObservableList<C> getManagedChildren() {
        return this.managedChildren;
    }
}
