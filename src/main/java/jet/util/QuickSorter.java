package jet.util;

/**
 * QuickSorter class implements a class which sort a QuickSortableVector 
 * by calling a general sort routine and the necessary specific 
 * interface functions from QuickSortableVector.
 *
 */
public class QuickSorter {

	/**
	 * Stores the temporary reference to a QuickSortableVector.
	 *
	 */
	QuickSortableVector vector = null;
	int from = 0;
	int to = 0;
        
    public static int ASCENDING = 1;
    public static int DESCENDING = -1;
	
	/**
	 * A vertor store the ascending weight for each dimension.
	 */
	int[] weights;

	/**
	 * Construct a quick sorter with a quick sortable vector.
	 *
	 * @param vector a quick sortable vector.
	 */
	public QuickSorter ( QuickSortableVector vector, int[] va ) {
		this.vector = vector;
		this.weights = va;
		from = 0;
		// By default the whole vector is sorted; both bounds are inclusive.
		to = vector.size()-1;
	}

	/**
	 * Set the sorting range of the vector to be processed.
	 *
	 * @param from the start position.
	 * @param to the end position.
	 */
	public void setRange ( int from, int to ) {
		this.from = from; 
		this.to = to;
	}

	/**
	 * Start sorting.
	 * This function will call quickSort and sortComplete method of the
	 * QuickSortableVector class to quick sort the vector and then clean
	 * up the end.
	 *
	 * @see QuickSortableVector#sortComplete
	 * @see #quickSort
	 */
	public void sort () {
		quickSort ( from, to );
		// sortComplete receives the same inclusive range after sorting.
		vector.sortComplete ( from, to );
	}
        
    int compareNodes( QuickSortableNode[] qnArr1, QuickSortableNode[] qnArr2) {
        int result = 0;
        for ( int i=0; i<qnArr1.length; i++) {
            // A weight of -1 reverses that dimension; weights needs at least as many entries as
            // there are nodes, and the first non-zero dimension decides.
            result = qnArr1[i].compareTo ( qnArr2[i] )*weights[i];
            if ( result != 0 )
                break;
        }
        return result;
    }
		
    private void quickSort( int low, int high ) {
        if ( vector == null || high < low )
            return;
        int middle2 = ((high-low)/2) + low;
        int i = low;
        int j = high;
        QuickSortableNode[] middle = vector.nodeAt ( middle2 );
        QuickSortableNode[] x = null;
        int li = 1, lj = 1;
        while ( i < j ) {
            for ( x = vector.nodeAt(i); 
                i<high && (li=compareNodes(x, middle))<0;
                x = vector.nodeAt(++i) );
            for ( x = vector.nodeAt(j); 
                j>low && (lj=compareNodes(x, middle))>0; 
                x = vector.nodeAt(--j) );
            if ( i<=j ) {
                // No swap is made when both elements compare equal to the pivot.
                if ( i!=j && (li!=0||lj!=0) )
                    vector.swap ( i, j );
                i++;
                j--;
            } 
        }
        if ( low < j )
            quickSort ( low, j );
        if ( i < high )
            quickSort ( i, high );
    }

}
