package jet.export.excel.type1;

import java.util.ArrayList;

import jet.export.excel.ExcelToolkit;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;

/**
 * Places images and shapes on the breaks of a layout after the breaks were moved. An image is
 * given as a key of its position and size on the report; it is moved with the breaks around it
 * and then located by the cell and the offset of each edge.
 */
class ImageLocMaker {

	private ArrayList shapes;
	private IntArrayList newBreaks;
	private IntArrayList oldBreaks;
	private IntHashtable moved;
	private IntArrayList listXY;
	private IntHashtable locateMap;
	private LongKeyHashtable imageInfo;

	/**
	 * shapes holds Long keys of (position, size); newBreaks are the breaks after the layout,
	 * oldBreaks the breaks before, and moved maps an old break to its new place.
	 */
	ImageLocMaker(ArrayList shapes, IntArrayList newBreaks, IntArrayList oldBreaks, IntHashtable moved) {
		this.shapes = shapes == null ? new ArrayList() : shapes;
		this.newBreaks = newBreaks;
		this.oldBreaks = oldBreaks;
		this.moved = moved;
	}

	/**
	 * Works out the new place of every old break and the list of new breaks, which holds the
	 * moved edges of the images as well.
	 */
	void makeImageLocation() {
		locateMap = new IntHashtable();
		listXY = new IntArrayList();
		for (int i = 0; i < newBreaks.size(); i++) {
			if (!listXY.contains(newBreaks.get(i)))
				listXY.add(newBreaks.get(i));
		}
		oldBreaks.sort();
		for (int i = 0; i < oldBreaks.size(); i++) {
			int old = oldBreaks.get(i);
			int now = moved.containsKey(old) ? moved.get(old) : old;
			locateMap.put(old, now);
			if (!listXY.contains(now))
				listXY.add(now);
		}
		// The moved edges of each image become breaks too, so an image spans whole cells.
		for (int i = 0; i < shapes.size(); i++) {
			long key = ((Long) shapes.get(i)).longValue();
			int start = moveCoordinate(ExcelToolkit.getFactor1FromKey(key));
			int end = moveCoordinate(ExcelToolkit.getFactor1FromKey(key) + ExcelToolkit.getFactor2FromKey(key));
			if (!listXY.contains(start))
				listXY.add(start);
			if (!listXY.contains(end))
				listXY.add(end);
		}
	}

	IntArrayList getListXY() {
		return listXY;
	}

	IntHashtable getLocateMap() {
		return locateMap;
	}

	/**
	 * Locates every image on the final breaks.
	 */
	void makeImageInfo(IntArrayList breaks) {
		imageInfo = new LongKeyHashtable();
		for (int i = 0; i < shapes.size(); i++) {
			long key = ((Long) shapes.get(i)).longValue();
			int start = moveCoordinate(ExcelToolkit.getFactor1FromKey(key));
			int end = moveCoordinate(ExcelToolkit.getFactor1FromKey(key) + ExcelToolkit.getFactor2FromKey(key));
			int startCell = cellOf(breaks, start);
			int endCell = cellOf(breaks, end);
			int startOffset = breaks.size() == 0 ? 0 : start - breaks.get(startCell);
			int endOffset = breaks.size() == 0 ? 0 : end - breaks.get(endCell);
			imageInfo.put(key, new ImageLocInfo(startCell, startOffset, endCell, endOffset));
		}
	}

	LongKeyHashtable getImageInfo() {
		return imageInfo;
	}

	/**
	 * A coordinate moves with the old break before it, by no more than up to the new place of the
	 * old break after it.
	 */
	private int moveCoordinate(int c) {
		int before = -1;
		for (int i = 0; i < oldBreaks.size(); i++) {
			if (oldBreaks.get(i) <= c)
				before = i;
			else
				break;
		}
		if (before == -1)
			return c;
		int old = oldBreaks.get(before);
		int now = locateMap.get(old) + (c - old);
		if (before + 1 < oldBreaks.size()) {
			int limit = locateMap.get(oldBreaks.get(before + 1));
			if (now > limit)
				now = limit;
		}
		return now;
	}

	/**
	 * The index of the last break at or before c; 0 before the first.
	 */
	private static int cellOf(IntArrayList breaks, int c) {
		int cell = 0;
		for (int i = 0; i < breaks.size(); i++) {
			if (breaks.get(i) <= c)
				cell = i;
			else
				break;
		}
		return cell;
	}
}
