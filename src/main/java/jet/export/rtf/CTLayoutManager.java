package jet.export.rtf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;

/**
 * Lays a crosstab out as a grid for RTF. Field edges are gathered, edges next to a grid cell edge
 * are moved onto it, and every field and grid cell background becomes a CTCell keyed by row index,
 * then column index.
 */
public class CTLayoutManager {
	private DSCrossTab crossTab;
	private Hashtable rowTable;
	// x positions of the fields, mapped to the x position they are merged into
	private Hashtable columnIndexes;
	// y positions of the fields, mapped to the y position they are merged into
	private Hashtable rowIndexes;
	// x edges of the fields
	private ArrayList columnEdges;
	// y edges of the fields
	private ArrayList rowEdges;
	// x edges of the grid cells
	private ArrayList xPositions;
	// y edges of the grid cells
	private ArrayList yPositions;

	public CTLayoutManager(DSCrossTab crossTab) {
		this.crossTab = crossTab;
		this.rowTable = new Hashtable();
		this.columnIndexes = new Hashtable();
		this.rowIndexes = new Hashtable();
		this.columnEdges = new ArrayList();
		this.rowEdges = new ArrayList();
		this.xPositions = new ArrayList();
		this.yPositions = new ArrayList();
	}

	/**
	 * Keeps only rows holding the largest number of cells and moves later rows down over the gap:
	 * with cell counts 3, 2, 3, 3, row 1 goes and rows 2 and 3 become 1 and 2. Rows are read by
	 * keys 0 to size - 1.
	 */
	public Hashtable getRows() {
		int maxCols = 0;

		int rows = this.rowTable.size();
		for(int i = 0; i < rows; i++) {
			CrossTableRow ctRow = 
				(CrossTableRow)this.rowTable.get(new Integer(i));
			Hashtable rowCells = ctRow.getCells();
			if( maxCols < rowCells.size()) {
				maxCols = rowCells.size();
			}
		} //finds number of cols in crosstab

		ArrayList rowsToBeRemoved = new ArrayList();
		for(int i=0;i<rows;i++) {
			CrossTableRow ctRow = 
			(CrossTableRow)rowTable.get(new Integer(i));
			Hashtable rowCells = ctRow.getCells();
			
			if( rowCells.size() != maxCols) {
				rowTable.remove(new Integer(i));
				rowsToBeRemoved.add(new Integer(i));
			}
		}
		
		for(int i=0;i<rowsToBeRemoved.size();i++) {
			int vecIndex = ((Integer)rowsToBeRemoved.get(i)).intValue() - i;
			for(int index = vecIndex+1;index<rows;index++) {
				if(rowTable.containsKey(new Integer(index))) {
					rowTable.put(new Integer(index-1), rowTable.get(new Integer(index)));
					rowTable.remove(new Integer(index));
				}
			}
		}

		return this.rowTable;
	}

