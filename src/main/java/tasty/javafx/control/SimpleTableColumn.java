/*
 * Describes one table column: header text, preferred and actual width, a fixed-width flag, and its
 * x position within a row. It also holds the factories that build its body and header cells. Row
 * skins call setTableView when they add the column, which lets getCellValue read the table's
 * items. Body and header styles are kept in separate lists. The fluent helpers return this so that
 * styling calls can be chained.
 */
package tasty.javafx.control;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyDoubleWrapper;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import tasty.javafx.util.DimensionsUtil;

public class SimpleTableColumn<S> {

	private final StringProperty text = new SimpleStringProperty(this, "text", "");

    /**
     * X offset of the column inside a row; SimpleTableRowSkin.layoutCells adds it to the row's x
     * to place each cell. Outside code can set it, but the property is exposed read-only.
     */
    private final ReadOnlyDoubleWrapper layoutX = new ReadOnlyDoubleWrapper(this, "layoutX");

	/**
	 * The width each cell is actually given in layoutCells. It is set through setWidth and is
	 * separate from prefWidth.
	 */
	private final ReadOnlyDoubleWrapper width = new ReadOnlyDoubleWrapper(this, "width");

	private final DoubleProperty prefWidth = new SimpleDoubleProperty(this, "prefWidth", 0d);

	private final BooleanProperty fixedWidth = new SimpleBooleanProperty(this, "fixedWidth", false);

	/**
	 * Filled in by SimpleTableRowSkin.addColumn through the package-private setter, so it reads
	 * null until the column has been added to a row.
	 */
	private final ReadOnlyObjectWrapper<SimpleTableView<S>> tableView = new ReadOnlyObjectWrapper<>(this, "tableView");

    private final ObservableList<String> styleClass = FXCollections.observableArrayList();

    private final ObservableList<String> headerStyleClass = FXCollections.observableArrayList();

    /**
     * Created on the first call to getProperties.
     */
    private Map<String,Object> properties;

    /**
     * The default factory returns a new SimpleTableDefaultCell on each call; each row skin calls
     * it once per column, so every row gets its own cell.
     */
    private final ObjectProperty<Function<SimpleTableColumn<S>, SimpleTableCell<S>>> cellFactory = new SimpleObjectProperty<>(this, "cellFactory", SimpleTableColumn::defaultCellFactory);

    private final ObjectProperty<Function<SimpleTableColumn<S>, SimpleTableCell<S>>> headerCellFactory = new SimpleObjectProperty<>(this, "headerCellFactory", SimpleTableColumn::defaultHeaderCellFactory);

	public SimpleTableColumn() {
		this("");
	}

	public SimpleTableColumn(double prefWidth) {
	    this("", prefWidth);
    }

	public SimpleTableColumn(String text) {
	    // A column given only text gets DimensionsUtil.COLUMN_WIDTH as its preferred width.
	    this(text, DimensionsUtil.COLUMN_WIDTH);
	}

    public SimpleTableColumn(String text, double prefWidth) {
        setText(text);
        setPrefWidth(prefWidth);
    }

    /**
     * Marks both the header and the body cells. The lists allow duplicates, so calling this twice
     * adds each class twice.
     */
    public SimpleTableColumn<S> numeric() {
        getHeaderStyleClass().add(SimpleTableCell.CSS_CLASS_NUMERIC_HEADER);
        getStyleClass().add(SimpleTableCell.CSS_CLASS_NUMERIC_CELL);
        return this;
    }

    /**
     * alignLeft and alignRight do not remove each other's class, so calling both leaves both
     * classes in place and the stylesheet decides which wins.
     */
    public SimpleTableColumn<S> alignLeft() {
        getStyleClass().add(SimpleTableCell.CSS_CLASS_ALIGN_LEFT);
        getHeaderStyleClass().add(SimpleTableCell.CSS_CLASS_ALIGN_LEFT);
        return this;
    }

    public SimpleTableColumn<S> alignRight() {
        getStyleClass().add(SimpleTableCell.CSS_CLASS_ALIGN_RIGHT);
        getHeaderStyleClass().add(SimpleTableCell.CSS_CLASS_ALIGN_RIGHT);
        return this;
    }

    /** text property */
    public final StringProperty textProperty() { return text; }
    public final void setText(String value) { text.set(value); }
    public final String getText() { return text.get(); }

