/*
 * Builds a shared string table record: strings are deduplicated as they are added, stored in
 * insertion order, and later written in one pass with an offset recorded at the start of each
 * bucket. A three-level index finds equal strings. The levels are a hash-range store, then a
 * keyCode slot, then a first-character list, then a sorted list. The first call to getBucketSize,
 * getBlockInfos, output or getLength runs serialize once, which drops the index and the string
 * list. addString must therefore come before any of those calls, and setBaseOffset and
 * setOutStream must be set first.
 */
package jet.export.excel.imp.xls;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import jet.export.util.Cache;

import util.RandomAccessStream;

/**
 * Shared String Table
 */
class Sst extends Biff implements DataConstants{
	
	/**
	 * Counts every addString call plus the entry added in the constructor, duplicates included,
	 * while the list size counts only unique strings.
	 */
	private int totalCount;
	
	private CodeList strings;
	
	private IndexTable index = new IndexTable();
	
	/**
	 * Stays true until serialize has run; serialize then frees its inputs, so it can run only
	 * once.
	 */
	private boolean pending = true;
	
	private OutputStream out;
	
	/**
	 * Added to each bucket's in-record position so that Isstinf also carries an absolute stream
	 * offset.
	 */
	private long baseOffset;
	
	private ByteArrayOutputStream buffer;
	
	private int bucketSize;
	
	private Isstinf[] blockInfos;
	

	Sst(Cache cache) throws IOException{
		strings = new CodeList(cache);
		// Slot 0 is taken by the string added below, so counting starts at 1 and the first added
		// string gets index 1.
		totalCount = 1;
		try {
			strings.add(new BUnicodeRich(""));
		} catch (OutOfSpaceException e) {
			throw new IOException(e);
		}
	}
	
	/**
	 * Adds a string to the table, reusing an equal one already stored.
	 * @param string
	 * @return the index of the string in the table
	 */
	public int addString(BUnicodeRich string) throws IOException{
		totalCount++;
		
		// A new string will be appended at the current size, so that size is offered as its index.
		int newIndex = strings.size();
		int result = index.add(string, newIndex);
		
		// Only when the index returns the offered position was no equal string found; otherwise
		// the string is not stored again. Example: size 5, new string returns 5 and is appended at
		// slot 5.
		if(result == newIndex){
			try {
				strings.add(string);
			} catch (OutOfSpaceException e) {
				throw new IOException(e);
			}
		}
		
		return result;
	}
	
	public final int opcode(){
		return 252;
	}
	
	void setBaseOffset(long baseOffset){
		this.baseOffset = baseOffset;
	}
	
	int getBucketSize()throws IOException{
		serialize();
		return bucketSize;
	}
	
	Isstinf[] getBlockInfos()throws IOException{
		serialize();
		return blockInfos;
	}
	
	/**
	 * Writes all strings into the buffer once, recording the offset of each bucket.
	 */
	private void serialize()throws IOException{
		// The index and string list are released below, so a second pass would have nothing to
		// write.
		if(pending == false){
			return;
		}
		
		if(index != null){
			index.clear();
			index = null;
		}
		
		int size = strings.size();
		if(size == 0){
			buffer = new ByteArrayOutputStream();
			bucketSize = 8;
			blockInfos = null;
		}else{
			buffer = new ByteArrayOutputStream(10240);		
			// Puts at least 8 strings in each bucket, and more for large tables. For 1000 strings,
			// 1000/128+1 = 8, giving 125 buckets. For 2000 strings, 15+1 = 16, giving 125 buckets.
			bucketSize = Math.max((size / 128 + 1), 8);	
			// Rounds up so a final partial bucket still gets an entry, e.g. 20 strings at 8 per
			// bucket need 3.
			blockInfos = new Isstinf[size % bucketSize == 0 ? size / bucketSize : size / bucketSize + 1];
		}
		
		ContinueWriteStream cout = new ContinueWriteStream((short)this.opcode(), this.buffer);
		
		// The record body starts with the total reference count, then the unique count.
		cout.writeInt(this.totalCount);
		cout.writeInt(size);
		
		BUnicodeRich node;
		for(int i = 0; i < size; i++){
			// The offset is taken before the bucket's first string is written, so it points at
			// that string's start.
			if(i % bucketSize == 0){
				int blockId = i/bucketSize;
				long offset = cout.getTotalSize() + baseOffset;
				int cbOffset = cout.getTotalSize();
				
				blockInfos[blockId] = new Isstinf(offset, cbOffset);
			}
			
			node = strings.get(i);
			node.output(cout);
		}
		
		cout.close();
		
		pending = false;
		
		// The strings now live only in buffer.
		strings.clear();
		strings = null;
	}
	
