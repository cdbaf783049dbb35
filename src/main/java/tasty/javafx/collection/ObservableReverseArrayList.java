/*
 * Presents an ArrayList as an observable list in reverse order, so index 0 here is the last
 * element of the backing list. Reads, replacements and removals translate their index with
 * readReverseIndex, and inserts use writeReverseIndex. The ModifiableObservableListBase superclass
 * turns each do* call into a change notification. addAll at index 0 skips per-element inserts: it
 * appends the reversed collection to the backing list in one step and reports a single add change.
 */
package tasty.javafx.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import javafx.collections.ModifiableObservableListBase;

/**
 * A reverse layer on top of an underlying {@link ArrayList}.
 * 
 * @param <E>
 *            the element type
 */
public class ObservableReverseArrayList<E> extends ModifiableObservableListBase<E> implements RandomAccess {

	private final ArrayList<E> backingList;

	public ObservableReverseArrayList() {
		this(10);
	}

	public ObservableReverseArrayList(int size) {
		this(new ArrayList<E>(size));
	}

	public ObservableReverseArrayList(List<E> backingList) {
		// A given ArrayList is used as is, so changes made to it through other references show up
		// here without any change notification; any other List is copied.
		this.backingList = (backingList instanceof ArrayList<?>) ? (ArrayList<E>) backingList : new ArrayList<E>(
				backingList);
	}

	/*
	 * Reverse indexing
	 */

	/**
	 * first -> size-1, last -> 0
	 */
	private int readReverseIndex(final int index) {
		// Example: with size 5, index 0 maps to 4 and index 4 maps to 0.
		return backingList.size() - index - 1;
	}

	/**
	 * Insert position: first -> size, last -> 1
	 */
	private int writeReverseIndex(final int index) {
		// Example: backing [e0..e4] is seen as [e4,e3,e2,e1,e0]; inserting x at index 2 gives
		// backing position 5-2=3, so the backing list becomes [e0,e1,e2,x,e3,e4] and reads as
		// [e4,e3,x,e2,e1,e0]. Index 5 maps to 0, which prepends.
		return backingList.size() - index;
	}

	/*
	 * Basic ops
	 */

	@Override
	public E get(final int index) {
		return backingList.get(readReverseIndex(index));
	}

	@Override
	public int size() {
		return backingList.size();
	}

	@Override
	protected void doAdd(final int index, final E element) {
		// Index 0 maps to position size, so a plain append does the same thing: the element ends
		// up last in the backing list and first here.
		if (0 == index) {
			backingList.add(element);
		}
		else {
			backingList.add(writeReverseIndex(index), element);
		}
	}

	@Override
	protected E doSet(final int index, final E element) {
		return backingList.set(readReverseIndex(index), element);
	}

	@Override
	protected E doRemove(final int index) {
		return backingList.remove(readReverseIndex(index));
	}

	/*
	 * Optimization of addAll at the beginning.
	 */

	private List<? extends E> reverse(final Collection<? extends E> c) {
		final List<? extends E> reverse = new ArrayList<>(c);
		Collections.reverse(reverse);
		return reverse;
	}

	@Override
	public boolean addAll(final int index, final Collection<? extends E> c) {
		// An empty collection returns false and fires no change; any index other than 0 goes
		// through the superclass.
		if (c.isEmpty()) {
			return false;
		}
		if (0 != index) {
			return super.addAll(index, c);
		}
		else {
			// Reversing first keeps c's order in this view: backing [x] plus c=[a,b] becomes
			// [x,b,a], which reads as [a,b,x]. The data changes before beginChange, and nextAdd(0,
			// c.size()) reports the range from 0 up to but not including c.size(); endChange runs
			// in finally, so the change is closed even if nextAdd throws.
			backingList.addAll(reverse(c));
			beginChange();
			try {
				nextAdd(0, c.size());
				return true;
			}
			finally {
				endChange();
			}
		}
	}
}
