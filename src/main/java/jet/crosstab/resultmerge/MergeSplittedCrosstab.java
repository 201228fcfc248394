/*
 * Finds, in successive result pages, the parts of one crosstab that the engine split into column
 * and row blocks, and returns repositioned copies so they can be laid out as one crosstab again.
 * The constructor records the first part's page and bounds in a CTCoordinate. Each
 * getNextPartCrosstab call searches the current page, and at most one page beyond, for a crosstab
 * of the same template instance whose block indices matchesCoordinate accepts as the next expected
 * part. The match is copied with its grid cells, the header cells it repeats are removed, and
 * placePart moves it relative to the running bounds. colOffset, lastWidth, rowOffsetEnabled and
 * the coordinate carry state between calls, so parts must be requested in order.
 */
package jet.crosstab.resultmerge;

import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSCTField;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSPage;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.util.Containable;

/** 
  * Merge the crosstabs back which are  split due  to  block  split.
  * Merge back only applied to a single crosstab template instance.
  */
public class MergeSplittedCrosstab {

	/**
	 * communicator to fetch the result pages
	 */
	private Communicator communicator = null;

	/**
	 * current page index
	 */
	private int pageIndex = 1;

	/**
	 * whether the crosstab is dead, ie, to the end.
	 */
	private boolean exhausted = false;
	private DSContainer currentContainer;
	
	/**
	 * Page number saved when the search moved on to the following page; -1 means no such lookahead
	 * is pending. A match resets it to -1, and a second miss while it is set marks the crosstab
	 * exhausted.
	 */
	private int savedPageIndex = -1;

	/**
	 * Block indices of the last returned part, kept to spot the same part being returned twice in
	 * a row.
	 */
	private int previousColBlockIndex = -1;

	private int previousRowBlockIndex = -1;

	/**
	 * Set when getNextPartCrosstab returns a part with the same column and row block indices as
	 * the previous one; reported through isDeathLoopError.
	 */
	private boolean deathLoop = false;

	/**
	 * flag whether to retrieve crosstab for column block based on row block
	 */
	private boolean inColumnBlock = true;

	/**
	 * the column split offset
	 */
	private int colOffset = 0;

	/**
	 * whether the first column offset for column split is computed
	 */
	private boolean rowOffsetEnabled = false;

	/**
	 * Running bounds of the merged crosstab plus the block position of the last matched part;
	 * startX, endX and endY advance as parts are placed.
	 */
	private CTCoordinate coordinate = null;

	/**
	 * Background width of the first childless cell in a part without aggregate cells, recorded
	 * only while colOffset is still 0.
	 */
	private int lastWidth = 0;

	/**
	 * Constructor
         * @param crosstab the first part of the split crosstab.
         */
	public MergeSplittedCrosstab(DSCrossTab crosstab){

		// Page number of the enclosing DSPage, or 1 when the crosstab has none.
		pageIndex = findPageNumber(crosstab);

		this.communicator = crosstab.getCommunicator();

		this.exhausted = false;

		// The initial bounds are the first part's own rectangle, and block position (column 0, row
		// 0) is the starting point for matchesCoordinate.
		this.coordinate = new CTCoordinate(crosstab.getTemplate());
		
		this.coordinate.setStartX(crosstab.getX());
		this.coordinate.setStartY(crosstab.getY());		
		this.coordinate.setCurrentCol(0);
		this.coordinate.setCurrentRow(0);
	    this.coordinate.setEndX(crosstab.getX() + crosstab.getWidth());
	    this.coordinate.setEndY(crosstab.getY() + crosstab.getHeight());
	}

	/**
	 * Walks up the parent chain until a DSPage is found, casting each non-page parent to
	 * JRObjectResult.
	 */
	private int findPageNumber(JRObjectResult resultItem){
		int resultPage = 1;
		
		Containable parent = resultItem.getParent();
		
		while(parent != null){
			if(parent instanceof DSPage){
				resultPage = ((DSPage)parent).getPageNum();
				break;
			}
			
			parent = ((JRObjectResult)parent).getParent();
		}
		
		return resultPage;
	}

