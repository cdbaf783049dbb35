/*
 * Page selector control that holds a current page index and a page count, drawn by
 * SimplePaginationSkin as a row of page indicators. selectPrevious and selectNext move the index
 * only within 0 to count-1 and report whether it moved. Each PageIndicator comes from the cell
 * factory and remembers the page index it was last given. Clicking it sets the control's current
 * index, and its selectable active state is bound to whether that index is the current one.
 */
package tasty.javafx.control;

import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

import tasty.javafx.util.NodeUtil;
import tasty.javafx.util.PseudoUtil;

public class SimplePagination extends Control {

	public static final String CSS_CLASS = "simple-pagination";

	/**
	 * The setter does not clamp this index; only the select methods check bounds.
	 */
	private final IntegerProperty currentIndex = new SimpleIntegerProperty(this, "currentIndex", 0);
	private final IntegerProperty count = new SimpleIntegerProperty(this, "count", 0);

	private final Function<SimplePagination, PageIndicator> cellFactory;

	public SimplePagination() {
		this(DEFAULT_CELL_FACTORY);
	}

	public SimplePagination(Function<SimplePagination, PageIndicator> cellFactory) {
		this.cellFactory = cellFactory;

		getStyleClass().add(CSS_CLASS);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		return new SimplePaginationSkin(this);
	}

	public static class PageIndicator extends Region implements CellRenderer<Integer> {

		private final SimplePagination parent;
		private final PseudoUtil.Bindable selectable;

		private Integer item;
		private int index;

		private final Region target = NodeUtil.addStyleClass(new Region(), "simple-pagination-item-target");

		public PageIndicator(SimplePagination parent) {
			getStyleClass().add("simple-pagination-item");

			this.parent = parent;

			this.selectable = PseudoUtil.selectable(this);
			// The current page's indicator is disabled, because active follows the
			// index-equals-current binding made in updateItem.
			disableProperty().bind(this.selectable.activeProperty());

			// indicator
			getChildren().add(target);

			// click listener
			setOnMouseClicked((MouseEvent event) -> {
				event.consume();
				// The index field is read at click time, so a reused indicator selects the page it
				// was last given; consuming the click keeps it from reaching parent nodes.
				parent.setCurrentIndex(index);
			});
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setUpRenderer() {
			// no-op
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Integer getItem() {
			return item;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void updateItem(int index, Integer item) {
			this.item = item;

			this.index = index;
			// bind replaces any earlier binding, so a reused indicator can take a new index
			// without unbinding first; the binding compares a fixed index with the live current
			// index.
			this.selectable.activeProperty().bind(Bindings.equal(index, parent.currentIndexProperty()));
		}

		/**
		 * {@inheritDoc }
		 */
		@Override
		public void tearDownRenderer() {
			selectable.activeProperty().unbind();
		}

		public PseudoUtil.Bindable getSelectable() {
			return selectable;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void layoutChildren() {
			double width = getWidth();
			double height = getHeight();
			double targetHeight = target.prefHeight(width);
			// The target keeps its preferred height and is centred vertically: a height of 20 and
			// a 6-high target give y = 7.
			double targetY = (height - targetHeight) / 2d;
			target.resizeRelocate(0d, targetY, width, targetHeight);
		}
	}

	public static final Function<SimplePagination, PageIndicator> DEFAULT_CELL_FACTORY = PageIndicator::new;

	// <editor-fold defaultstate="collapsed" desc="getter/setter">
	public int getCurrentIndex() {
		return currentIndex.get();
	}

	public IntegerProperty currentIndexProperty() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex.set(currentIndex);
	}

	public int getCount() {
		return count.get();
	}

	public IntegerProperty countProperty() {
		return count;
	}

	public void setCount(int count) {
		this.count.set(count);
	}

	public Function<SimplePagination, PageIndicator> getCellFactory() {
		return cellFactory;
	}
// </editor-fold>

	public boolean selectPrevious() {
		int current = getCurrentIndex();
		int next = current - 1;

		// From index 0 the candidate is -1, so nothing changes and false is returned.
		if (next > -1) {
			setCurrentIndex(next);
			return true;
		}
		return false;
	}

	public boolean selectNext() {
		int current = getCurrentIndex();
		int next = current + 1;

		// With count 5 at index 4 the candidate 5 is out of range; with count 0 no move is ever
		// made.
		if (next < getCount()) {
			setCurrentIndex(next);
			return true;
		}
		return false;
	}
}
