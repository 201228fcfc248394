/*
 * A growable array of distinct PD pairs with linear search. Adding a pair that is already stored
 * does nothing, and getPD returns the stored instance or appends a new one. Lookups cost one pass
 * over the used entries.
 */
package jet.export.excel.tool;

public class PDTable{

	private transient PD[] table;
	/**
	 * The number of entries in use.
	 */
	private int count = 0;

	public PDTable(int capacity){
		table = new PD[capacity];
	}

	/**
	 * The backing array is dropped as well, so clear ends the table's use rather than emptying it
	 * for reuse.
	 */
	public void clear(){
		for(int i=0;i<count;i++){
			table[i] = null;
		}
		count = 0;
		table = null;
	}

	private void put(PD pd){
    	ensureCapacity(count + 1);
		table[count] = pd;
		count++;
	}

	public void put(int point,int dimension){
		// Duplicates are rejected by a full scan, so each pair is stored at most once.
		if(-1 == indexOf(point,dimension)){
			put(new PD(point,dimension));
		}
	}

	private void ensureCapacity(int minCapacity){
		int oldCapacity = table.length;
		if (minCapacity > oldCapacity) {
			PD oldData[] = table;
			// Growth is 1.5 times plus one: a capacity of 4 becomes 7 and a capacity of 0 becomes
			// 1. If more room is needed, minCapacity is used instead.
			int newCapacity = (oldCapacity * 3)/2 + 1;
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;

				table = new PD[newCapacity];
			System.arraycopy(oldData, 0, table, 0, count);
		}
	}

	public int size() {
		return count;
	}

	/**
	 * Get-or-create: repeated calls with the same numbers return the same PD instance.
	 */
	public PD getPD(int point,int dimension){
		int nIndex = indexOf(point,dimension);
		if(nIndex != -1)
			return table[nIndex];
		else{
			PD pd = new PD(point,dimension);
			put(pd);
			return pd;
		}
	}

	private int indexOf(int point, int dimension){
		for(int i=0;i<count;i++){
			if(table[i].matches(point,dimension)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only positions below size() hold entries. A position between size() and the array length
	 * returns null rather than failing.
	 */
	public PD get(int nPos){
		return table[nPos];
	}
}