	/**
	 * get next crosstab part by introducing the current set part as reference.
	 * @param crosstabTemplate
	 *            DSTemplatible the template of the split crosstab
	 * @return DSCrossTab the next part, or null if there is none
	 */
	public DSCrossTab getNextPartCrosstab(DSTemplatible crosstabTemplate)
			throws JRStopEngineException {

		// Once the last part was found or a lookahead page came up empty, every further call
		// returns null.
		if (exhausted){
			return null;
		}

		DSPage newPage = null;

		DSCrossTab result = null;

		DSCrossTab newCrosstab = null;

		if (currentContainer == null) {
			// findInPage may leave pageIndex advanced by one when the part sits on the following
			// page.
			newCrosstab = findInPage(crosstabTemplate, communicator.getPage(pageIndex));
		} else {
			newCrosstab = findInContainer(crosstabTemplate, currentContainer);
			
			if (newCrosstab == null) {
				//fetch new page
				currentContainer = null;
				findInPage(crosstabTemplate, communicator.getPage(pageIndex++));
			}
		}

		// The found part itself is not modified; the caller gets a copy with its own grid infos
		// and position.
		if (newCrosstab != null){
			result = copyCrosstab(newCrosstab);
			
			placePart(newCrosstab, result);
		}

		// A repeat of the previous block indices means the same part was found again; the flag
		// lets the caller stop instead of looping.
		if (result != null) {
			if (previousColBlockIndex == result.getColBlockIndex()
					&& previousRowBlockIndex == result.getRowBlockIndex()) {
				deathLoop = true;
			}else{
			    previousColBlockIndex = result.getColBlockIndex();
			    previousRowBlockIndex = result.getRowBlockIndex();
			}
		}

		return result;
	}
	
    private void placePart(DSCrossTab newCrosstab, DSCrossTab copyOfCrosstab){
		
		// Grid infos are copied first because computeColOffset and computeRowOffset delete header
		// cells from the copy's grid, not from the source.
		copyGridInfos(newCrosstab, copyOfCrosstab);
		
		//Compute the width of header remove in case of column block
		int widthInHeaderRemove = 0;
		
		// Column block 0 keeps its headers; later column blocks repeat the row headers, whose
		// width is measured and stripped.
		if(newCrosstab.getColBlockIndex() > 0)
		    widthInHeaderRemove = computeColOffset(copyOfCrosstab);
		
		//Compute the height of header remove in case of row block
		int heightInHeaderRemove = 0;	
		
		if(newCrosstab.getRowBlockIndex() > 0)
		    heightInHeaderRemove = computeRowOffset(copyOfCrosstab);
		
		//Compute position of new Y coordinate
		
		if(newCrosstab.getRowBlockIndex() == 0){
			// Row block 0 starts at the top of the merged crosstab, later row blocks at its
			// current bottom. Both are moved up by the removed header height so the data cells
			// line up: endY 300 and header 40 give Y 260.
			copyOfCrosstab.setY(coordinate.getStartY() - heightInHeaderRemove);		
		}else{
			copyOfCrosstab.setY(coordinate.getEndY() - heightInHeaderRemove);
		}
		
		
		//Compute position of new X coordinate
		int addedGapInCol = 0;
		int extraWidthInCol = 0;
		
		boolean hasNoAgg;

		// Once a part without aggregate cells was seen, later parts are treated the same way
		// without rescanning.
		if(this.rowOffsetEnabled)
			hasNoAgg = true;
		else
		    hasNoAgg = hasNoAggCells(newCrosstab);
		
		if(hasNoAgg){
			addedGapInCol = colOffset;
		}
		
		extraWidthInCol = addedGapInCol;
		
		// With no aggregate cell, no removed width and no column offset yet, the width recorded by
		// hasNoAggCells is removed instead.
		if(hasNoAgg && widthInHeaderRemove == 0 && colOffset == 0)
		    widthInHeaderRemove = this.lastWidth;
		
		// This X holds for later row blocks of a column block: aligned with startX, shifted left
		// by the removed header width and the extra gap.
		copyOfCrosstab.setX(coordinate.getStartX() - widthInHeaderRemove - extraWidthInCol);
		
		//Compute the new width and height
		copyOfCrosstab.setWidth(newCrosstab.getWidth() - widthInHeaderRemove);
		copyOfCrosstab.setHeight(newCrosstab.getHeight() - heightInHeaderRemove);		
		
		//Compute the Y and height coordinate included		
		coordinate.setEndY(copyOfCrosstab.getY() + heightInHeaderRemove + copyOfCrosstab.getHeight());
		
		// endY has just moved to the part's bottom without its header: Y 260, header 40 and height
		// 160 give endY 460. A row block 0 starts a new column block, so it is placed at the right
		// edge endX and startX moves there for the following row blocks; endX 500 and removed
		// width 80 give X 420.
		if(newCrosstab.getRowBlockIndex() == 0){
			copyOfCrosstab.setX(coordinate.getEndX() - widthInHeaderRemove - extraWidthInCol);
			
			coordinate.setStartX(coordinate.getEndX());
		}
		
		//Compute the X and width coordinate included
		if(copyOfCrosstab.getRowBlockIndex() == copyOfCrosstab.getTotalRowBlockNum()){
			// endX moves only when the last row block of a column block is placed, so the next
			// column block starts after the whole column: X 420, width 120 and removed width 80
			// give endX 620.
			coordinate.setEndX(copyOfCrosstab.getX() + copyOfCrosstab.getWidth() + widthInHeaderRemove);
		}	
	}
	