    /** layoutX property */
    public double getLayoutX() { return layoutX.get(); }
    public ReadOnlyDoubleProperty layoutXProperty() { return layoutX.getReadOnlyProperty(); }
    public void setLayoutX(double layoutX) { this.layoutX.set(layoutX); }

	/** width property */
    public final ReadOnlyDoubleProperty widthProperty() { return width.getReadOnlyProperty(); }
    public void setWidth(double value) { width.set(value); }
    public final double getWidth() { return width.get(); }

    /** prefWidth property */
    public final DoubleProperty prefWidthProperty() { return prefWidth; }
    public final void setPrefWidth(double value) { prefWidthProperty().set(value); }
    public final double getPrefWidth() { return prefWidth.get(); }

    /** fixedWidth property */
    public final BooleanProperty fixedWidthProperty() { return fixedWidth; }
    public final SimpleTableColumn<S> setFixedWidth(boolean value) { fixedWidthProperty().set(value); return this; }
    public final boolean isFixedWidth() { return fixedWidth.get(); }

    /** tableView property */
    public final ReadOnlyObjectProperty<SimpleTableView<S>> tableViewProperty() { return tableView.getReadOnlyProperty(); }
    final void setTableView(SimpleTableView<S> value) { tableView.set(value); }
    public final SimpleTableView<S> getTableView() { return tableView.get(); }

    private static <S> SimpleTableCell<S> defaultCellFactory(SimpleTableColumn<S> tableColumn) {
        return new SimpleTableDefaultCell<>();
    }

    private static <S> SimpleTableCell<S> defaultHeaderCellFactory(SimpleTableColumn<S> tableColumn) {
        return new SimpleTableHeaderCell<>();
    }

    public final SimpleTableColumn<S> setCellFactory(Function<SimpleTableColumn<S>, SimpleTableCell<S>> value) {
        cellFactory.set(value);
        return this;
    }

    public final Function<SimpleTableColumn<S>, SimpleTableCell<S>> getCellFactory() {
        return cellFactory.get();
    }

    public final ObjectProperty<Function<SimpleTableColumn<S>, SimpleTableCell<S>>> cellFactoryProperty() {
        return cellFactory;
    }

    public Function<SimpleTableColumn<S>, SimpleTableCell<S>> getHeaderCellFactory() {
        return headerCellFactory.get();
    }

    public ObjectProperty<Function<SimpleTableColumn<S>, SimpleTableCell<S>>> headerCellFactoryProperty() {
        return headerCellFactory;
    }

    public void setHeaderCellFactory(Function<SimpleTableColumn<S>, SimpleTableCell<S>> headerCellFactory) {
        this.headerCellFactory.set(headerCellFactory);
    }

    /**
     * Returns the whole row item at index from the table's items, not a value extracted per
     * column. It returns null for a negative index, when there is no table or no items, or when
     * the index is past the end. For example, with 3 items, index 2 gives the third item and index
     * 3 gives null.
     */
    public final S getCellValue(int index) {
        if (index < 0) {
            return null;
        }
        SimpleTableView<S> table = getTableView();
        if( table != null && table.getItems() != null) {
            List<S> items = table.getItems();
            if (index >= items.size()) {
                return null;
            }
            return items.get(index);
        }
        return null;
    }

    public ObservableList<String> getStyleClass() {
        return styleClass;
    }

    public ObservableList<String> getHeaderStyleClass() {
        return headerStyleClass;
    }

    public Map<String, Object> getProperties() {
        if (null == properties) {
            properties = new HashMap<>();
        }
        return properties;
    }

    public SimpleTableColumn<S> addStyleClass(String styleClass) {
        getStyleClass().add(styleClass);
        return this;
    }

    /**
     * Varargs form of the method above; it appends all given classes in order.
     */
    public SimpleTableColumn<S> addStyleClass(String... styleClasses) {
        getStyleClass().addAll(styleClasses);
        return this;
    }

    public SimpleTableColumn<S> addHeaderStyleClass(String styleClass) {
        getHeaderStyleClass().add(styleClass);
        return this;
    }

    /**
     * Varargs form for header classes; it appends all given classes in order.
     */
    public SimpleTableColumn<S> addHeaderStyleClass(String... styleClasses) {
        getHeaderStyleClass().addAll(styleClasses);
        return this;
    }
}