	/**
	 * computeMergeHeads must run first, because it fills the edge lists and index tables that the
	 * lookups below read. Widths and heights are the gaps between sorted edges.
	 */
	public void manageLayout() {
		computeMergeHeads(this.crossTab);

		Vector gridInfos = this.crossTab.getGridInfos();

		/*
		 * sorts the column and row edges and computes the width
		 * of each column and the height of each row from them
		 */
		this.columnEdges = sorted(this.columnEdges);
		this.rowEdges = sorted(this.rowEdges);
		int[] colVec = differences(this.columnEdges);
		int[] rows = differences(this.rowEdges);
		
		for (int i = 0, size = gridInfos.size(); i < size; i++) {
			Vector vec = (Vector) gridInfos.get(i);

			for (int j = 0, size1 = vec.size(); j < size1; j++) {
				CTGridInfo info = (CTGridInfo) vec.get(j);

				Vector children = info.getChildren();
				for (int k = 0, size2 = children.size(); k < size2; k++) {
					DSCTField cell = (DSCTField) children.get(k);

					int startx, starty, endx, endy; 
					int colIndex=-1, rowIndex=-1, colSpan=-1, rowSpan=-1;

					startx = cell.getX();
					starty = cell.getY();
					endx   = startx + cell.getWidth();
					endy   = starty + cell.getHeight();
					
					// A field with no width or height takes no grid cell.
					if ((startx == endx) || (starty == endy)) {
						continue;
					}
					// Maps a raw coordinate to the edge it was merged into. collectPositions put
					// every field edge in the table, so the lookup finds it.
					colIndex = lookupIndex(this.columnIndexes, startx);
					int endxindex = lookupIndex(this.columnIndexes, endx);
					rowIndex = lookupIndex(this.rowIndexes, starty);
					int endyIndex = lookupIndex(this.rowIndexes, endy);
								
					// finds number of columns this cell spans 
					colIndex = this.columnEdges.indexOf(colIndex);
					endxindex = this.columnEdges.indexOf(endxindex);
					colSpan  = endxindex - colIndex - 1;

					// finds number of rows this cell spans 
					rowIndex = this.rowEdges.indexOf(rowIndex);
					endyIndex = this.rowEdges.indexOf(endyIndex);
					rowSpan = endyIndex - rowIndex - 1;
					
					// Width and height are those of the first column and row only.
					CTCell tablecell = new CTCell(rowIndex, colIndex, colVec[colIndex], rows[rowIndex], rowSpan, colSpan, cell, info);

					CrossTableRow ctRow = (CrossTableRow)this.rowTable.get(new Integer(rowIndex));
					if(ctRow != null) {
						Hashtable cells = ctRow.getCells();
						// add item only if it doesn't exist yet
						if( !cells.containsKey(new Integer(colIndex))) {
							cells.put(new Integer(colIndex), tablecell);
						}
						ctRow.setCells(cells);
					}
					else {
						Hashtable cellTable = new Hashtable();
						cellTable.put(new Integer(colIndex), tablecell);
						ctRow = new CrossTableRow (cellTable);

						this.rowTable.put(new Integer(rowIndex), ctRow);
					}
				 }
			}
		}

		// Runs after the fields, so field cells stay in place. buildCells only rewrites their
		// spans and merge flags and fills the covered positions no field took.
		this.rowTable = buildCells(this.crossTab, this.rowTable, this.columnEdges, this.rowEdges, colVec, rows);
	}

	private int lookupIndex(Hashtable table, int value) {
		return ((Integer)table.get(new Integer(value))).intValue();
	}
	
	/*
	 * creates the cells covered by each grid cell's background
	 * and sets their spans and merge flags
	 * */
	private Hashtable buildCells(DSCrossTab crossTab, Hashtable rotab, ArrayList isMergeHead, ArrayList isMergeRowHead, int[] colVec, int[] rows) {
		Vector gridInfos = crossTab.getGridInfos();
		int size = gridInfos.size();
		ArrayList sortedHeads = sorted(isMergeHead);
		ArrayList sortedRows = sorted(isMergeRowHead);

		for (int i = 0; i < size; i++) {
			Vector vec = (Vector) gridInfos.get(i);
			for (int j = 0; j < vec.size(); j++) {
				CTGridInfo info = (CTGridInfo) vec.get(j);
			
				int startx = info.bgRect.x;
				int starty = info.bgRect.y;
				int endx = startx + info.bgRect.width;
				int endy = starty + info.bgRect.height;
					
				int colIndex = sortedHeads.indexOf(startx);
				int endxindex = sortedHeads.indexOf(endx);		
				int rowIndex = sortedRows.indexOf(starty);
				int endyIndex = sortedRows.indexOf(endy);
						      
				int colSpan  = endxindex - colIndex - 1; 
				int rowSpan = endyIndex - rowIndex - 1;

				CTCell tablecell;
				for(int k = rowIndex; k < endyIndex; k++) {
					if( !rotab.containsKey(new Integer(k))) {
						// new row not in rotab
						Hashtable cellTable = new Hashtable();
						for(int l = colIndex; l < endxindex; l++) {
							tablecell = new CTCell(k, l, colVec[l], rows[k], info);
							tablecell._colSpan = colSpan;
							tablecell._rowSpan = rowSpan;

							if(l == colIndex && k == rowIndex) {
								tablecell._isMergeHead = true;
								tablecell._isMergeRowHead = true;
							} 
							else if (l == colIndex && k != rowIndex){
								tablecell._isMergeRowHead = true;
								tablecell._isMergeHead = false;
							}
							else {
								tablecell._isMergeRowHead = false;
								tablecell._isMergeHead = false;
							}

							cellTable.put(new Integer(l), tablecell);
						}
						CrossTableRow ctRow = new CrossTableRow(cellTable);
						rotab.put(new Integer(k), ctRow);
					}				
					else {
						// row already in hash map
						CrossTableRow ctRow = (CrossTableRow) rotab.get(new Integer(k));
						Hashtable cells = ctRow.getCells();
						for(int l = colIndex; l < endxindex; l++) {
							if(!cells.containsKey(new Integer(l))) {
								// cell doesn't already exist
								tablecell = new CTCell(k, l, colVec[l], rows[k], info);
								tablecell._colSpan = colSpan;
								tablecell._rowSpan = rowSpan;

								if(l == colIndex && k == rowIndex) {
									tablecell._isMergeHead = true;
									tablecell._isMergeRowHead = true;
								}
								else if (l == colIndex && k != rowIndex){
									tablecell._isMergeRowHead = true;
									tablecell._isMergeHead = false;
								}
								else {
									tablecell._isMergeRowHead = false;
									tablecell._isMergeHead = false;
								}
								cells.put(new Integer(l), tablecell);
							}
							else {
								// cell already exists
								tablecell = (CTCell)cells.get(new Integer(l));
								tablecell._colSpan = colSpan;
								tablecell._rowSpan = rowSpan;

								if(l == colIndex && k == rowIndex) {
									tablecell._isMergeHead = true;
									tablecell._isMergeRowHead = true;
								}
								else if (l == colIndex && k != rowIndex) {
									tablecell._isMergeRowHead = true;
									tablecell._isMergeHead = false;
								}
								else {
									tablecell._isMergeRowHead = false;
									tablecell._isMergeHead = false;
								}
								cells.put(new Integer(l), tablecell);
							}
						}
						ctRow.setCells(cells);
						rotab.put(new Integer(k), ctRow);
					}

				} // go to the next row
			}
		}
		return rotab;
	} //end buildCells