	/**
	 * Builds a new two-level Vector of copyObject results and points each copied CTGridInfo, and
	 * each DSCTField among its children, at the target crosstab and the copied grid info.
	 */
	private void copyGridInfos(DSCrossTab sourceCrosstab, DSCrossTab targetCrosstab){
		Vector newGridInfos = new Vector();
		
		Vector gridInfos = sourceCrosstab.getGridInfos();
		
		for(int i = 0, ii = gridInfos.size(); i < ii; i++){
			Vector singleDimensionInfos = (Vector)gridInfos.elementAt(i);
			
			Vector newSingleDimensionInfos = new Vector();
			
			for(int j = 0, jj = singleDimensionInfos.size(); j < jj; j++){
				CTGridInfo gridInfo = (CTGridInfo)singleDimensionInfos.elementAt(j);
				CTGridInfo newGridInfo = (CTGridInfo)gridInfo.copyObject();
				newGridInfo.setParentCrosstab(targetCrosstab);
				
				Vector childFelds = newGridInfo.getChildren();
				
				for(int k = 0, kk = childFelds.size(); k < kk; k++){
					DSCTField field = (DSCTField)childFelds.elementAt(k);
			        field.setParent(targetCrosstab);
			        field.setParentGridInfo(newGridInfo);
				}
				
				newSingleDimensionInfos.add(newGridInfo);
			}
			
			newGridInfos.add(newSingleDimensionInfos);
		}
		
    	targetCrosstab.setGridInfos(newGridInfos);
	}	
	
	/**
	 * Returns true only when no grid info is an aggregate cell. Then it sets rowOffsetEnabled and,
	 * while colOffset is 0, stores in lastWidth the background width of the first childless cell
	 * in scan order; otherwise it clears rowOffsetEnabled.
	 */
	private boolean hasNoAggCells(DSCrossTab crosstab){
		boolean returnValue = true;
		
		Vector gridInfos = crosstab.getGridInfos();
		
		for(int i = 0, ii = gridInfos.size(); i < ii; i++){
			Vector singleDimensionInfos = (Vector)gridInfos.elementAt(i);
			
			for(int j = 0, jj = singleDimensionInfos.size(); j < jj; j++){
				CTGridInfo gridInfo = (CTGridInfo)singleDimensionInfos.elementAt(j);
				
				if(gridInfo.isAggCell()){
					returnValue = false;
					
					break;
				}
			}	
			
			if(returnValue == false){
				break;
			}
		}
		
		if(returnValue){
			this.rowOffsetEnabled = true;
						
			for(int i = 0, ii = gridInfos.size(); i < ii; i++){
				Vector singleDimensionInfos = (Vector)gridInfos.elementAt(i);		
				
				for(int j = 0, jj = singleDimensionInfos.size(); j < jj; j++){
					CTGridInfo gridInfo = (CTGridInfo)singleDimensionInfos.elementAt(j);
					
					if(gridInfo.getChildren().size() == 0){
						if(colOffset == 0){
						    lastWidth = (int)gridInfo.bgRect.getWidth();
						}
						return returnValue;
					}
				}	
			}		  
		}else{
			rowOffsetEnabled = false;
		}
		
		return returnValue;
	}


