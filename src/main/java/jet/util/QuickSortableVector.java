package jet.util;

/**
 * A list that QuickSorter sorts in place; each element is compared by a row of keys.
 */
public interface QuickSortableVector {
	int size();

	/** The sort keys of element i. */
	QuickSortableNode[] nodeAt(int i);

	void swap(int i, int j);

	/** Told when the range from i to j is in order. */
	boolean sortComplete(int i, int j);
}
