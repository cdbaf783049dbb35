package tasty.javafx.control;

/**
 * A table skin that supports a footer row.
 */
public class ElevatedFooterTableSkin<T> extends BaseSimpleTableViewSkin<T> {

    private final ElevatedFooterTableSkinHelper<T> tableSkinHelper = new ElevatedFooterTableSkinHelper<>(this);

    public ElevatedFooterTableSkin(SimpleTableView<T> tableView, String footerCssClass) {
        super(tableView);
        // The base constructor may already have made the footer row, before this constructor runs,
        // so the class is added here, once, whichever order the program uses.
        getFooterRow().getStyleClass().add(footerCssClass);
    }

    /**
     * Header and footer are placed first; the collection then lays out in the remaining area below
     * them.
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
}