	/**
	 * Writes the buffer to the stream given by setOutStream, and the length is read before the
	 * buffer is dropped.
	 */
	public int output(RandomAccessStream appOut)throws IOException{
		serialize();
		
		int result = getLength();
		
		byte[] bytes = buffer.toByteArray();
		out.write(bytes);
		bytes = null;
		
		buffer = null;
		
		return result;
	}
	
	/**
	 * Wraps the checked exception because this method's signature declares none; the length is the
	 * size of the whole serialized buffer.
	 */
	public int getLength(){
		try{
			serialize();
		}catch(IOException e){
			throw new RuntimeException(e);
		}
		
		return buffer.size();
	}
	
	/**
	 * Sends each string to one of three stores by hashCode: 15 or less (negatives included), 16 to
	 * 30, and above 30. For example, a hashCode of 20 goes to stores[1].
	 */
	class IndexTable{
		private BUnicodeRichStore[] stores = new BUnicodeRichStore[3];
		
		IndexTable(){
			stores[0] = new BUnicodeRichStore(15);
			stores[1] = new BUnicodeRichStore(15);
			stores[2] = new BUnicodeRichStore(5);
		}
		
		public void clear(){
			for(int i = 0; i < stores.length; i++){
				stores[i].clear();
				stores[i] = null;
			}
			stores = null;
		}
		
		/**
		 * 
		 * @param string
		 * @param index
		 * @return the index of an equal stored string, or the given index if none
		 */
		public int add(BUnicodeRich string, int index){
			int keycode = string.hashCode();
			// A zero hash is treated as the reserved slot 0 without any comparison, so such
			// strings are never stored.
			if(keycode == 0){
				return 0;
			}
			
			if(keycode <= 15){
				return stores[0].add(string, index);
			}
			
			if(keycode <= 30){
				return stores[1].add(string, index);
			}
			
			return stores[2].add(string, index);
		}
	}// end IndexTable
	
	class BUnicodeRichStore{
		private FirstIndex[] firsts;
		
		private int size;
		
		BUnicodeRichStore(int size){
			this.size = size;
			this.firsts = new FirstIndex[this.size];
		}
		
		public void clear(){
			for(int i = 0; i < size; i++){
				if(firsts[i] != null){
					firsts[i].clear();
					firsts[i] = null;
				}
			}
			firsts = null;
		}
		
		public int add(BUnicodeRich string, int index){
			// Picks one of size slots by keyCode; each slot's FirstIndex is created on first use.
			int keycode = string.keyCode() % size;
			
			FirstIndex store = firsts[keycode];
			if(store == null){
				store = new FirstIndex();
				firsts[keycode] = store;
			}
			
			return store.add(string, index);
		}
		
		class FirstIndex{
			/**
			 * by first character
			 */
			NodeList[] lists = new NodeList[255];
			
			public void clear(){
				for(int i = 0; i < lists.length; i++){
					if(lists[i] != null){
						lists[i].clear();
						lists[i] = null;
					}
				}
				lists = null;
			}
			
			public int add(BUnicodeRich string, int index){
				// Splits further by first character modulo 255, creating each list lazily.
				int first = string.getFirstChar() % lists.length;
				
				NodeList list = lists[first];
				if(list == null){
					list = new NodeList();
					lists[first] = list;
				}
				
				return list.add(string, index);
			}
		}// end FirstIndex
		
		
		/**
		 * Keeps Nodes ordered by BUnicodeRich.compare, so an equal string can be found by binary
		 * search; the index stored with the first equal string is returned for every later
		 * duplicate.
		 */
		class NodeList{
			private Vector nodes = new Vector();
			
