/*
 * Turns object extents along one axis, each a start point and a length, into numbered grid indexes
 * with a size for each index, and serves as both column and row layout. Extents are collected in a
 * body DimenBlock plus optional header and footer blocks. The first query runs layout(), which
 * merges header and footer extents into the body, groups overlapping extents into shared indexes,
 * stores each index's size in IndexDimension and maps position ranges to indexes through a growing
 * array of IndexBlocks. Extents longer than pageSize are held as pending CompObjStore entries
 * until later indexes exist. read and writeToFile move the three blocks through a stream so a page
 * can be spilled and rebuilt later.
 */
package jet.export.excel.v7x;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PageRowColInfo implements ColLayout, RowLayout {
	private int pageSize;
	private int half;

	private DimenBlock headerBlock;
	private DimenBlock bodyBlock;
	private DimenBlock footerBlock;

	/**
	 * While true, the next query reruns layout(), which clears it; the constructors, read and
	 * resetState set it again.
	 */
	private boolean needsLayout = true;

	private IndexBlock[] indexBlocks;
	private int blockCount = 0;
	private int currentBlock = 0;
	private IndexBlock current;
	private boolean blockFlag = false;
	private int footerRows = 0;
	
	private IndexDimension indexDims;
	/**
	 * Complex extents longer than pageSize whose covered indexes are not yet known; it exists only
	 * while layout() runs.
	 */
	private List pending;
	
	public PageRowColInfo(int pageSize,boolean blockFlag) {
		this.pageSize = pageSize;
		this.bodyBlock = new DimenBlock(100);
		this.headerBlock = new DimenBlock(10);
		this.footerBlock =new DimenBlock(10);
		this.half = this.pageSize / 2;
		this.blockFlag = blockFlag;
		this.needsLayout = true;
	}

	/**
	 * Used only by layout() to count footer rows: the footer block becomes the body, header and
	 * footer stay null so the merge step does nothing, and the caller sets pageSize.
	 */
	private PageRowColInfo(DimenBlock bodyBlock){
		this.bodyBlock = bodyBlock;
		this.needsLayout = true;
	}
	
	boolean getBlockFlag() {
		return blockFlag;
	}

	int getPageSize() {
		return pageSize;
	}

	@Override
	public void read(BufferedInputStream input) throws IOException {
		// Reads what writeToFile writes: a marker byte where 1 means a header block follows, then
		// the body block, then a marker and the footer block; existing block objects are read into
		// rather than recreated.
		if (input.read() == 1) {
			if (headerBlock == null) {
				headerBlock = new DimenBlock(10);
			}

			headerBlock.read(input);
		}

		if (bodyBlock == null) {
			bodyBlock = new DimenBlock(100);
		}

		bodyBlock.read(input);

		if (input.read() == 1) {
			if (footerBlock == null) {
				footerBlock = new DimenBlock(10);
			}

			footerBlock.read(input);
		}
		
		needsLayout = true;
	}

	@Override
	public void addComplexObj(int point, int dim) {
		bodyBlock.addCompDim(point, dim);
		// A longer extent also gets pc equal virtual pieces, so layout() can open new indexes
		// inside it. With pageSize 100 and dim 260, pc is 2, the remainder 60 exceeds half so pc
		// becomes 3, and pieces of 86 start at point, point+86 and point+172.
		if (dim > pageSize) {
			int pc = dim / pageSize;

			if (dim % pageSize > half) {
				pc++;
			}

			int va = dim / pc;
			int cp = point;

			for (int i = 0; i < pc; i++) {
				bodyBlock.addVirtDim(cp, va);
				cp += va;
			}
		}
	}

	@Override
	public void addMayMergedObj(int point, int dim) {
		bodyBlock.addMergedDim(point, dim);
	}

	@Override
	public void addShapeObj(int point, int dim) {
		// Here dim is the end coordinate, so span is the length; a zero-length shape gets three
		// quarters of a page (75 for pageSize 100), and a negative one adds nothing.
		int span = dim - point;

		if (span > 0) {
			addComplexObj(point, span);
		} else if (span == 0) {
			int d = pageSize * 3 / 4;
			addComplexObj(point, d);
		}
	}

	@Override
	public void addSimpleObj(int point, int dim) {
		bodyBlock.addSimpDim(point, dim);
	}

	@Override
	public int getColNum() throws IOException {
		return rowCount();
	}

	private int rowCount() throws IOException {
		layout();
		return indexDims.maxIndex + 1;
	}

	private void layout() throws IOException {
		if (needsLayout) {
			// Header and footer extents are copied into the body first, so the body's indexes
			// cover them too.
			mergeHeaderFooter();

			if (this.footerBlock != null) {
				// The footer is laid out alone through a second instance that uses it as its body,
				// giving footerRows, and is then marked stale.
				PageRowColInfo rci = new PageRowColInfo(footerBlock);
				rci.pageSize = this.pageSize;
				this.footerRows = rci.getRowNum();
				footerBlock.markStale();
			}
			this.indexBlocks = new IndexBlock[5];
			needsLayout = false;
			IndexBlock ib = new IndexBlock(100, blockFlag);
			this.indexBlocks[0] = ib;
			blockCount = 1;
			int index = 0;
			indexDims = new IndexDimension();

            Dimen[] dims = null;
			// DimenBlock hands out its Dimens in batches; the first Dimen of the first batch seeds
			// the group below, and the while loop drains the rest.
			if (bodyBlock.takeResult()) {
				dims = bodyBlock.getResult();
			} else {
				dims = null;
			}

			if (dims == null || dims.length == 0) {
				return;
			}
			pending = new ArrayList();

			// point and osize hold the start and size of the smallest extent in the current group,
			// and pvalue/ovalue its end. flag stays true while the current index has received
			// nothing but virtual pieces, so index advances only after something was recorded
			// there.
			int point = 0;
			int osize = 0;
			int ovalue = 0;
			int pvalue = 0;
			boolean flag = true;
			int sp = 0;

			if (dims != null) {
				Dimen dim = dims[0];
				point = dim.getPoint();
				osize = dim.getDim();
				pvalue = point + osize;
				ovalue = pvalue;
				flag = addToBlock(ib, dim, index);
				sp = point;
			}

			int i = 1;

			while (true) {
				if (dims == null) {
					break;
				}

				for (; i < dims.length; i++) {
					Dimen dim = dims[i];
					int dimPoint = dim.getPoint();

					// A new IndexBlock opens only when the current one is full and the start
					// changes, so extents sharing a start land in the same block.
					if (ib.isFull() && (dimPoint != sp)) {
						ib = new IndexBlock(100, blockFlag);

						if (blockCount == indexBlocks.length) {
							IndexBlock[] temp = new IndexBlock[indexBlocks.length * 2];

							System.arraycopy(indexBlocks, 0, temp, 0, blockCount);
							indexBlocks = temp;
						}

						indexBlocks[blockCount] = ib;
						blockCount++;
					}

					sp = dimPoint;

					if (dimPoint == point) {
						if (dim.getDim()<osize) {
							point = dimPoint;
							osize = dim.getDim();
							pvalue = point + osize;
							ovalue = pvalue;
						}
					} else if (dimPoint >= ovalue) {
						if (!flag) {
							index++;
						}

						point = dimPoint;
						osize = dim.getDim();
						pvalue = point + osize;
						ovalue = pvalue;
						index += flushPending(point, index, false);
						flag = true;
					} else {
						// Partial overlap: sz is the overlap, clipped at the group's end, and sb
						// is the smaller size. With the group at 0 with size 100, an extent at 80
						// with size 50 overlaps 20 of 50, a ratio of 0.4, and gets a new index.
						// One at 40 with size 50 overlaps fully and shares the index.
						int end = dimPoint + dim.getDim();
						int br = end;

						if (br >= pvalue) {
							br = pvalue;
						}

						int sz = br - dimPoint;

						int sb = osize;

						if (sb > dim.getDim()) {
							sb = dim.getDim();
						}

						// a small overlap with the current group starts a new one
						if ((1.0 * sz / sb) < 0.65) {
							if (!flag) {
								index++;
							}

							point = dimPoint;
							osize = dim.getDim();
							pvalue = end;
							ovalue = pvalue;
							index += flushPending(point, index, false);
							flag = true;
						} else {
							// The index does not advance here, so only merged stores that have
							// ended are filled; the others stay pending.
							flushPending(dimPoint, index, true);

							if (dim.getDim() < osize) {
								osize = dim.getDim();
								point = dimPoint;
								pvalue = end;
								ovalue = pvalue;
							}
						}
					}

					flag &= addToBlock(ib, dim, index);
				}

				i = 0;

				if (bodyBlock.takeResult()) {
					dims = bodyBlock.getResult();
				} else {
					dims = null;
				}
			}

			// Closes the last index the same way, then fills every store still pending, with the
			// final index as its end.
			if (!flag) {
				index++;
			}

			addPending(index);
			current = indexBlocks[0];
			currentBlock = 0;
			pending.clear();
			pending = null;
		}
	}

	private void mergeHeaderFooter() {
		if (headerBlock != null) {
			// The header block is drained and marked stale, while the footer is only snapshotted,
			// so it still holds its extents for the footer row count.
			while (headerBlock.takeResult()) {
				Dimen[] dims = this.headerBlock.getResult();
				addDimens(dims);
			}

			headerBlock.markStale();
		}

		if (footerBlock != null) {
			Dimen[] dims = footerBlock.snapshot();
			addDimens(dims);
		}
	}

	private void addDimens(Dimen[] dims) {
		if (dims == null) {
			return;
		}
		bodyBlock.refreshSplit();
		for (Dimen dim : dims)
			bodyBlock.addDimen(dim);
	}

	/**
	 * Records one Dimen at index and returns true only for a virtual piece, which records nothing.
	 * A complex extent up to pageSize is added as spanning one index. A larger one is deferred to
	 * pending, with size -1 marking the index as unresolved.
	 */
	private boolean addToBlock(IndexBlock ib, Dimen dim, int index) {
		boolean flag = false;
		if (dim.isComplexDim()) {
			if (dim.getDim() <= pageSize) {
				indexDims.setIndexDim(index, dim.getDim());
				ib.addComp(dim.getPoint(), dim.getDim(), index, 1);
			} else {
				var store = new CompObjStore(dim.getPoint(),dim.getDim(),
						index,dim.isMerged());
				store.setBlock(ib);
				pending.add(store);
				indexDims.setIndexDim(index, -1);
			}
		} else if (!dim.isVirtDim()) {
			indexDims.setIndexDim(index, dim.getDim());
			ib.add(dim.getPoint(), dim.getDim(), index);
		} else {
			flag = true;
		}
		return flag;
	}

	private void addPending(int index) {
		if (pending.size() == 0) {
			return;
		}


		for (int i = 0; i < pending.size(); i++) {
			fillStore((CompObjStore) pending.get(i), index);
		}

		pending.clear();
	}

	/**
	 * Fits a deferred extent to indexes from store.index up to index. Unresolved sizes become
	 * pageSize, or the whole extent length for a merged store whose first index is unresolved.
	 * Length still left over becomes whole pages from index onwards, and the rest is spread
	 * evenly. Example: pageSize 100, pb 0, pe 450, store.index 3, index 5 and sizes 120 and -1
	 * give 120 and 100. Indexes 5 and 6 get 100, the remaining 30 makes 135 and 115, and 2 is
	 * returned.
	 */
	private int fillStore(CompObjStore store, int index) {
		int idx = store.index;
		int span = index - idx;
		if (span <= 0) {
			return 0;
		}
		int index_span = span;
		int[] dims = new int[span];

		for (int i = 0; i < span; i++) {
			dims[i] = indexDims.getDim(idx++);
		}
		int blockIndex = store.index;
		int size = 0;
		for (int i = 0; i < span; i++) {
			if (dims[i] == -1) {
				if (i == 0 && store.merged) {
					size = pageSize;
					size = store.pe - store.pb;
					indexDims.setIndexDim(blockIndex + i, size);
					break;
				} else
					indexDims.setIndexDim(blockIndex + i, pageSize);
				dims[i] = pageSize;
			}
			size += dims[i];
		}
		int delta = store.pe - store.pb - size;
		if (delta > 0) {
			int c = delta / pageSize;
			index_span += c;
			for (int i = 0; i < c; i++) {
				indexDims.setIndexDim(index + i, pageSize);
				delta -= pageSize;
			}
			int itemD = delta / dims.length;
			indexDims.setIndexDim(blockIndex, dims[0] + itemD + delta % span);
			for (size =1; size < span; size++) {
				indexDims.setIndexDim(blockIndex + size, dims[size]+ itemD);
			}
		}
		store.block.addComp(store.pb, store.pe - store.pb, store.index,index_span);
		return index_span - span;
	}

	/**
	 * Fills the pending stores that end at or before point and keeps the rest. With flag false
	 * each ended store is filled in turn, extra indexes shift idx for the next store, and the
	 * total extra is returned. With flag true, ended non-merged stores stay pending and 0 is
	 * returned.
	 */
	private int flushPending(int point, int index, boolean flag) {
		if (pending.size() == 0) {
			return 0;
		}

		int idx = index;
		List arr = new ArrayList();

		for (int i = 0; i < pending.size(); i++) {
			CompObjStore store = (CompObjStore) pending.get(i);

			if (store.pe <= point) {
				if (flag) {
					if (store.merged) {
						fillStore(store, idx);
					} else {
						arr.add(store);
					}
				} else {
					idx += fillStore(store, idx);
				}
			} else {
				arr.add(store);
			}
		}

		pending.clear();
		if (arr.size() > 0) {
			pending.addAll(arr);
		}

		return idx - index;
	}

	@Override
	public SpanInfo getMayMergedObjIndx(int pos, int dim) throws IOException {
		return getComplexObjIndx(pos, dim);
	}

	/**
	 * Sums the sizes of the indexes the block reports; if they exceed dim, trailing indexes are
	 * dropped while the rest still reach dim. A surplus beyond 120 is kept in expValue. Sizes 300
	 * and 300 with dim 100 give span 1 and expValue -200. Three sizes of 100 with dim 180 give
	 * span 2, and -20 is not kept.
	 */
	@Override
	public SpanInfo getComplexObjIndx(int pos, int dim) throws IOException {
		layout();
		locateBlock(pos, dim);

		SpanInfo objIndx = current.getCompObjIndex(pos, dim);
		int d = 0;
		int index = objIndx.getIndex();

		for (int i = 0; i < objIndx.getSpan(); i++) {
			d += indexDims.getDim(index);
			index++;
		}

		if (d > dim) {
			int i = objIndx.getSpan() - 1;
			index = objIndx.getIndex();

			while ((d > dim) && (i > 0)) {
				int b = indexDims.getDim(index + i);

				if ((d - b) < dim) {
					break;
				}

				d -= b;
				i--;
			}

			objIndx.setSpan(i + 1);

			int alp = dim - d;

			int fixByte = 120;

			if ((alp > fixByte) || (alp < -fixByte)) {
				objIndx.setExpValue(dim - d);
			}
		}

		return objIndx;
	}

	private SpanInfo getSpanInfo(int pos, int dim) throws IOException {
		// Here dim is the end coordinate; a positive length is looked up like a complex extent,
		// otherwise the index at pos is returned with span 0.
		SpanInfo objIndx = null;
		int dim1 = dim - pos;
		if (dim1 > 0) {
			pos = dim - dim1;
			layout();
			locateBlock(pos, dim1);
			objIndx = current.getCompObjIndex(pos, dim1);
		} else {
			int index = findIndex(pos);
			objIndx = new SpanInfo(index, 0);
		}
		return objIndx;
	}

	@Override
	public SpanInfo getShapeCol(int pos, int dim) throws IOException {
		return getSpanInfo(pos, dim);
	}

	@Override
	public SpanInfo getShapeRow(int pos, int dim) throws IOException {
		return getSpanInfo(pos, dim);
	}

	/**
	 * Checks the current block, then its neighbour toward point, then binary-searches the rest on
	 * that side, checking both blocks directly once two remain; if none covers point it throws,
	 * which findIndex catches.
	 */
	private void locateBlock(int point, int span) {
		if (current == null) {
			current = indexBlocks[currentBlock];
		}

		if ((current.getBegin() <= point) && (point <= current.getEnd())) {
			return;
		}

		if (point > current.getEnd()) {
			currentBlock++;
		} else {
			currentBlock--;
		}

		current = indexBlocks[currentBlock];

		if ((current.getBegin() <= point) && (point <= current.getEnd())) {
			return;
		}

		int low;
		int high;

		if (current.getEnd() < point) {
			low = currentBlock + 1;
			high = blockCount - 1;
		} else {
			low = 0;
			high = currentBlock - 1;
		}

		while (low <= high) {
			if ((high - low) != 1) {
				int mid = (low + high) / 2;
				current = indexBlocks[mid];

				if ((current.getBegin() <= point)
					&& (point <= current.getEnd())) {
					currentBlock = mid;

					return;
				}

				if (point > current.getEnd()) {
					low = mid + 1;
				} else {
					high = mid - 1;
				}

				continue;
			}

			current = indexBlocks[low];

			if ((current.getBegin() <= point) && (point <= current.getEnd())) {
				currentBlock = low;

				return;
			}

			current = indexBlocks[high];

			if ((current.getBegin() <= point) && (point <= current.getEnd())) {
				currentBlock = high;

				return;
			}

			break;
		}

		throw new RuntimeException("Can not find the coordinate :point(" + point + ")dim(" + span+ ")");
	}


	@Override
	public int getSimpleObjColIndx(int pos, int dim) throws IOException {
		return lookup(pos, dim);
	}

	private int lookup(int pos, int dim) throws IOException {
		layout();
		locateBlock(pos, dim);

		return current.getSimpleObjIndex(pos, dim);
	}

	private int findIndex(int point) throws IOException {
		layout();

		try {
			locateBlock(point, 0);
			return current.getShapeIndex(point);
		} catch (Exception e) {
			if (blockCount == 1) {
				current = indexBlocks[0];

				if (current.getBegin() > point) {
					return 0;
				}
				return indexDims.maxIndex + 1;
			}
				this.currentBlock = blockCount - 1;
				current = indexBlocks[currentBlock];
				if (current.getEnd() < point) {
					return indexDims.maxIndex + 1;
				}
				int high = currentBlock;
				currentBlock = 0;
				current = indexBlocks[currentBlock];
				if (current.getBegin() > point)
					return 0;

				int low = 0;
				while (low <= high) {
					int mid = (low + high) / 2;
					current = indexBlocks[mid];
					if (current.getEnd() < point
							&& indexBlocks[mid + 1].getBegin() > point) {
						currentBlock = mid + 1;
						current = indexBlocks[currentBlock];
						return current.getSimpleObjIndex(current.getBegin(), 0);
					} else if (point < current.getBegin()) {
						high = mid;
					} else
						low = mid;
				}
				return 0;
		}
	}

	@Override
	public int[] getColWidth() throws IOException {
		layout();
		return getSizes();
	}

	@Override
	public int[] getRowHeight() throws IOException {
		layout();
		return getSizes();
	}

	/**
	 * Each index needs a resolved positive size: 0 means nothing was recorded for it and -1 means
	 * an unfilled deferred extent, and either one throws.
	 */
	private int[] getSizes() throws IOException {
		int[] sizes = new int[rowCount()];

		for (int i = 0; i < sizes.length; i++) {
			int s = indexDims.getDim(i);

			if (s == 0) {
				throw new RuntimeException("prduce error: 0");
			}

			if (s == -1) {
				throw new RuntimeException("prduce error: 1");
			}

			sizes[i] = s;
		}

		return sizes;
	}

	@Override
	public int getRowNum() throws IOException {
		return rowCount();
	}

	@Override
	public int getSimpleObjRowIndx(int pos, int dim) throws IOException {
		return lookup(pos, dim);
	}

	@Override
	public void clear() {
		if (bodyBlock != null) {
			bodyBlock.clear();
			bodyBlock = null;
		}

		if (indexDims != null) {
			indexDims.clear();
			indexDims = null;
		}

		if (indexBlocks != null) {
			for (int i = 0; i < indexBlocks.length; i++) {
				if (indexBlocks[i] != null) {
					indexBlocks[i].clear();
				}

				indexBlocks[i] = null;
			}

			indexBlocks = null;
		}

		if (current != null) {
			current = null;
		}
	}

	/**
	 * A deferred extent: pb and pe are its start and end, index is its first index, and block is
	 * the IndexBlock that receives it once its span is known.
	 */
	class CompObjStore {
		public int pb;
		public int pe;
		public int index;
		IndexBlock block;
		boolean merged = false;

		public CompObjStore(int pb, int dim, int index, boolean flag) {
			this.pb = pb;
			this.pe = pb + dim;
			this.index = index;
			this.merged = flag;
		}

		public void setBlock(IndexBlock block) {
			this.block = block;
		}
	}

    /**
     * Maps each index to a size in a chained hash table of 100 buckets chosen by index modulo 100,
     * so indexes 5 and 105 share a chain. Setting an existing index keeps the larger size, which
     * lets fillStore replace the -1 marker, and getDim gives 0 for an index never set.
     */
    class IndexDimension {
		private IndexDim[] slots = new IndexDim[100];
		int maxIndex = -1;

		public void setIndexDim(int blockIndex, int dim) {
			int index = blockIndex % slots.length;
			IndexDim parent = slots[index];

			if (parent == null) {
				slots[index] = new IndexDim(blockIndex, dim);
				if (blockIndex > this.maxIndex)
					this.maxIndex = blockIndex;
				return;
			}

			while (parent != null) {
				if (parent.index == blockIndex) {
					if (parent.dim < dim) {
						parent.dim = dim;
					}

					return;
				}

				parent = parent.next;
			}

			slots[index] = new IndexDim(blockIndex, dim, slots[index]);
			if (blockIndex > this.maxIndex)
				this.maxIndex = blockIndex;
		}

		public void clear() {
			slots = null;
		}

		public int getDim(int index) {
			int slot = index % this.slots.length;

			IndexDim tc = this.slots[slot];

			while (tc != null) {
				if (tc.index == index) {
					return tc.dim;
				}

				tc = tc.next;
			}

			return 0;
		}

		public void reInitial() {
			maxIndex = -1;
			for (int i = 0; i < slots.length; i++)
				slots[i] = null;
		}
	}

	class IndexDim {
		int index;
		int dim;
		IndexDim next;

		public IndexDim(int index, int dim) {
			this.index = index;
			this.dim = dim;
		}

		public IndexDim(int index, int dim, IndexDim next) {
			this(index, dim);
			this.next = next;
		}
	}

	@Override
	public int getBodyFieldIndex(int location, int span) throws IOException {
		return lookup(location, span);
	}

	@Override
	public int[] getHeaderFieldIndex(int location, int span) throws IOException {
		SpanInfo info = getComplexObjIndx(location, span);
		return new int[] { info.getIndex(), info.getSpan() };
	}

	@Override
	public void writeToFile(BufferedOutputStream output) throws IOException {
		if (headerBlock != null) {
			output.write(1);
			headerBlock.out(output);
		} else {
			output.write(0);
		}
		bodyBlock.out(output);

		if (footerBlock != null) {
			output.write(1);
			footerBlock.out(output);
		} else {
			output.write(0);
		}
	}

	private boolean reusable = false;

	@Override
	public boolean canReuse() {
		return this.reusable;
	}

	/**
	 * Marking a page reusable drops its layout results, so it can be filled again through read and
	 * laid out anew; PageRowColQueue does this after writing a page out.
	 */
	@Override
	public void setCanReuse(boolean flag) {
		this.reusable = flag;
		if (flag) {
			resetState();
		}
	}

	private void resetState() {
		this.needsLayout = true;
		if (indexDims != null) {
			indexDims.reInitial();
		}
		indexBlocks = null;
		current = null;
		this.currentBlock = 0;
		this.currentBlock = 0;
	}

	/**
	 * Splits a long extent into virtual pieces as addComplexObj does, but in the header block when
	 * flag is true and in the footer block otherwise.
	 */
	@Override
	public void addHeaderFooterComplexObj(int index, int dim, boolean flag) {
		DimenBlock block = flag ? headerBlock:footerBlock;
		block.addCompDim(index, dim);
		if (dim > pageSize) {
			int pc = dim / pageSize;

			if (dim % pageSize > half) {
				pc++;
			}

			int va = dim / pc;
			int cp = index;

			for (int i = 0; i < pc; i++) {
				block.addVirtDim(cp, va);
				cp += va;
			}
		}
	}

	@Override
	public void addHeaderFooterMayMergedObj(int index, int dim, boolean flag) {
		if (flag){
			headerBlock.addMergedDim(index, dim);
		}else{
		    footerBlock.addMergedDim(index, dim);
		}
	}

	@Override
	public void addHeaderFooterSimpleObj(int index, int dim, boolean flag) {
		if (flag){
			headerBlock.addSimpDim(index, dim);
		}else{
		    footerBlock.addSimpDim(index, dim);
		}
	}

	@Override
	public void removeHeaderInfo() {
		this.headerBlock.markStale();

	}

	@Override
	public int getFooterRowNum() throws IOException {
		return this.footerRows;
	}

}