	/**
	 * collects the positions of all fields and grid cells
	 * and merges the field edges into the grid cell edges
	 */
	private void computeMergeHeads(DSCrossTab crossTab)	{
		Vector gridInfos = crossTab.getGridInfos();
		int size = gridInfos.size();
		for (int i = 0; i < size; i++) {
			Vector vec = (Vector) gridInfos.get(i);

			for (int j = 0; j < vec.size(); j++) {
				collectPositions((CTGridInfo) vec.get(j));
			}
		}
		this.columnEdges = mergePositions(this.columnEdges, this.xPositions, this.columnIndexes);
		this.rowEdges = mergePositions(this.rowEdges, this.yPositions, this.rowIndexes);
	}

	/**
	 * stores the edges of the grid cell's fields and of the grid cell itself
	 */
	private void collectPositions(CTGridInfo info) {
		Vector children = info.getChildren();
		int startX = info.bgRect.x;
		int startY = info.bgRect.y;
		int endX = startX + info.bgRect.width;
		int endY = startY + info.bgRect.height;
		for (int i = 0, size = children.size(); i < size; i++) {
			DSField cell = (DSField) children.get(i);

			int x = cell.getX();
			int y = cell.getY();
			int __endX = x + cell.getWidth();
			int __endY = y + cell.getHeight();
			// x start
			putValue(this.columnIndexes, new Integer(x), new Integer(x));
			// y start
			putValue(this.rowIndexes, new Integer(y), new Integer(y));
			// x end
			putValue(this.columnIndexes, new Integer(__endX), new Integer(__endX));
			// y end
			putValue(this.rowIndexes, new Integer(__endY), new Integer(__endY));

			addIfAbsent(this.columnEdges, new Integer(x));
			addIfAbsent(this.rowEdges, new Integer(y));
			addIfAbsent(this.columnEdges, new Integer(__endX));
			addIfAbsent(this.rowEdges, new Integer(__endY));
		}
		// left and right, top and bottom edges of the grid cell
		addIfAbsent(this.xPositions, new Integer(startX));
		addIfAbsent(this.yPositions, new Integer(startY));
		addIfAbsent(this.xPositions, new Integer(endX));
		addIfAbsent(this.yPositions, new Integer(endY));
	}

	/*
	 * for each grid edge, replaces the neighbouring field edges that can be
	 * extended to it by the grid edge and updates the index table accordingly
	 */
	private ArrayList mergePositions(ArrayList edges, ArrayList gridEdges, Hashtable indexes) {
		ArrayList mergedEdges = sorted(edges);
		ArrayList sortedGridEdges = sorted(gridEdges);

		for(int i = 0, size = sortedGridEdges.size(); i < size; i++) {
			int coord = ((Integer)sortedGridEdges.get(i)).intValue();
			int[] neighbours = findNeighbours(mergedEdges, sortedGridEdges, coord);
			for(int k=0;k<2;k++) {
				if(neighbours[k] != -1) {
					indexes = replaceIndex(indexes, neighbours[k], coord);
					// An Integer argument selects remove(Object), which deletes the value rather
					// than the element at that index.
					mergedEdges.remove(new Integer(neighbours[k]));
				}
			}
		}
		return mergedEdges;
	}

