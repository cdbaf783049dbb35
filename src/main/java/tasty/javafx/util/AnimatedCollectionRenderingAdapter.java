/*
 * Keeps child nodes in step with an observed item list, optionally animating cells as they appear
 * and disappear. handleListChanges does not touch nodes; it queues removed and added items,
 * cancelling each out of the opposite queue, and calls scheduler.schedule(). updateItems later
 * drains both queues, creating cells for pending additions and tearing down cells for pending
 * removals. A new cell goes into both targetChildren and managedChildren; a removal animation
 * takes it out of managedChildren at once but leaves it in targetChildren until the animation
 * ends.
 */
package tasty.javafx.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.animation.Animation;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;

import tasty.javafx.control.CellRenderer;

public class AnimatedCollectionRenderingAdapter<T, C extends Node & CellRenderer<T>, P extends Parent> extends CollectionRenderingAdapter<T, C,  P> {

    /**
     * Cell property keys: ACTIVE_ANIMATION holds a running add animation so teardown can stop it,
     * and MARKED_FOR_REMOVAL is set when a removal animation starts.
     */
    private static final String ACTIVE_ANIMATION = AnimatedCollectionRenderingAdapter.class.getSimpleName() + "_ACTIVE_ANIMATION";
    private static final String MARKED_FOR_REMOVAL = AnimatedCollectionRenderingAdapter.class.getSimpleName() + "_MARKED_FOR_REMOVAL";

    private Function<C, Animation> addAnimationFactory;
    private Function<C, Animation> removeAnimationFactory;

    /**
     * Pending items, drained by updateItems. Adding an item to one queue removes all its
     * occurrences from the other, so a remove followed by a re-add before the next update leaves
     * only the addition pending.
     */
    private final Deque<T> removed = new ArrayDeque<>();
    private final Deque<T> added = new ArrayDeque<>();

    private boolean tempDisableAnimation = false;

    public AnimatedCollectionRenderingAdapter(final P parent,
                                              final ObservableList<Node> children,
                                              final int managedChildrenSize,
                                              final Function<P, C> cellFactory) {
        super(parent, children, managedChildrenSize, cellFactory);
    }

    public AnimatedCollectionRenderingAdapter(final P parent,
                                              final ObservableList<Node> children,
                                              final ObservableList<C> managedChildren,
                                              final Function<P, C> cellFactory) {
        super(parent, children, managedChildren, cellFactory);
    }

    @Override
    protected void handleListChanges(final ListChangeListener.Change<? extends T> event) {
        // Removals are handled before additions within each change, e.g. setAll of [b,c] over
        // [a,b] first queues removed a,b, then adds b,c and drops b from removed, leaving removed
        // [a] and added [b,c].
        while (event.next()) {
            if (event.wasRemoved()) {
                final List<? extends T> removed = event.getRemoved();
                this.removed.addAll(removed);
                this.added.removeAll(removed);
                scheduler.schedule();
            }
            if (event.wasAdded()) {
                final List<? extends T> addedSubList = event.getAddedSubList();
                this.added.addAll(addedSubList);
                this.removed.removeAll(addedSubList);
                scheduler.schedule();
            }
        }
    }

    @Override
    protected void updateItems(final List<T> items) {

        // Continuing the example: shown {a,b} differs from pending {b,c}, so a and b are dropped
        // from added and only c gets a new cell, then a is torn down.
        final Set<T> currentSet = managedChildren.stream().map(x -> x.getItem()).collect(Collectors.toSet());
        final Set<T> addedSet = new HashSet<>(added);
        if (!currentSet.equals(addedSet)) {
            added.removeAll(currentSet);
            createChildren();
        }

        // Removals run whether or not creation happened; afterwards the one-shot animation
        // suppression is lifted.
        tearDownChildren();
        tempDisableAnimation = false;
    }

    protected void createChildren() {
        if (added.isEmpty()) {
            return;
        }

        for (final T item : added) {
            createChild(item);
        }

        added.clear();
    }

