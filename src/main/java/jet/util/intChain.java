package jet.util;

import java.util.NoSuchElementException;

/**
 * A linked list of ints kept in a single flat array. Each element occupies
 * one slot holding its value and the offsets of its previous and next slots,
 * which allows insertion at and removal from arbitrary positions.
 * Searching by value is a linear scan.
 */
public class intChain
{
    // Slot size = 3.
    static int SLOT_SIZE = 3;       // Layout: index 0: value, 1: prev, 2: next.

    public static int DEFAULT_SIZE  = 10;
    public static int DEFAULT_CAPACITYINCREMENT  = 10;

    /**
     * Offsets of the links inside a slot. Link values are array offsets (slot * SLOT_SIZE), while
     * head and tail are slot numbers.
     */
    public static int prev = 1;
    public static int next = 2;

    /**
     * Slots 0..count-1 are always in use and stored contiguously. List order comes only from the
     * links.
     */
    private int count = 0;
    private int[] data;
    private int head = 0;
    private int tail = 0;
    private int capacityIncrement;

    public intChain( int initialCapacity, int capacityIncrement)
    {
        this.capacityIncrement = capacityIncrement;
        data  = new int[initialCapacity * SLOT_SIZE];
    }

    public intChain( int initialCapacity)
    {
        this( initialCapacity, DEFAULT_CAPACITYINCREMENT);
    }

    public intChain()
    {
        this( DEFAULT_SIZE, DEFAULT_CAPACITYINCREMENT);
    }

    public final synchronized int capacity()
    {
        return data.length / SLOT_SIZE;
    }

    public final synchronized int size()
    {
        return count;
    }

    public synchronized int lastElement()
    {
        if (count == 0)
            throw new NoSuchElementException();

        return data[tail * SLOT_SIZE];
    }

    public synchronized int firstElement()
    {
        if( count == 0)
            throw new NoSuchElementException();

        return data[head * SLOT_SIZE];
    }

    /**
     * An index of -1 or count appends. The new value always goes into the first free slot, slot
     * count.
     */
    public synchronized void insertElementAt( int el, int index)
    {
        if (index > count)
        {
            throw new ArrayIndexOutOfBoundsException(index + " >= " +
                                                     count);
        }

        if( count == 0)
        {
            // The empty list relies on head and tail both being 0. removeAt keeps this because the
            // last remaining element ends up in slot 0.
            data[0] = el;
        }
        else
        {
            // Grow if full.
            if( count == data.length / SLOT_SIZE)
                grow();

            // For example, with count 4 the new slot starts at offset 12.
            int p0 = count * SLOT_SIZE;
            data[p0] = el;

            if( index == -1 || index == count)       // append to tail.
            {
                int t0 = tail * SLOT_SIZE;
                // Update pointers.
                data[p0 + prev] = t0;
                data[t0 + next] = p0;

                tail = count;
            }
            else if( index == 0)         // insert before head.
            {
                int h0 = head * SLOT_SIZE;
                // Update pointers.
                data[p0 + next] = h0;
                data[h0 + prev] = p0;

                head = count;
            }
            else
            {
                // Find at index.
                int r0 = slotOf( index);
                // Link the new slot between the element at index and its predecessor.
                int rp0 = data[r0 + prev];

                data[p0 + prev] = rp0;
                data[p0 + next] = r0;

                data[rp0 + next] = p0;
                data[r0 + prev]  = p0;
            }
        }

        count++;
    }

    public void addElement(int el)
    {
        insertElementAt(el, -1);    // insert to tail.
    }

    public synchronized int removeElementAt( int index)
    {
        if (index >= count)
        {
            throw new ArrayIndexOutOfBoundsException(index + " >= " +
                                                     count);
        }

        int r0 = slotOf( index);
        return removeAt( r0);
    }

    public synchronized int removeLastElement()
    {
        if( count == 0)
            throw new NoSuchElementException();

        return removeAt( tail * SLOT_SIZE);
    }

    public synchronized int removeFirstElement()
    {
        if( count == 0)
            throw new NoSuchElementException();

        return removeAt( head * SLOT_SIZE);
    }