	/**
	 * replaces every value equal to oldValue with newValue
	 */
	private Hashtable replaceIndex(Hashtable indexes, int oldValue, int newValue) {
		Enumeration keys = indexes.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Integer index = (Integer) indexes.get(key);
			if (index.intValue() == oldValue) {
				indexes.put(key, newValue);
			}
		}
		return indexes;
	}

	/** returns before and after values, -1 where there is none to merge
	*/
	private int[] findNeighbours(ArrayList positions, ArrayList gridEdges, int coord) {
		int[] arr = new int[2];
		Integer ycoord = new Integer(coord);

		if(positions.contains(ycoord)) {
			arr[0] = -1;
			arr[1] = -1;
			return arr; 
		}
		else {
			// positions is the caller's list, so coord stays in the merged edges after this call.
			positions = sorted(addIfAbsent(positions, ycoord));
		}

		gridEdges = sorted(gridEdges);

		int size = positions.size();
		int indexOfCoord = positions.indexOf(ycoord);
		if(indexOfCoord == 0) {
			arr[0] = -1;
			arr[1] = ((Integer)positions.get(indexOfCoord+1)).intValue(); 
		}
		else if (indexOfCoord == size-1) {
			arr[0] = ((Integer)positions.get(indexOfCoord-1)).intValue();
			arr[1] = -1;
		}
		else {
			arr[0] = ((Integer)positions.get(indexOfCoord-1)).intValue();
			arr[1] = ((Integer)positions.get(indexOfCoord+1)).intValue();
		}

		if((arr[0] != -1) && (gridEdges.contains(new Integer(arr[0])) || !canExtend(gridEdges, coord, arr[0])))
			arr[0] = -1;

		if((arr[1] != -1) && (gridEdges.contains(new Integer(arr[1])) || !canExtend(gridEdges, coord, arr[1])))
			arr[1] = -1;

		return arr;// before and after values
	}

	/**
	 * checks that no other edge in vec lies between index and index_before
	 *@param vec -- sorted edges
	 *@param index -- edge whose neighbour is checked
	 *@param index_before -- the neighbouring position
	 */
	private boolean canExtend(ArrayList vec, int index, int index_before) {
		
		// Also false when vec has no edge on the neighbour's side of index. An edge at or past the
		// neighbour blocks it.
		int pos = vec.indexOf(index);
		if(index_before < index) {	
			if (pos >= 1) {
				if (	((Integer)vec.get(pos-1)).intValue() >= index_before ) {
					return false;
				}
				else {
					return true;
				}
			}
			else {
				return false;
			}
		}
		else {
			if(pos < vec.size() - 1) {
				if( ((Integer)vec.get(pos+1)).intValue() <= index_before ) {
					return false;
				}
				else {
					return true;
				}
			}
			else {
				return false;
			}
		}
	}


	private Hashtable putValue(Hashtable cs, Object x, Object y) {
		cs.put(x, y);
		return cs;
	}

	/** adds elements if they are absent
	 */
	private ArrayList addIfAbsent(ArrayList arr, Integer value)	{
		if (!arr.contains(value)) {
			arr.add(value);
		}
		return arr;
	}

	/**
	 * Sorts in place and returns the argument, so the caller's list itself is reordered.
	 */
	private ArrayList sorted(ArrayList vec) {
		Collections.sort(vec);
		return vec;
	}
	
	private static Integer[] smallIntegers = 
		{0, 1, 2, 3, 4,
		5, 6, 7, 8, 9,
		10, 11, 12, 13, 14,
		15, 16, 17, 18, 19,
		20};


	/**
	 * Gives size - 1 gaps: edges 0, 10, 30 yield 10 and 20. Needs at least one edge.
	 */
	private int[] differences (ArrayList sorted) {
		int size = sorted.size();
		int[] arr = new int[size-1];
		sorted = sorted(sorted);
		for (int i= 1; i < size ; i++) {
			arr[i - 1] = ((Integer)sorted.get(i)).intValue() - ((Integer)sorted.get(i - 1)).intValue();
		}
		return arr;
	}

}
