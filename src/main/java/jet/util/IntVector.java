/*
 * Keeps ints in the array data, of which only the first count slots are elements and the rest is
 * spare room. Adds and inserts grow the array through ensure, and indexes are checked against
 * count rather than the array length.
 */
package jet.util;

/**
 * A growable list of ints.
 */
public class IntVector {
	protected int[] data;

	protected int count;

	public IntVector() {
		this(10);
	}

	public IntVector(int capacity) {
		data = new int[Math.max(capacity, 1)];
	}

	/**
	 * Grows to at least double the size: with 10 slots, asking for 11 gives 20. Only the first
	 * count values are copied.
	 */
	private void ensure(int n) {
		if (n > data.length) {
			int[] d = new int[Math.max(n, data.length * 2)];
			System.arraycopy(data, 0, d, 0, count);
			data = d;
		}
	}

	public int size() {
		return count;
	}

	public void addElement(int v) {
		ensure(count + 1);
		data[count++] = v;
	}

	public int elementAt(int i) {
		// A negative index passes this check and fails on the array access itself.
		if (i >= count)
			throw new ArrayIndexOutOfBoundsException(i + " >= " + count);
		return data[i];
	}

	public int firstElement() {
		return elementAt(0);
	}

	public void setElementAt(int v, int i) {
		if (i >= count)
			throw new ArrayIndexOutOfBoundsException(i + " >= " + count);
		data[i] = v;
	}

	public void insertElementAt(int v, int i) {
		if (i > count)
			throw new ArrayIndexOutOfBoundsException(i + " > " + count);
		ensure(count + 1);
		// Shifts the tail up by one: inserting v at 1 in [5,6,7] gives [5,v,6,7]. An index equal
		// to count appends.
		System.arraycopy(data, i, data, i + 1, count - i);
		data[i] = v;
		count++;
	}

	public void removeElementAt(int i) {
		if (i >= count)
			throw new ArrayIndexOutOfBoundsException(i + " >= " + count);
		System.arraycopy(data, i + 1, data, i, count - i - 1);
		count--;
	}

	public int indexOf(int v) {
		for (int i = 0; i < count; i++)
			if (data[i] == v)
				return i;
		return -1;
	}

	public boolean contains(int v) {
		return indexOf(v) >= 0;
	}

	public void trimToSize() {
		if (count < data.length) {
			// With count 0 this leaves an empty array. ensure still grows it, because max(n, 0) is
			// n.
			int[] d = new int[count];
			System.arraycopy(data, 0, d, 0, count);
			data = d;
		}
	}

	/** The elements, in a new array as long as the list. */
	public int[] getAllElements() {
		int[] d = new int[count];
		System.arraycopy(data, 0, d, 0, count);
		return d;
	}
}
