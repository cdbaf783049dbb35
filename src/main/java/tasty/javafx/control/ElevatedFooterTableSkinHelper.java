package tasty.javafx.control;

import tasty.javafx.util.DimensionsUtil;

/**
 * Helper for the fixed header/footer logic used by {@link ElevatedFooterTableSkin} and {@link ElevatedFooterPaginatedTableSkin}.
 *
 * @param <T> the item type.
 */
public class ElevatedFooterTableSkinHelper<T> {

    private final BaseSimpleTableViewSkin<T> skin;
    private double x, y, w, h;

    public ElevatedFooterTableSkinHelper(BaseSimpleTableViewSkin<T> skin) {
        this.skin = skin;
    }

    /**
     * Bounds are stored so the getCollection methods can report the area left over after this
     * layout.
     */
    public void layoutHeaderAndFooter(final double x, final double y,
                                      final double w, final double h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;

        SimpleTableRow<T> headerRow = getHeaderRow();
        SimpleTableRow<T> footerRow = getFooterRow();
        // the footer row sits at the top, the header row below it
        if(null != footerRow) {
            footerRow.resizeRelocate(0, 0, w, DimensionsUtil.ROW_HEIGHT);
        }
        if(null != headerRow) {
            // With a footer the header moves down 30 to sit below it, so the footer comes first.
            headerRow.resizeRelocate(0, getHeaderOffset(), w, DimensionsUtil.ROW_HEIGHT);
        }
    }

    private double getHeaderOffset() {
        if(null != getFooterRow()) {
            return DimensionsUtil.ROW_HEIGHT;
        } else {
            return 0;
        }
    }

    public double getCollectionX() {
        return x;
    }

    /**
     * Both rows are 30 high: the body starts at 60 below both, at 30 below one of them, else at 0.
     */
    public double getCollectionY() {
        if(null != getHeaderRow()) {
            return DimensionsUtil.ROW_HEIGHT + getHeaderOffset();
        } else {
            return getHeaderOffset();
        }
    }

    public double getCollectionWidth() {
        return w;
    }

    /**
     * With h = 400, a header and a footer this gives 400 - 60 = 340.
     */
    public double getCollectionHeight() {
        return h - getCollectionY();
    }

    /**
     * The skin makes its rows on first ask, so a row counts only while it is among the skin's
     * children, that is while it is shown.
     */
    private SimpleTableRow<T> getFooterRow() {
        SimpleTableRow<T> footer = skin.getFooterRow();
        return skin.getChildren().contains(footer) ? footer : null;
    }

    private SimpleTableRow<T> getHeaderRow() {
        SimpleTableRow<T> header = skin.getHeaderRow();
        return skin.getChildren().contains(header) ? header : null;
    }

    public double getY() {
        return y;
    }
}
