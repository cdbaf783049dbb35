/*
 * Cuts the header and footer rows out of the control's bounds and passes the remaining band to the
 * base skin for the item rows. With both shown, the rows start one ROW_HEIGHT below y and are h
 * minus two ROW_HEIGHTs tall.
 */
package tasty.javafx.control;

import tasty.javafx.util.DimensionsUtil;

public class SimpleTableViewSkin<T> extends BaseSimpleTableViewSkin<T> {

    public SimpleTableViewSkin(SimpleTableView<T> tableView) {
        super(tableView);
    }

    @Override
    protected void layoutChildren(double x, double y, double w, double h) {
        double collectionHeight = h;
        double collectionOffset = y;
        if (tableView.getShowHeader()) {
            collectionHeight -= DimensionsUtil.ROW_HEIGHT;
            collectionOffset += DimensionsUtil.ROW_HEIGHT;
            getHeaderRow().resizeRelocate(x, y, w, DimensionsUtil.ROW_HEIGHT);
        }
        if (null != tableView.getFooterItem()) {
            collectionHeight -= DimensionsUtil.ROW_HEIGHT;
            // The footer's top is at y + h - ROW_HEIGHT, so it sits flush with the bottom edge
            // whatever the header does.
            getFooterRow().resizeRelocate(x, h - DimensionsUtil.ROW_HEIGHT + y, w, DimensionsUtil.ROW_HEIGHT);
        }
        super.layoutChildren(x, collectionOffset, w, collectionHeight);
    }

}
