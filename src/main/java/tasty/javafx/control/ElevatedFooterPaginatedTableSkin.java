package tasty.javafx.control;

public class ElevatedFooterPaginatedTableSkin<T> extends BasePaginatedTableViewSkin<T> {

    private final ElevatedFooterTableSkinHelper<T> tableSkinHelper = new ElevatedFooterTableSkinHelper<>(this);
    private final String footerCssClass;

    public ElevatedFooterPaginatedTableSkin(SimpleTableView<T> tableView, String footerCssClass) {
        super(tableView);
        this.footerCssClass = footerCssClass;
    }

    /**
     * Header and footer are placed first; the table body then gets only the space left below them.
     */
    @Override
    protected void layoutChildren(final double x, final double y,
                                  final double w, final double h) {
        tableSkinHelper.layoutHeaderAndFooter(x, y, w, h);
        super.layoutChildren(
                tableSkinHelper.getCollectionX(),
                tableSkinHelper.getCollectionY(),
                tableSkinHelper.getCollectionWidth(),
                tableSkinHelper.getCollectionHeight()
        );
    }

    /**
     * The CSS class is added only on the first call, when footer is still null, so repeated layout
     * calls never add it again.
     */
    @Override
    protected SimpleTableRow<T> getFooterRow() {
        boolean addStyleClass = null == footer;
        footer = super.getFooterRow();
        if (addStyleClass) {
            footer.getStyleClass().add(footerCssClass);
        }
        return footer;
    }
}
