package jet.export.excel.v7x;

/**
 * A run of laid-out dimensions in ascending order of point, each with the row or column index
 * it was given. A block holds up to its capacity of entries; PageRowColInfo keeps a list of
 * blocks and looks a position up in the block whose range holds it.
 */
class IndexBlock {

	private int capacity;
	private boolean blockFlag;
	private int size = 0;
	private int[] points;
	private int[] dims;
	private int[] indexes;
	/**
	 * Number of indexes an entry covers; 0 for a simple entry.
	 */
	private int[] spans;
	private int end = Integer.MIN_VALUE;

	IndexBlock(int capacity, boolean blockFlag) {
		this.capacity = capacity;
		this.blockFlag = blockFlag;
		points = new int[capacity];
		dims = new int[capacity];
		indexes = new int[capacity];
		spans = new int[capacity];
	}

	boolean isFull() {
		return size >= capacity;
	}

	/**
	 * A dimension that takes the index.
	 */
	void add(int point, int dim, int index) {
		put(point, dim, index, 0);
	}

	/**
	 * An object from point over dim that covers span indexes from index on.
	 */
	void addComp(int point, int dim, int index, int span) {
		for (int i = 0; i < size; i++) {
			if (spans[i] > 0 && points[i] == point && dims[i] == dim && indexes[i] == index) {
				spans[i] = span;
				return;
			}
		}
		put(point, dim, index, span);
	}

	private void put(int point, int dim, int index, int span) {
		if (size == points.length) {
			points = grow(points);
			dims = grow(dims);
			indexes = grow(indexes);
			spans = grow(spans);
		}
		// Entries come in ascending point order; one added out of order is moved into place.
		int at = size;
		while (at > 0 && points[at - 1] > point) {
			points[at] = points[at - 1];
			dims[at] = dims[at - 1];
			indexes[at] = indexes[at - 1];
			spans[at] = spans[at - 1];
			at--;
		}
		points[at] = point;
		dims[at] = dim;
		indexes[at] = index;
		spans[at] = span;
		size++;
		if (point + dim > end)
			end = point + dim;
	}

	private static int[] grow(int[] a) {
		int[] b = new int[a.length * 2 + 1];
		System.arraycopy(a, 0, b, 0, a.length);
		return b;
	}

	int getBegin() {
		return size == 0 ? 0 : points[0];
	}

	int getEnd() {
		return size == 0 ? 0 : end;
	}

	/**
	 * The entry of the last index that starts at or before pos; the first entry for a pos in front
	 * of the block.
	 */
	private int entryAt(int pos) {
		int found = 0;
		for (int i = 0; i < size; i++) {
			if (points[i] <= pos)
				found = i;
			else
				break;
		}
		return found;
	}

	/**
	 * The index of an object that falls in one row or column: the entry of that very object, else
	 * the index that starts at or before pos.
	 */
	int getSimpleObjIndex(int pos, int dim) {
		for (int i = 0; i < size; i++) {
			if (points[i] == pos && dims[i] == dim)
				return indexes[i];
			if (points[i] > pos)
				break;
		}
		return size == 0 ? 0 : indexes[entryAt(pos)];
	}

	/**
	 * The first index and the number of indexes an object from pos over dim covers: all indexes
	 * that start before pos + dim. An object laid out with a span of its own keeps at least that
	 * span.
	 */
	SpanInfo getCompObjIndex(int pos, int dim) {
		if (size == 0)
			return new SpanInfo(0, 1);
		int first = getSimpleObjIndex(pos, dim);
		int last = first;
		int stop = pos + dim;
		int own = 0;
		for (int i = 0; i < size; i++) {
			if (points[i] < stop && indexes[i] > last)
				last = indexes[i];
			if (spans[i] > 0 && points[i] == pos && dims[i] == dim && indexes[i] == first)
				own = spans[i];
		}
		int span = last - first + 1;
		if (own > span)
			span = own;
		return new SpanInfo(first, span);
	}

	/**
	 * The index a shape edge at point falls on: the index that holds the point, or the next one
	 * when the point lies in the gap after an index.
	 */
	int getShapeIndex(int point) {
		if (size == 0)
			return 0;
		int i = entryAt(point);
		int idx = indexes[i];
		if (points[i] <= point) {
			int groupEnd = Integer.MIN_VALUE;
			int next = -1;
			for (int j = 0; j < size; j++) {
				if (indexes[j] == idx && points[j] + dims[j] > groupEnd && spans[j] == 0)
					groupEnd = points[j] + dims[j];
				if (indexes[j] > idx && next == -1)
					next = indexes[j];
			}
			if (groupEnd != Integer.MIN_VALUE && point >= groupEnd && next != -1)
				return next;
		}
		return idx;
	}

	void clear() {
		size = 0;
		end = Integer.MIN_VALUE;
	}
}
