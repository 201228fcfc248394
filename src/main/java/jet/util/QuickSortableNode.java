package jet.util;

/**
 * An element that QuickSorter can order.
 */
public interface QuickSortableNode {
	/** Less than, equal to or greater than 0 as this comes before, with or after o. */
	int compareTo(Object o);
}
