/*
 * A row of the table that also turns primary mouse clicks into table events. An
 * item-clicked-immediate event fires on every primary click. A double click fires
 * item-double-clicked. A single click fires item-clicked only after a 200 ms debounce that a
 * second click cancels.
 */
package tasty.javafx.control;

import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.Event;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Skin;
import javafx.scene.input.MouseEvent;

import tasty.javafx.util.JavaFxRunLoop;
import tasty.javafx.util.MouseUtil;
import tasty.runloop.Debounce;

public class SimpleTableRow<T> extends CollectionCell<T> {

	public static final PseudoClass NO_BORDER = PseudoClass.getPseudoClass("no-border");

	private final SimpleTableView<T> tableView;

	/**
	 * The 200 ms window in which a second click turns a pending single click into a double click.
	 */
	private final Debounce mouseClickDebounce = JavaFxRunLoop.createDebounce(200, this::triggerClicked);

	/**
	 * Set on a single click and cleared when the click fires or a double click arrives.
	 * triggerClicked fires only while it is set.
	 */
	private MouseEvent lastMouseEvent;

	public SimpleTableRow(SimpleTableView<T> tableView) {
		this.tableView = tableView;
		setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		getStyleClass().add("simple-table-row");
		addEventHandler(MouseEvent.MOUSE_CLICKED, event -> handleMouseClicked(event));
	}

    public ObservableList<SimpleTableColumn<T>> getColumns() {
        return tableView.getColumns();
    }

    /**
     * Example: a double click arrives as clickCount 1 and then 2. The first click fires immediate
     * and schedules the debounce. The second fires immediate again, cancels the debounce and fires
     * double-clicked, so item-clicked never fires.
     */
    private void handleMouseClicked(MouseEvent mouseEvent) {
	    if (!MouseUtil.isPrimary(mouseEvent)) {
            return;
        }
	    T item = getItem();
	    if (null != item) {
            fireEventOnTable(new SimpleTableEvent<>(SimpleTableEvent.itemClickedImmediate(), this, item));
        }
        if (mouseEvent.getClickCount() == 2) {
            lastMouseEvent = null;
            mouseClickDebounce.cancel();
            if (null != item) {
                fireEventOnTable(new SimpleTableEvent<>(SimpleTableEvent.itemDoubleClicked(), this, item));
            }
        } else {
            lastMouseEvent = mouseEvent;
            mouseClickDebounce.schedule();
        }
    }

    /**
     * The item is read when the debounce runs, not when the click happened, so an empty row at
     * that point fires nothing.
     */
    private void triggerClicked() {
	    T item = getItem();
        if(null != lastMouseEvent && null != item) {
            fireEventOnTable(new SimpleTableEvent<>(SimpleTableEvent.itemClicked(), this, item));
            lastMouseEvent = null;
        }
    }

    /**
     * Marks the cell empty exactly when the item is null.
     */
    public void updateItem(T item) {

		if(null != item) {
			updateCell(item, false);
		} else {
			updateCell(item, true);
		}
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new SimpleTableRowSkin<>(this);
	}

    /**
     * Events go to the table, not the row, so listeners register once on the table for all rows.
     */
    private void fireEventOnTable(Event event) {
        SimpleTableView<T> tableView = getTableView();
        if (null != tableView) {
            tableView.fireEvent(event);
        }
    }

    public SimpleTableView<T> getTableView() {
		return tableView;
	}
}