	/**
	 * The first row holding an aggregate cell is taken as the start of data, and that cell's top y
	 * is the header height to remove.
	 */
	private int computeRowOffset(DSCrossTab crosstab){	
		int rowHeaderHeight = 0;
		
		int minRow = -1;
		
		Vector gridInfos = crosstab.getGridInfos();
		
		for(int i = 0, ii = gridInfos.size(); i < ii; i++){
			Vector singleDimensionInfos = (Vector)gridInfos.elementAt(i);
			
			for(int j = 0, jj = singleDimensionInfos.size(); j < jj; j++){
				CTGridInfo currentGridInfo = (CTGridInfo)singleDimensionInfos.elementAt(j);
				
				if(currentGridInfo.isAggCell()){
					minRow = i;
					
					rowHeaderHeight = currentGridInfo.bgRect.y;

					break;
				}				
			}
			
			if(minRow != -1){
				break;
			}
		}
		
		// Without any aggregate cell, the first cell is dropped from the first row containing a
		// childless cell and 0 is returned.
		if(minRow == -1){
			rowOffsetEnabled = true;
			
			for(int i = 0, ii = gridInfos.size(); i < ii; i++){
				Vector singleDimensionInfos = (Vector)gridInfos.elementAt(i);      
				
				for(int j = 0, jj = singleDimensionInfos.size(); j < jj; j++){
					CTGridInfo currentGridInfo = (CTGridInfo)singleDimensionInfos.elementAt(j);
					
					if(currentGridInfo.getChildren().size() == 0){
						singleDimensionInfos.remove(0);
						
						return rowHeaderHeight;
					}
				}	
			}
			
			return rowHeaderHeight;
		}
		
		boolean hasBlankRow = false;
		
		// After a part without aggregate cells, only the first cell of the first non-empty row is
		// checked for a type 1 cell at yCoord 0.
		if(rowOffsetEnabled){
			// only the first non-empty row is checked
			rows:
			for(int i = 0, ii = gridInfos.size(); i < ii; i++){
				Vector singleDimensionInfos = (Vector)gridInfos.elementAt(i);
				
				//Check the first cell
				for(int j = 0, jj = singleDimensionInfos.size(); j < jj; j++){
					CTGridInfo currentGridInfo = (CTGridInfo)singleDimensionInfos.elementAt(j);
					
					if(currentGridInfo.getType() == 1 && currentGridInfo.yCoord == 0){
						hasBlankRow = true;
					}
					
					break rows;
				}
			}
		}
		
		// That case keeps the header rows and removes no height; otherwise the rows above the
		// first aggregate row are deleted.
		if(rowOffsetEnabled && !hasBlankRow){
			//Use the current header
			rowHeaderHeight = 0;
		}else{		    
		    // Removing index i and stepping i and minRow back deletes row 0 minRow times: minRow 2
		    // removes two rows and stops with i 0 and minRow 0.
		    for(int i = 0; i < minRow; i++){
			    gridInfos.remove(i);
			
			    i--;
			
			    minRow--;
		    }	    
	    }
		
		// Cleared so the next part's check starts fresh.
		rowOffsetEnabled = false;
		
		return rowHeaderHeight;
	}

