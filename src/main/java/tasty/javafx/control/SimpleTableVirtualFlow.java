/*
 * Virtual flow for SimpleTableView. It shows or hides its scroll bars to follow the view's flags
 * and keeps column positions and widths fitted to the viewport width. Each layout pass records the
 * viewport width and, when it has changed, schedules a throttled recalculation. A change to the
 * column list resets the recorded width and requests layout. The recalculation shares spare width
 * evenly among the non-fixed columns and shrinks the last column when the columns are too wide.
 */
package tasty.javafx.control;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import tasty.common.util.ListUtil;
import tasty.common.util.NumberUtil;
import tasty.javafx.util.JavaFxRunLoop;
import tasty.runloop.InitialDelayThrottle;
import tasty.runloop.LoopRunnable;

public class SimpleTableVirtualFlow<T> extends CollectionViewVirtualFlow<T> {

    private final SimpleTableView<T> tableView;
    /**
     * NaN before the first layout and after each column change; while it is NaN the throttled task
     * does nothing.
     */
    protected double lastViewportWidth = Double.NaN;
    private final LoopRunnable columnWidthUpdater;

    public SimpleTableVirtualFlow(SimpleTableView<T> parent) {
        super(parent);
        this.tableView = parent;

        // The listener covers later changes; the check applies a starting value of false, which
        // the listener alone would never see.
        parent.showHbarProperty().addListener((observable, oldValue, newValue) -> updateHbar(newValue));
        if (!parent.isShowHbar()) {
            updateHbar(false);
        }
        parent.showVbarProperty().addListener((observable, oldValue, newValue) -> updateVbar(newValue));
        if (!parent.isShowVbar()) {
            updateVbar(false);
        }
        // Recalculation runs through InitialDelayThrottle on the JavaFX run loop rather than
        // inside layout. It reads lastViewportWidth when it runs, so it uses the latest recorded
        // width.
        columnWidthUpdater = new InitialDelayThrottle(JavaFxRunLoop.INSTANCE, 33, () -> {
            if (Double.isNaN(lastViewportWidth)) {
                return;
            }
            calculateColumnWidths(lastViewportWidth);
        });
        parent.getColumns().addListener((ListChangeListener<SimpleTableColumn<T>>) c -> {
            lastViewportWidth = Double.NaN;
            requestLayout();
        });
    }

    private void updateVbar(Boolean newValue) {
        if (newValue) {
            getChildren().add(getVbar());
        } else {
            getChildren().remove(getVbar());
        }
    }

    private void updateHbar(boolean newValue) {
        if (newValue) {
            getChildren().add(getHbar());
        } else {
            getChildren().remove(getHbar());
        }
    }

    @Override
    protected void layoutChildren() {
        double width = getViewportDimensions().getWidth();
        // A tolerance of 1.0 means width changes of a pixel or less do not schedule a
        // recalculation.
        if (!NumberUtil.isEqual(width, lastViewportWidth, 1.0)) {
            lastViewportWidth = width;
            columnWidthUpdater.schedule();
        }
        super.layoutChildren();
    }

    /**
     * Example: width 500 and preferred widths 100 (fixed), 100 and 200 give a total of 400 and an
     * extra 100 / 2 = 50 for each resizable column. That yields widths 100, 150 and 250 at x 0,
     * 100 and 250. With width 350 there is no extra, x ends at 400, and the last column shrinks
     * from 200 to 150.
     */
    protected void calculateColumnWidths(double width) {
        ObservableList<SimpleTableColumn<T>> columns = tableView.getColumns();
        double totalPrefColWidth = 0;
        int resizableColumnCount = 0;
        for (SimpleTableColumn<T> column : columns) {
            if (!column.isFixedWidth()) {
                resizableColumnCount++;
            }
            totalPrefColWidth += column.getPrefWidth();
        }
        double resizeableWidthAdjustment = 0;
        if (width > totalPrefColWidth) {
            // Only spare width is shared out; when the viewport is narrower than the total,
            // columns keep their preferred widths before the last-column trim.
            resizeableWidthAdjustment = (width - totalPrefColWidth) / resizableColumnCount;
        }
        double x = 0;
        // calculate column widths
        for (SimpleTableColumn<T> column : columns) {
            double colWidth = column.getPrefWidth();
            if (!column.isFixedWidth()) {
                colWidth += resizeableWidthAdjustment;
            }
            column.setLayoutX(snapPositionX(x));
            column.setWidth(snapSizeX(colWidth));
            // x adds up the unsnapped widths; only the stored position and width are snapped.
            x += colWidth;
        }

        // shrink the last column if the columns exceed the available width
        if (x > width) {
            // retrieve last column
            SimpleTableColumn<T> lastColumn = ListUtil.getLast(columns);
            double lastWidth = lastColumn.getWidth();
            // Takes the overflow x - width off the last column's width.
            double correctedWidth = lastWidth - x + width;
            lastColumn.setWidth(snapSizeX(correctedWidth));
        }
    }

    public SimpleTableView<T> getTableView() {
        return tableView;
    }

}
