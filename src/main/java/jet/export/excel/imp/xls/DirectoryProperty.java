/*
 * A directory entry that rebuilds its children in name order and writes index links among them. It
 * sets two one-byte fields at 0x42 and 0x43 when it is created. sort() binary-inserts each child
 * into a sorted array, replaces its children with that order, then calls add(Property[]) to store
 * the links.
 */
package jet.export.excel.imp.xls;

import util.Node;

public class DirectoryProperty extends Property
{
	public DirectoryProperty( String name )
	{
		super( name );
		this.writeLittleEndian( 0x42, 1, 1 );
		this.writeLittleEndian( 0x43, 1, 1 );
	}

	/**
	 * Insertion sort that finds each slot with findInsertIndex. A name equal to one already placed
	 * goes in front of it, because the equal entry's index is returned and the tail shifts right.
	 */
	public void sort()
	{
		int size = 0;
		Node[] children = getNodes();
		Property[] array = new Property[children.length];
		for ( int i = 0; i < children.length; i++ )
		{
			Property node = (Property) children[i];
			int index = findInsertIndex( array, node, size );
			if ( index < size )
			{
				System.arraycopy( array, index, array, index + 1, size - index );
			}
			array[index] = node;
			size++;
		}
		removeAll();
		for ( int i = 0; i < children.length; i++ )
		{
			add( array[i] );
		}
		add( array );
	}

	// binary search for the position of node among the first size sorted entries
	int findInsertIndex( Property[] array, Property node, int size )
	{
		if ( size == 0 )
		{
			return 0;
		}
		Property firstNode = array[0];
		if ( node.name.compareTo( firstNode.name ) < 0 )
		{
			return 0;
		}
		Property lastNode = array[size - 1];
		if ( node.name.compareTo( lastNode.name ) > 0 )
		{
			return size;
		}
		// Example: with names A, C, E placed, inserting D probes index 1 (C), so low becomes 2. It
		// then probes index 2 (E), so high becomes 2, and 2 is returned.
		int low = 0;
		int high = size;
		int index;
		for ( index = ( low + high ) / 2; low < high; index = ( low + high ) / 2 )
		{
			Property curNode = array[index];
			switch ( Integer.signum( node.name.compareTo( curNode.name ) ) )
			{
				case -1 :
					high = index;
					break;
				case 0 :
					return index;
				case 1 :
					low = index + 1;
					break;
			}
		}
		return low;
	}

	/**
	 * With middle = length/2 + 1, entries 1 to middle-1 store their predecessor's index at 0x44.
	 * Entries from middle to length-2 store their successor's index at 0x48. The directory stores
	 * middle at 0x4c. For four entries, middle is 3: entries 2 and 1 get 1 and 0, and no successor
	 * links are written.
	 */
	void add( Property[] array )
	{
		if ( array.length > 0 )
		{
			int middle = array.length / 2 + 1;
			for ( int j = middle; --j > 0; )
			{
				array[j].writeLittleEndian( 0x44, j - 1, 4 );
			}
			for ( int j = middle; j < array.length - 1; j++ )
			{
				array[j].writeLittleEndian( 0x48, j + 1, 4 );
			}
			writeLittleEndian( 0x4c, middle, 4 );
		}
	}
}
