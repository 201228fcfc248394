/*
 * Stores ints unboxed in an array that grows on demand, with size counting the used prefix. Every
 * indexed access is checked against size rather than the array length. Insertions and removals
 * shift the tail of the array with System.arraycopy.
 */
package jet.export.util;

import java.util.Arrays;

/**
 * A growing list of ints.
 */
public class IntArrayList
{
	private int[] data;
	private int size;

	public IntArrayList()
	{
		this(16);
	}

	public IntArrayList(int capacity)
	{
		// A capacity of 0 or less is raised to one slot.
		data = new int[Math.max(capacity, 1)];
	}

	public int size()
	{
		return size;
	}

	public int get(int index)
	{
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		return data[index];
	}

	public void set(int index, int value)
	{
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		data[index] = value;
	}

	public void add(int value)
	{
		// The array is grown before the write, so size never exceeds its length.
		ensure(size + 1);
		data[size++] = value;
	}

	/** Inserts value at index. */
	public void add(int index, int value)
	{
		if (index < 0 || index > size)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		ensure(size + 1);
		// Shifts the values from index to size - 1 one slot right; when index equals size, nothing
		// moves and the value is appended.
		System.arraycopy(data, index, data, index + 1, size - index);
		data[index] = value;
		size++;
	}

	public void addAll(IntArrayList list)
	{
		ensure(size + list.size);
		// Copies only the used part of list, not its spare slots.
		System.arraycopy(list.data, 0, data, size, list.size);
		size += list.size;
	}

	/** Removes the value at index and returns it. */
	public int remove(int index)
	{
		int value = get(index);
		// get has already checked the index before the tail is shifted left over it.
		System.arraycopy(data, index + 1, data, index, size - index - 1);
		size--;
		return value;
	}

	/** Removes the first occurrence of value; false when there is none. */
	public boolean removeElement(int value)
	{
		int i = indexOf(value);
		if (i < 0)
			return false;
		remove(i);
		return true;
	}

	public int indexOf(int value)
	{
		for (int i = 0; i < size; i++)
			if (data[i] == value)
				return i;
		return -1;
	}

	public boolean contains(int value)
	{
		return indexOf(value) >= 0;
	}

	/** Sorts the values in ascending order. */
	public void sort()
	{
		// Only the used prefix is sorted; stale slots past size stay out of the order.
		Arrays.sort(data, 0, size);
	}

	public void clear()
	{
		// Keeps the array, so its capacity is reused by later adds.
		size = 0;
	}

	private void ensure(int capacity)
	{
		if (capacity > data.length)
			data = Arrays.copyOf(data, Math.max(capacity, data.length * 2));
	}
}
