/*
 * Header row of a paginated table, tagged with the simple header style class and skinned so that
 * its cells come from header cell factories.
 */
package tasty.javafx.control;

import javafx.scene.control.Skin;

public class PaginatedTableHeaderRow<T> extends PaginatedTableRow<T> {

	public PaginatedTableHeaderRow(PaginatedTableView<T> tableView) {
		super(tableView);
		getStyleClass().add(SimpleTableHeaderRow.CSS_CLASS);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new PaginatedTableHeaderRowSkin<>(this);
	}

}
