/*
 * Extends VirtualFlow and reaches two of its non-public methods, setCellDirty and
 * getViewportLength, through reflection. The Method handles are looked up once in the constructor
 * and made accessible. A missing method, or a call that fails, is rethrown as a RuntimeException.
 * snapSizeX reports zero for a value equal to the vertical scrollbar's preferred width.
 */
package tasty.javafx.control;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.skin.VirtualFlow;

public class HackedVirtualFlow<T extends IndexedCell<?>> extends VirtualFlow<T> {

    private final Method setCellDirty;
    private final Method getViewportLength;

    public HackedVirtualFlow() {
        try {
            Class<?> superclass = VirtualFlow.class;
            // getDeclaredMethod searches only VirtualFlow's own declarations, so the names and
            // parameter types must match that class exactly.
            setCellDirty = superclass.getDeclaredMethod("setCellDirty", int.class);
            setCellDirty.setAccessible(true);
            getViewportLength = superclass.getDeclaredMethod("getViewportLength");
            getViewportLength.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Skip the scrollbar
     */
    @Override
    public double snapSizeX(final double value) {
        // The test compares values only, so any width that happens to equal the scrollbar's
        // preferred width also snaps to 0.
        if (value == getVbar().prefWidth(-1)) {
            return 0;
        } else {
            return super.snapSizeX(value);
        }
    }

    public void setCellDirty(final int index) {
        try {
            setCellDirty.invoke(this, index);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    public double getViewportLength() {
        try {
            // invoke returns a boxed Double, and the cast unboxes it.
            return (double) getViewportLength.invoke(this);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    public double getViewportBreadth() {
        // Breadth is the cross axis: width for a vertical flow, height for a horizontal one.
        return isVertical() ? getWidth() : getHeight();
    }

    @Override
    public T getFirstVisibleCellWithinViewport() {
        return super.getFirstVisibleCellWithinViewport();
    }

    @Override
    public T getLastVisibleCellWithinViewport() {
        return super.getLastVisibleCellWithinViewport();
    }
}
