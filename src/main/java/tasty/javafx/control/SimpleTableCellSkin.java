/*
 * Sets the cell's preferred width to the width of the column the cell had when the skin was
 * created. A weak invalidation listener on that width asks the cell for a new layout, and dispose
 * removes it again.
 */
package tasty.javafx.control;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.scene.control.skin.CellSkinBase;

/**
 * Table cell skin whose preferred width follows the column width.
 * 
 * @param <S>
 */
public class SimpleTableCellSkin<S> extends CellSkinBase<SimpleTableCell<S>> {

    private final SimpleTableColumn<S> tableColumn;
    
    public SimpleTableCellSkin(SimpleTableCell<S> control) {
        super(control);
        // The column is read only once, here, so the cell's column must be set before its skin is
        // created.
        this.tableColumn = control.getTableColumn();
        
        init(control);
    }

    protected void init(SimpleTableCell<S> control) {
        ReadOnlyDoubleProperty columnWidthProperty = columnWidthProperty();
        if(columnWidthProperty != null) {
            columnWidthProperty.addListener(weakColumnWidthListener);
        }
    }
    
    /**
     * Field initialisers run after super but before the rest of the constructor, so init already
     * sees both listeners. This strong field keeps the lambda alive as long as the skin, while the
     * column holds only the weak wrapper.
     */
    private InvalidationListener columnWidthListener = observable -> getSkinnable().requestLayout();
    
    private WeakInvalidationListener weakColumnWidthListener = new WeakInvalidationListener(columnWidthListener);
    
    protected ReadOnlyDoubleProperty columnWidthProperty() {
        return tableColumn.widthProperty();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        ReadOnlyDoubleProperty columnWidthProperty = columnWidthProperty();
        if(columnWidthProperty != null) {
            columnWidthProperty.removeListener(weakColumnWidthListener);
        }
        super.dispose();
    }

    @Override
    protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        // Insets and the given height are ignored: a column 120 wide yields exactly 120.
        return columnWidthProperty().get();
    }

}