	/**
	 * Compute the offset for column split
	 * 
	 * @param crosstab DSCrossTab
	 * @return int
	 */
	private int computeColOffset(DSCrossTab crosstab){
		
		// The result is the x of the first aggregate cell, the width of the repeated row header,
		// or 0 if there is none; colOffset keeps the first nonzero value across all parts.
		int colHeaderWidth = 0;
		
		int minCol = -1;
		
		Vector gridInfos = crosstab.getGridInfos();
		
		//First: Clean the vertical header
		for(int i = 0, ii = gridInfos.size(); i < ii; i++){
			Vector singleDimensionInfos = (Vector)gridInfos.elementAt(i);
			
			for(int j = 0, jj = singleDimensionInfos.size(); j < jj; j++){
				CTGridInfo currentGridInfo = (CTGridInfo)singleDimensionInfos.elementAt(j);
				
				// A childless db-header cell at the start of row 0 is removed; stepping j back
				// rechecks index 0, so consecutive ones go too.
				if(currentGridInfo.isDbHeader() && (i == 0) && (j == 0) && currentGridInfo.getChildren().size() == 0){
					singleDimensionInfos.remove(j);
					
					j--;
					
					jj--;
				}
				
				if(currentGridInfo.isAggCell()){
					minCol = i;
					
					colHeaderWidth = currentGridInfo.bgRect.x;
					
					if(colOffset == 0){
						colOffset = colHeaderWidth;
					}
					
					break;
				}			
			}
			
			if(minCol != -1){
				break;
			}
		}
		
		//Delete the header which do not belongs to the first column
		if(minCol != -1){		
			// From the first aggregate row on, every cell before a row's first aggregate cell is
			// removed, so each row starts at data.
			for(int i = minCol, ii = gridInfos.size(); i < ii; i++){
				Vector singleDimensionInfos = (Vector)gridInfos.elementAt(i);
				
				for(int j = 0, jj = singleDimensionInfos.size(); j < jj; j++){
					CTGridInfo currentGridInfo = (CTGridInfo)singleDimensionInfos.elementAt(j);
					
					if(currentGridInfo.isAggCell()){
						break;
					}else{
						singleDimensionInfos.remove(j);
						
						j--;
						
						jj--;
					}
				}
			}
		}
		
		//Delete the first header which do not belongs to the first header if not
		if(minCol > 0){
			// When header rows precede the aggregate rows, the first cell of the first row that
			// has a childless cell is removed, once.
			rows:
			for(int i = 0, ii = gridInfos.size(); i < ii; i++){
				Vector singleDimensionInfos = (Vector)gridInfos.elementAt(i);
				//Check the first cell
				for(int j = 0, jj = singleDimensionInfos.size(); j < jj; j++){
					CTGridInfo currentGridInfo = (CTGridInfo)singleDimensionInfos.elementAt(j);					
					
					if(currentGridInfo.getChildren().size() == 0){
						singleDimensionInfos.remove(0);
						
						break rows;
					}
				}	
			}
		}
		
		boolean headerTitleAppeared = false;
		
		// Header titles are searched only above the first aggregate row, or in all rows when
		// minCol is 0 or -1.
		int limit = minCol > 0 ? minCol : gridInfos.size();
		//Delete header title
		for(int i = 0; i < limit; i++){
		    Vector singleDimensionInfos = (Vector)gridInfos.elementAt(i);
		
		    for(int j = 0, jj = singleDimensionInfos.size(); j < jj; j++){
			    CTGridInfo currentGridInfo = (CTGridInfo)singleDimensionInfos.elementAt(j);
			
			    if(currentGridInfo.isDbHeaderTitle()){
				    headerTitleAppeared = true;
					   
				    singleDimensionInfos.remove(j);
	 				
	 				j--;
	 				
	 				jj--;
			    }else if(headerTitleAppeared){
					// After a title was removed, the next non-title cell's x becomes colOffset if
					// none was set yet; headerTitleAppeared carries over between rows.
					if(colOffset == 0){
						colOffset = Math.max(currentGridInfo.bgRect.x, colOffset);
					}
					
				    break;
			    }	
			    
		    }
		}		
	    	
		return colHeaderWidth;
	}

	/**
	 * Searches the page's top-level containers. A miss with no lookahead pending saves pageIndex,
	 * advances it and searches the next page once; a miss while one is pending marks the crosstab
	 * exhausted.
	 */
	private DSCrossTab findInPage(DSTemplatible crosstabTemplate, DSPage newPage)
			throws JRStopEngineException {
		DSCrossTab result = null;

		Vector children = newPage.getChildren();

		//Find the crosstab which conforms both template and coordinate
		for (int i = 0, ii = children.size(); i < ii; i++) {
			JRObjectResult childItem = (JRObjectResult) children.elementAt(i);

			if (childItem instanceof DSContainer) {
				result = findInContainer(crosstabTemplate,
						(DSContainer) childItem);

				if (result != null) {
					break;
				}
			}
		}
		
		//Can not find in current page, so look once in the next page
		if(result == null){
			if(savedPageIndex == -1){
				savedPageIndex = pageIndex;
				
				pageIndex++;
				
				DSPage nextPage = communicator.getPage(pageIndex);
				
				if(nextPage != null){
					result = findInPage(crosstabTemplate, nextPage);
				}
			}else{
			    this.exhausted = true;	
			}		
		}		

		return result;
	}