			/**
			 * Looks up the string in the sorted list, inserting it if absent.
			 * @param string
			 * @param index
			 * @return the index of an equal stored string, or the given index if inserted
			 */
			public int add(BUnicodeRich string, int index){
				int size = nodes.size();
				if(size == 0){
					nodes.add(new Node(string, index));
					return index;
				}
				
				// One element: the new node goes before or after it depending on the sign of
				// compare.
				if(size == 1){
					Node node = (Node) nodes.get(0);
					int result = node.string.compare(string);
					if(result == 0){	//same
						return node.index;
					}
					
					if(result < 0){// node.string before string
						nodes.insertElementAt(new Node(string, index), 0);
						return index;
					}
					
					nodes.add(new Node(string, index));
					return index;
				}
				
				int left = 0;
				int right = size - 1;
				
				// Two elements skip the search loop: with current left at -1, both ends are
				// checked after the loop.
				boolean flag = true;
				if(size == 2){
					flag = false;
				}
				
				int current = -1;
				
				Node node;
				int result;
				while(flag){
					// Once the range has narrowed to two neighbours, each end is compared and the
					// new node is inserted between or beside them.
					if(right - left == 1){
						//right edge
						node = (Node)nodes.get(right);
						result = node.string.compare(string);
						if(result == 0){	//same
							return node.index;
						}
						if(result == 1){//rightNode.string after string
							nodes.add(right, new Node(string, index));
							return index;
						}
						
						node = (Node)nodes.get(left);
						result = node.string.compare(string);
						if(result == 0){	//same
							return node.index;
						}
						if(result == -1){	//leftNode.string before string
							nodes.add(left, new Node(string, index));
							return index;
						}
						
						nodes.add(right, new Node(string, index));
						return index;
					}
					
					//binary search
					current = (left + right) / 2;
					node = (Node)nodes.get(current);
					result = node.string.compare(string);
					
					if(result == 0){
						return node.index;
					}
					
					if(result > 0){ //after
						left = current;
					}else{ //before
						right = current;
					}
					
					if(right - left > 1){
						continue;
					}
					break;
				}
				
				// After the loop, the bound that was not the last midpoint has not been compared
				// yet, so it is checked here.
				if(current != left){
					node = (Node)nodes.get(left);
					result = node.string.compare(string);
					if(result == 0){	//same
						return node.index;
					}
					if(result < 0){//leftNode before string
						nodes.insertElementAt(new Node(string, index), left);
						return index;
					}
					if(current == right){
						nodes.insertElementAt(new Node(string, index), right);
						return index;
					}
					
					node = (Node)nodes.get(right);
					result = node.string.compare(string);
					if(result == 0){	//same
						return node.index;
					}
					if(result > 0){ //rightNode after string
						nodes.insertElementAt(new Node(string, index), right + 1);
					}else{ //rightNode before string
						nodes.insertElementAt(new Node(string, index), right);
					}
					
					return index;
				}
				
				// Reached when the last midpoint was left, so only right remains to be compared.
				node = (Node)nodes.get(right);
				result = node.string.compare(string);
				if(result == 0){	//same
					return node.index;
				}
				if(result > 0){ //after
					nodes.insertElementAt(new Node(string, index), right + 1);
				}else{ //before
					nodes.insertElementAt(new Node(string, index), right);
				}
				
				return index;
			}
			
			public void clear(){
				nodes.clear();
				nodes = null;
			}
		}// end NodeList
		
		class Node{
			
			BUnicodeRich string;
			
			int index;
			
			Node(BUnicodeRich string, int index){
				this.string = string;
				this.index = index;
			}
		}// end Node
	}// end BUnicodeRichStore
	
	

	public void setOutStream(OutputStream out){
		this.out = out;
	}

	/**
	 * Frees the stored strings if serialize has not already done so.
	 */
	void clear()throws IOException{
		if(strings != null){
			strings.clear();
			strings = null;
		}
	}
	
}