    protected C createChild(T item) {
        final C child = cellFactory.apply(parent);

        child.setUpRenderer();
        // The cell receives the item with index -1 rather than a list position.
        child.updateItem(-1, item);
        // Tags the cell with this adapter under the class's simple name; both teardown paths
        // remove the same key.
        child.getProperties().put(getClass().getSimpleName(), this);
        targetChildren.add(child);
        managedChildren.add(child);

        // Animates only when a factory is set and animations are not suppressed; a factory may
        // return null to leave that cell unanimated.
        if (null != addAnimationFactory && !tempDisableAnimation) {

            final Animation addAnimation = addAnimationFactory.apply(child);
            if (null != addAnimation) {
                child.getProperties().put(ACTIVE_ANIMATION, addAnimation);
                // Clearing the key on finish means tearDownChild only stops add animations that
                // are still running.
                addAnimation.setOnFinished(event -> child.getProperties().remove(ACTIVE_ANIMATION));
                addAnimation.play();
            }
        }

        return child;
    }


    protected void tearDownChildren() {
        if (removed.isEmpty()) {
            return;
        }

        // For each removed item, takes the first managed cell holding that very instance (==, not
        // equals); items with no cell are skipped. Cells already in a removal animation have left
        // managedChildren, so they are not found again.
        final List<C> nodesToRemove = new ArrayList<>(removed.size());
        for (final T item : removed) {
            managedChildren.stream()
                    .filter(child -> item == child.getItem())
                    .findFirst()
                    .ifPresent(nodesToRemove::add);
        }

        nodesToRemove.forEach(this::tearDownChild);

        removed.clear();
    }

    protected void tearDownChild(final C child) {
        // A still-running add animation is stopped so it no longer changes the cell while it is
        // being removed.
        final Animation addAnimation = (Animation)child.getProperties().remove(ACTIVE_ANIMATION);
        if (null != addAnimation) {
            addAnimation.stop();
        }

        if (null != removeAnimationFactory && !tempDisableAnimation) {

            final Animation removeAnimation = removeAnimationFactory.apply(child);
            if (null == removeAnimation) {

                removeChildNow(child);

            } else {

                // Removal is staged: the cell stays in targetChildren, still visible, but ignores
                // the mouse; when the animation ends the handler removes it, tears down the
                // renderer, drops the tag and restores mouse input.
                child.getProperties().put(MARKED_FOR_REMOVAL, Boolean.TRUE);
                removeAnimation.setOnFinished(event -> {
                    targetChildren.remove(child);
                    child.tearDownRenderer();
                    child.getProperties().remove(getClass().getSimpleName());
                    child.setMouseTransparent(false);
                });
                child.setMouseTransparent(true);

                // remove from managed children so future list
                // update works correctly
                managedChildren.remove(child);
                removeAnimation.play();
            }
        } else {
            removeChildNow(child);
        }
    }

    /**
     * Immediate path, taken when there is no remove factory, animations are suppressed, or the
     * factory returns null.
     */
    private void removeChildNow(final C child) {
        targetChildren.remove(child);
        managedChildren.remove(child);
        child.tearDownRenderer();
        child.getProperties().remove(getClass().getSimpleName());
    }

    public Function<C, Animation> getAddAnimationFactory() {
        return addAnimationFactory;
    }

    /**
     * Setters return this for chaining; a changed factory applies only to cells created or removed
     * afterwards.
     */
    public AnimatedCollectionRenderingAdapter<T, C,P> setAddAnimationFactory(final Function<C, Animation> addAnimationFactory) {
        this.addAnimationFactory = addAnimationFactory;
        return this;
    }

    public Function<C, Animation> getRemoveAnimationFactory() {
        return removeAnimationFactory;
    }

    public AnimatedCollectionRenderingAdapter<T, C, P> setRemoveAnimationFactory(final Function<C, Animation> removeAnimationFactory) {
        this.removeAnimationFactory = removeAnimationFactory;
        return this;
    }

    public boolean isTempDisableAnimation() {
        return tempDisableAnimation;
    }

    /**
     * Set to true, animations are skipped until the end of the next updateItems, which resets the
     * flag to false.
     */
    public void setTempDisableAnimation(final boolean tempDisableAnimation) {
        this.tempDisableAnimation = tempDisableAnimation;
    }
}