	/**
	 * Depth-first search through nested containers; the first crosstab that matchesCoordinate
	 * accepts ends the search and clears the pending lookahead.
	 */
	private DSCrossTab findInContainer(DSTemplatible crosstabTemplate,
			DSContainer currentContainer) throws JRStopEngineException {

		DSCrossTab result = null;

		Vector children = currentContainer.getChildren();

		for (int i = 0, ii = children.size(); i < ii; i++) {
			JRObjectResult childItem = (JRObjectResult) children.elementAt(i);

			if (childItem instanceof DSCrossTab) {
				boolean found = false;

				// Only crosstabs of the same template instance name are candidates, and
				// matchesCoordinate is asked only about them.
				if (childItem.getTemplate().getInstName().equals(crosstabTemplate.getInstName())){
					found = this.matchesCoordinate((DSCrossTab) childItem);					
				}

				if (found) {
					result = (DSCrossTab) childItem;
					
					savedPageIndex = -1;

					break;
				}
			} else if (childItem instanceof DSContainer) {
				result = findInContainer(crosstabTemplate,
						(DSContainer) childItem);

				if (result != null) {
					break;
				}
			}
		}
		
		if (result != null) {
			// The part flagged as last ends the merge, so later calls return null.
			if (result.isLastPart()) {
				this.exhausted = true;
			}
		}

		return result;
	}

	/**
	 * is the coordinate matched with current status.
	 * 
	 * @param crosstab
	 *            DSCrossTab
	 * @return whether the crosstab is the next expected part.
	 */
	private boolean matchesCoordinate(DSCrossTab crosstab) {
		// Accepting a part updates the coordinate and inColumnBlock, so the checks below also
		// record the new block position.
		boolean matches = false;
		
		int currentCol = this.coordinate.getCurrentCol();
		
		int currentRow = this.coordinate.getCurrentRow();
		
		int cc = crosstab.getColBlockIndex();
		
		int cr = crosstab.getRowBlockIndex();
		
		// After a row continuation, any row-0 part is accepted whatever its column index; the
		// column counter was already advanced when the last row block matched.
		if(cr == 0 && inColumnBlock == false){
			//在续行里进行续列
			inColumnBlock = true;
			
			matches = true;
			
			this.coordinate.setCurrentRow(cr);
		}else if(cc == currentCol && cr == currentRow + 1){
			//判断续行： 在行块里 
			matches = true;
			
			inColumnBlock = false;

			this.coordinate.setCurrentRow(cr);
			
			// On the last row block the column counter advances: from column 0 with parts (0,0)
			// then (0,1), and a total row block number of 1, the next accepted part is column 1,
			// row 0.
			if(crosstab.getRowBlockIndex() == crosstab.getTotalRowBlockNum()){
				this.coordinate.setCurrentCol(this.coordinate.getCurrentCol() + 1);
			}
		}else if(cc == currentCol + 1 && cr == 0){
			//判断续列： 在列块里
			matches = true;
						
			inColumnBlock = true;

			this.coordinate.setCurrentRow(cr);
			
			this.coordinate.setCurrentCol(cc);
		}

		return matches;
	}

    /**
     * Shell copy: position, gaps and block indices come from the source, startYPos is 0, and grid
     * infos start empty until copyGridInfos fills them; the copy shares the source's parent.
     */
    private DSCrossTab copyCrosstab(DSCrossTab source){
		Object exchangeObjects = null;
		
		DSCrossTab copyObject = null;
		
        copyObject = new DSCrossTab(); 
      
    	//Make copy important field  
        copyObject.setTemplate(source.getTemplate());
        copyObject.setTemplateIndex(source.getTemplateIndex());
        copyObject.setX(source.getX());
        copyObject.setY(source.getY());
        copyObject.setXGap(source.getHGap());
        copyObject.setYGap(source.getVGap());
        copyObject.setBlockGap(source.getBlockGap());
        copyObject.setColBlockIndex(source.getColBlockIndex());
        copyObject.setRowBlockIndex(source.getRowBlockIndex());
        copyObject.setTotalColBlockNum(source.getTotalColBlockNum());
        copyObject.setTotalRowBlockNum(source.getTotalRowBlockNum());
        copyObject.setStartYPos(0);
        copyObject.setGridInfos(new Vector());
        copyObject.setParent(source.getParent());
        
        return copyObject;
    }	 

	 /**
	  * Whether the same crosstab part was found twice in a row.
	  * @return boolean
	  */
	 public boolean isDeathLoopError(){
		return this.deathLoop;
	 }

	 /**
	  * release referenced objects.
	  */
	 public void clear(){
		 this.currentContainer = null;
		 
		 this.coordinate = null;
		 
		 this.pageIndex = 0;
		 
		 this.exhausted = false;
         
	 }
}
