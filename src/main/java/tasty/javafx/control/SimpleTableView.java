/*
 * List control whose items are shown as SimpleTableRow rows of a fixed height, with the columns
 * kept in an observable list. An optional header row and an optional footer row showing footerItem
 * are placed by SimpleTableViewSkin. The showVbar and showHbar flags are read by
 * SimpleTableVirtualFlow, which adds or removes the scroll bars to match.
 */
package tasty.javafx.control;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.AccessibleRole;
import javafx.scene.control.Skin;

import tasty.javafx.util.DimensionsUtil;

public class SimpleTableView<T> extends CollectionView<T> {

    /**
     * SimpleTableVirtualFlow listens to this list and recalculates column widths after any change.
     */
    private final ObservableList<SimpleTableColumn<T>> columns = FXCollections.observableArrayList();
    /**
     * Exposed only as a read-only property, so outside code can change it through setShowHeader
     * but cannot bind it.
     */
    private final ReadOnlyBooleanWrapper showHeader = new ReadOnlyBooleanWrapper(this, "showHeader", true);
    /**
     * When non-null, the skin reserves one row height at the bottom for the footer.
     */
    private final ObjectProperty<T> footerItem = new SimpleObjectProperty<>(this, "footerItem");
    private final BooleanProperty showVbar = new SimpleBooleanProperty(this, "showVbar", true);
    private final BooleanProperty showHbar = new SimpleBooleanProperty(this, "showHbar", true);

    public SimpleTableView() {
        // Row height equals ROW_HEIGHT, the same height the skin gives the header and footer rows.
        setFixedCellSize(DimensionsUtil.ROW_HEIGHT);

        // setAll replaces any style classes set by the superclass, so only this class's CSS
        // applies.
        getStyleClass().setAll("simple-table-view");
        setAccessibleRole(AccessibleRole.TABLE_VIEW);
        setOrientation(Orientation.VERTICAL);
        // Goes through createRow so a subclass can supply its own row type.
        setCellFactory(given -> createRow(given));
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new SimpleTableViewSkin<>(this);
    }

    /**
     * The argument is not used; the row is always bound to this view.
     */
    public SimpleTableRow<T> createRow(CollectionView<T> tableView) {
        return new SimpleTableRow<>(this);
    }

    public ObservableList<SimpleTableColumn<T>> getColumns() {
        return columns;
    }

    public ReadOnlyBooleanProperty showHeaderProperty() {
        return showHeader.getReadOnlyProperty();
    }

    public void setShowHeader(boolean value) {
        showHeader.set(value);
    }

    public boolean getShowHeader() {
        return showHeader.get();
    }

    public ObjectProperty<T> footerItemProperty() {
        return footerItem;
    }

    public void setFooterItem(T value) {
        footerItem.set(value);
    }

    public T getFooterItem() {
        return footerItem.get();
    }

    public boolean isShowVbar() {
        return showVbar.get();
    }

    public BooleanProperty showVbarProperty() {
        return showVbar;
    }

    public void setShowVbar(boolean showVbar) {
        this.showVbar.set(showVbar);
    }

    public boolean isShowHbar() {
        return showHbar.get();
    }

    public BooleanProperty showHbarProperty() {
        return showHbar;
    }

    public void setShowHbar(boolean showHbar) {
        this.showHbar.set(showHbar);
    }

}