    public synchronized boolean removeElement( int el)
    {
        // indexOfValue yields an array offset, which is what removeAt takes. It removes the first
        // match in storage order, not list order.
        int index = indexOfValue( el);
        if( index != -1)
        {
            removeAt( index);
            return true;
        }

        return false;
    }

    /**
     * Unlinks the slot at the given offset and moves the last used slot into its place.
     *
     * @param r0 slot offset in the data array.
     * @return the removed value.
     */
    private int removeAt( int r0)
    {
        int ret = data[r0];     // Return.

        // Removing the only element needs only the count change.
        if( count != 1)
        {
            int l0 = (count - 1) * SLOT_SIZE;
            // After unlinking, h0 and t0 hold the offsets of the new head and tail.
            int h0 = head * SLOT_SIZE, t0 = tail * SLOT_SIZE;

            if( r0 == h0)    // Head removed.
            {
                h0 = data[r0 + next];
                head = h0 / SLOT_SIZE;
            }
            else if( r0 == t0) // tail removed.
            {
                t0 = data[r0 + prev];
                tail = t0 / SLOT_SIZE;
            }
            else
            {
                // Update prev pointer.
                data[data[r0 + prev] + next]     = data[r0 + next];

                // Update next pointer.
                data[data[r0 + next] + prev]     = data[r0 + prev];
            }

            // Keeps the used slots contiguous. For example, with count 3 and offset 0 removed, the
            // slot at offset 6 moves to 0 and its neighbours are repointed.
            if( r0 != l0)    // Move the last slot into the freed one.
            {
                data[r0] = data[l0];
                data[r0 + prev] = data[l0 + prev];
                data[r0 + next] = data[l0 + next];
                // Update l0 index with r0.
                if( l0 == h0 && l0 != t0)
                {
                    // update last's next slot's prev pointer to r0
                    data[data[r0 + next] + prev]     = r0;
                    head = r0 / SLOT_SIZE;
                }
                else if( l0 == t0 && l0 != h0)
                {
                    // update last's prev slot's next pointer to r0
                    data[data[r0 + prev] + next]     = r0;
                    tail = r0 / SLOT_SIZE;
                }
                else if( l0 != t0 && l0 != h0)
                {
                    // update last's next slot's prev pointer to r0
                    data[data[r0 + next] + prev]     = r0;

                    // update last's prev slot's next pointer to r0
                    data[data[r0 + prev] + next]     = r0;
                }
                else    // l0 is both tail and head.
                {
                    head = tail = r0 / SLOT_SIZE;
                }
            }
        }

        count--;
        return ret;
    }

    private void grow()
    {
        int d0[] = data;
        // Grows by capacityIncrement slots, not ints.
        data = new int[d0.length + capacityIncrement * SLOT_SIZE];
        System.arraycopy( d0, 0, data, 0, d0.length);
    }

    /**
     * Follows next links from the head, so cost grows with index.
     */
    private int slotOf( int index)
    {
        int r0 = head * SLOT_SIZE;
        for( int j = 0; j < index; j ++)
        {
            r0 = data[r0 + next];
        }

        return r0;
    }

    private int indexOfValue( int el)
    {
        int p0 = -1;
        // Only slots in use are searched.
        for( int j = 0; j < count * SLOT_SIZE; j += SLOT_SIZE)
        {
            if( data[j] == el)
            {
                p0 = j;
                break;
            }
        }

        return p0;
    }

    /**
     * Values come out in storage order, which differs from list order once elements have been
     * inserted before the tail or removed.
     */
    public int[] elements()
    {
        int[] els = new int[count];
        for( int j = 0; j < count; j++)
        {
            els[j] = data[j * SLOT_SIZE];
        }

        return els;
    }

    @Override
    public String toString()
    {
        String s = "";
        int h0 = head;
        for( int j = 0; j < count; j++)
        {
            int idx = j * SLOT_SIZE;
            // Each entry is [slot, value, prev offset, next offset], in storage order.
            s += "[" + j + "," + data[idx] + "," + data[idx + prev] + "," + data[idx + next] + "]";
        }

        return s;
    }
}
