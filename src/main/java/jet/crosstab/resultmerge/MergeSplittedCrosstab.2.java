/*
 * Rebuilds a crosstab that was split into blocks across pages by finding each later part in the
 * paged result and returning a repositioned copy of it. Each getNextPartCrosstab call searches the
 * page at pageIndex and, failing that, the following page for a DSCrossTab whose template instance
 * name matches and whose block indices follow the coordinate's. It then copies that part, removes
 * leading header cells with trimColumns and trimRows, and places the copy right of or below the
 * area already placed. The coordinate and the fields currentCol, fullRow and firstWidth carry
 * layout state between calls, so parts must be requested in order.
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

public class MergeSplittedCrosstab {
	private DSContainer currentContainer;
	private Communicator communicator = null;
	/**
	 * pageIndex requested next.
	 */
	private int pageIndex = 1;
	/**
	 * Set when no further part can be found or the last part has been found.
	 */
	private boolean finished = false;
	/**
	 * Page remembered when a search moved on without a match; -1 means none, and a second miss
	 * while one is set ends the merge.
	 */
	private int markedPage = -1;
	private int prevColBlockIndex = -1;
	private int prevRowBlockIndex = -1;
	/**
	 * Reported through isDeathLoopError; the repeated part is still returned.
	 */
	private boolean deathLoopError = false;
	
	private CTCoordinate coordinate = null;
	/**
	 * True at the start and after a match at row block 0; a new row block 0 is accepted through
	 * the first branch of matchesCoordinate only when this is false.
	 */
	private boolean inRowBlock = true;

	/**
	 * Pixel x offset taken from trimColumns, unlike the block index in coordinate; it is set only
	 * while it is still 0.
	 */
	private int currentCol = 0;
	/**
	 * Set when a part has no aggregate cells; linkPart then also shifts by currentCol, and
	 * trimRows reads and clears it.
	 */
	private boolean fullRow = false;
	private int firstWidth = 0;
	
	
	/**
	 * The header counts as block 0/0, its rectangle is the first placed area, and paging resumes
	 * from the page that holds it.
	 */
	public MergeSplittedCrosstab(DSCrossTab header) {
		pageIndex = findPageNumber(header);
		communicator =  header.getCommunicator();
		finished = false;
		
		coordinate = new CTCoordinate( header.getTemplate() );
		coordinate.setStartX( header.getX());
		coordinate.setStartY( header.getY() );
		coordinate.setCurrentCol(0);
		coordinate.setCurrentRow(0);
		coordinate.setEndX( header.getX() + header.getWidth() );
		coordinate.setEndY( header.getY() + header.getHeight() );
	}
	
	/**
	 * Returns 1 when no ancestor is a DSPage.
	 */
	private int findPageNumber( JRObjectResult obj ){
		int pageNum = 1;
		Containable parent = obj.getParent();
		while( parent != null ){
			if( parent instanceof DSPage ){
				pageNum = ((DSPage)parent).getPageNum();
				break;
			}
			parent = ((JRObjectResult)parent).getParent();
		}
		return pageNum;
	}
	/**
	 * get a copy of the DSCrossTab which is the next part of the original crosstab,
	 * selected by template instance name and block coordinate.
	 * Returns null once the last part has been found or no further part exists.
	 * @param aTemplate  a template which references the original crosstab
	 * @return  a DSCrossTab which is next part of the original.
	 */
	public DSCrossTab getNextPartCrosstab( DSTemplatible aTemplate ) throws JRStopEngineException {
		if( finished ) return null;
		
		DSCrossTab tempPart = null;
		DSCrossTab part = null;

		if( currentContainer == null ){
			DSPage page = communicator.getPage(pageIndex);
			tempPart = findInPage( aTemplate, page );
		}else{
			tempPart = findInContainer( aTemplate, currentContainer );
			if( tempPart == null ){
				currentContainer = null;
				DSPage page = communicator.getPage(pageIndex++);
				findInPage( aTemplate, page );
			}
		}
		
		// The found part is not changed; only the copy receives trimmed cells and new bounds.
		if( tempPart != null ){
			part = createPartCopy( tempPart );
			linkPart( tempPart, part );
		}

		// Two consecutive parts with the same block pair mean the search is not advancing.
		if(part != null) {
			if(prevColBlockIndex == part.getColBlockIndex() && prevRowBlockIndex == part.getRowBlockIndex()) {
				deathLoopError = true;
			} else {
				prevColBlockIndex = part.getColBlockIndex();
				prevRowBlockIndex = part.getRowBlockIndex();
			}
		}

		return part;
	}

	private void linkPart( DSCrossTab tempPart, DSCrossTab part ){
		copyGridInfos( tempPart, part );
		
		int rowTrimValue = 0;
		int colTrimValue = 0;
		
		// Only parts past column block 0 lose leading columns, and only parts past row block 0
		// lose leading rows.
		if( tempPart.getColBlockIndex() > 0 ){
			rowTrimValue = trimColumns( part );
		}
		
		if(tempPart.getRowBlockIndex() > 0){
			colTrimValue = trimRows( part );
		}
		
		if( tempPart.getRowBlockIndex() == 0 ){
			part.setY( coordinate.getStartY() - colTrimValue );
		}else{
			part.setY( coordinate.getEndY() - colTrimValue );
		}
		
		// A part without aggregate cells, or a part following one, is shifted left by currentCol
		// as well.
		boolean isAgg = false;
		if( fullRow ){
			isAgg = true;
		}else{
			isAgg = noAggCells( tempPart );
		}
		int sub = ( isAgg )? currentCol : 0;
		// With no other horizontal trim, the width of the leading empty cell is used instead.
		if(isAgg && rowTrimValue == 0 && currentCol == 0) rowTrimValue = firstWidth;
		
		part.setX( coordinate.getStartX() - rowTrimValue - sub );
		part.setWidth( tempPart.getWidth() - rowTrimValue );
		part.setHeight( tempPart.getHeight() - colTrimValue );
		
		// Example: with a base endY of 100, a trim of 20 and an original height of 80, y becomes
		// 80 and height 60, and endY becomes 160, where the next row block starts.
		coordinate.setEndY( part.getY() + colTrimValue + part.getHeight() );
		
		// A new column of blocks starts at the previous right edge, and that edge becomes its
		// startX.
		if(tempPart.getRowBlockIndex() == 0) {
			part.setX( coordinate.getEndX() - rowTrimValue - sub );
			coordinate.setStartX( coordinate.getEndX() );
		}

		// The last row block of a column fixes the right edge that the next column block starts
		// from.
		if(part.getRowBlockIndex() == part.getTotalRowBlockNum()) {
			coordinate.setEndX( part.getX() + part.getWidth() + rowTrimValue );
		}
	}
	
	/**
	 * Each cell is duplicated and, along with its field children, pointed at the copy, so removals
	 * from the copy's row vectors leave the original's vectors intact.
	 */
	private void copyGridInfos( DSCrossTab tempPart, DSCrossTab part ){
		Vector gridInfos = tempPart.getGridInfos();
		Vector newRows = new Vector();
		int rowSize = gridInfos.size();
		for( int i = 0; i < rowSize; i++ ){
			Vector infos = (Vector)gridInfos.elementAt(i);
			Vector newInfos = new Vector();
			int infoSize = infos.size();
			for(int j = 0; j < infoSize; j++){
				CTGridInfo tempGrid = (CTGridInfo)((CTGridInfo)infos.elementAt(j)).copyObject();
				tempGrid.setParentCrosstab( part );
				
				Vector child = tempGrid.getChildren();
				int childSize = child.size();
				for( int k = 0; k < childSize; k++ ){
					DSCTField tempChild = (DSCTField)child.elementAt(k);
					tempChild.setParent( part );
					tempChild.setParentGridInfo(tempGrid);
				}
				newInfos.add( tempGrid );
			}
			newRows.add( newInfos );
		}
		part.setGridInfos( newRows );
	}
	
	/**
	 * Returns true only when no cell is an aggregate cell, and records the result in fullRow.
	 */
	private boolean noAggCells( DSCrossTab part ){
		Vector rows = part.getGridInfos();
		
		boolean isFull = true;
		int rowCount = rows.size();
		for(int i = 0; i < rowCount; i++) {
			Vector columns = (Vector) rows.elementAt(i);
			int colCount = columns.size();
			for(int j = 0; j < colCount; j++) {
				CTGridInfo info = (CTGridInfo)columns.elementAt(j);
				if( info.isAggCell() ) {
					isFull = false;
					break;
				}
			}
		}

		if( isFull ) {
			fullRow = true;
			
			int rSize = rows.size();
			for( int i = 0; i < rSize; i++ ){
				Vector cols = (Vector)rows.elementAt(i);
				int cSize = cols.size();
				for( int j = 0; j < cSize; j++ ){
					CTGridInfo info = (CTGridInfo)cols.elementAt(j);
					if(info.getChildren().size() == 0) {
						if(currentCol == 0) {
							firstWidth = (int) info.bgRect.getWidth();
						}
						return isFull;
					}
				}
			}
			
			return isFull;
		}	

		fullRow = false;
		
		return isFull;
	}
	
	/**
	 * remove unused rows.
	 * in case horizontally splitted crosstab, the leading column headers is removed.
	 */
	private int trimRows( DSCrossTab part ){
		// Returns the y of the first aggregate cell, or 0 when the part has none or its leading
		// rows are kept.
		int y = 0;
		
		Vector rows = part.getGridInfos();

		int aggRowIndex = -1;

		int rowCount = rows.size();
		for (int i = 0; i < rowCount; i++) {
			Vector columns = (Vector) rows.elementAt(i);
			int colCount = columns.size();
			for (int j = 0; j < colCount; j++) {
				CTGridInfo info = (CTGridInfo) columns.elementAt(j);
				if( info.isAggCell() ) {
					aggRowIndex = i;
					y = info.bgRect.y;
					break;
				}
			}
			if( aggRowIndex != -1 ) {
				break;
			}
		}

		// With no aggregate cell, only the first cell of the first row that holds a childless cell
		// is removed.
		if( aggRowIndex == -1 ) {
			fullRow = true;

			int rCount = rows.size();
			for (int i = 0; i < rCount; i++) {
				Vector columns = (Vector) rows.elementAt(i);
				int colCount = columns.size();
				for (int j = 0; j < colCount; j++) {
					CTGridInfo info = (CTGridInfo) columns.elementAt(j);
					if (info.getChildren().size() == 0) {
						columns.remove(0);
						return y;
					}
				}
			}
			return y;
		}
		boolean flag = false;
		if( fullRow ) {
			int rCount = rows.size();
			// only the first cell of the first non-empty row is checked
			rowLoop:
			for (int i = 0; i < rCount; i++) {
				Vector columns = (Vector) rows.elementAt(i);
				for (int j = 0; j < columns.size(); j++) {
					CTGridInfo info = (CTGridInfo) columns.elementAt(j);
					if (info.getType() == 1 && info.yCoord == 0 ) {
						flag = true;
					}
					break rowLoop;
				}
			}
		}
		if( fullRow && !flag ) {
			y = 0;
		} else {
			// Removing index i and stepping i back deletes row 0 repeatedly: with aggRowIndex 2,
			// rows 0 and 1 are removed and aggRowIndex ends at 0.
			for( int i = 0; i < aggRowIndex; i++ ){
				rows.remove(i--);
				aggRowIndex--;
			}
		}

		fullRow = false;
		
		return y;
	}

	/**
	 * In a CrosstTab, the top left table is placed in the crosstab as db-header-title and unused line header
	 * In horizontally splitted crosstab, it should be removed in vertical splitted ones.
	 */
	private int trimColumns( DSCrossTab part ){
		// Returns the x of the first aggregate cell, or 0 when there is none.
		int x = 0;
		
		Vector rows = part.getGridInfos();

		int aggRowIndex = -1;

		int rCount = rows.size();
		for(int i = 0; i < rCount; i++) {
			Vector columns = (Vector) rows.elementAt(i);
			int colCount = columns.size();
			for(int j = 0; j < colCount; j++) {
				CTGridInfo info = (CTGridInfo)columns.elementAt(j);
				if( info.isDbHeader() && i == 0 && j == 0 ) {
					if(info.getChildren().size() == 0) {
						columns.remove(j--);
						colCount--;
					}
				}
				if( info.isAggCell() ) {
					aggRowIndex = i;
					x = info.bgRect.x;
					if(currentCol == 0) currentCol = x;
					break;
				}
			}
			if( aggRowIndex != -1 ) {
				break;
			}
		}
		
		// From the first aggregate row down, each row loses every cell before its first aggregate
		// cell, and a row without one is emptied.
		if( aggRowIndex != -1 ) {
			int r = rows.size();
			for(int i = aggRowIndex; i < r; i++) {
				Vector columns = (Vector) rows.elementAt(i);
				int c = columns.size();
				for(int j = 0; j < c; j++) {
					CTGridInfo info = (CTGridInfo)columns.elementAt(j);
					if( info.isAggCell() ) {
						break;
					}
					columns.remove(j--);
					c--;
				}
			}
		}

		if(aggRowIndex > 0) {
			int rowsCount = rows.size();
			removeLoop:
			for(int i = 0; i < rowsCount; i++) {
				Vector columns = (Vector) rows.elementAt(i);
				for (int j = 0; j < columns.size(); j++) {
					CTGridInfo info = (CTGridInfo) columns.elementAt(j);
					if (info.getChildren().size() == 0) {
						columns.remove(0);
						break removeLoop;
					}
				}
			}
		}

		// Header title cells are removed from the rows above the aggregates, or from all rows when
		// the aggregates start in row 0 or are absent.
		boolean flag = false;
		int check = aggRowIndex > 0? aggRowIndex : rows.size();
		for(int i = 0; i < check; i++) {
			Vector columns = (Vector) rows.elementAt(i);
			int c = columns.size();
			for(int j = 0; j < c; j++) {
				CTGridInfo info = (CTGridInfo)columns.elementAt(j);
				if( info.isDbHeaderTitle() ) {
					flag = true;
					columns.remove(j--);
					c--;
				} else if(flag) {
					if(currentCol == 0) currentCol = Math.max(info.bgRect.x, currentCol);
					break;
				}
			}
		}

		return x;
	}

	private DSCrossTab findInPage( DSTemplatible theTemplate, DSPage page ) throws JRStopEngineException {
		DSCrossTab part = null;

		Vector children = page.getChildren();
		int size = children.size();
		for( int i = 0; i < size; i++ ){
			JRObjectResult obj = (JRObjectResult)children.elementAt(i);
			if( obj instanceof DSContainer ){
				part = findInContainer( theTemplate, (DSContainer)obj );
				if( part != null ){
					break;
				}
			}
		}
		
		// A first miss marks the page and tries the next one; a miss while a page is marked sets
		// finished.
		if( part == null ){
			if( markedPage == -1 ){
				markedPage = pageIndex;
				DSPage nextPage = communicator.getPage(++pageIndex);
				if( nextPage != null ){
					part = findInPage( theTemplate, nextPage );
				}
			}else{
				finished = true;
			}
		}
		
		return part;
	}
	
	private DSCrossTab findInContainer( DSTemplatible theTemplate, DSContainer container ) throws JRStopEngineException {
		DSCrossTab part = null;

		Vector children = container.getChildren();
		int size = children.size();
		for( int i = 0; i < size; i++ ){
			JRObjectResult obj = (JRObjectResult)children.elementAt(i);
			if( obj instanceof DSCrossTab ){
				boolean matches = false;
				// matchesCoordinate changes the coordinate when it accepts, so it runs only for a
				// matching instance name.
				if( obj.getTemplate().getInstName().equals( theTemplate.getInstName() ) ){
					matches = matchesCoordinate((DSCrossTab)obj);
				}
				if( matches ){
					part = (DSCrossTab)obj;
					markedPage = -1;
					break;
				}
			}else if( obj instanceof DSContainer ){
				part = findInContainer( theTemplate, (DSContainer)obj );
				if( part != null ){
					break;
				}
			}
		}
			
		if( part != null ){
			if( part.isLastPart() ){
				finished = true;
			}
		}
		
		return part;
	}
	
	/**
	 * Example: at column 0, row 0, a part at column 0, row 1 matches, clears inRowBlock, and
	 * advances the column when row 1 equals the total row block count.
	 */
	private boolean matchesCoordinate( DSCrossTab part ){
		boolean matches = false;

		int CC = coordinate.getCurrentCol();
		int CR = coordinate.getCurrentRow();
		int PC = part.getColBlockIndex();
		int PR = part.getRowBlockIndex();
		
		// Any row block 0 is taken right after a later row block, and the current column stays as
		// it is.
		if( PR == 0 && !inRowBlock ){
			inRowBlock = true;
			matches = true;
			coordinate.setCurrentRow(PR);
		}else if( PC == CC && PR == CR + 1 ){
			matches = true;
			inRowBlock = false;
			coordinate.setCurrentRow( PR );
			if( part.getRowBlockIndex() == part.getTotalRowBlockNum() ){
				coordinate.setCurrentCol( coordinate.getCurrentCol() + 1 );
			}
		}else if( PC == CC + 1 && PR == 0 ){
			matches = true;
			inRowBlock = true;
			coordinate.setCurrentRow( PR );
			coordinate.setCurrentCol( PC );
		}
		
		return matches;
	}
	
	/**
	 * Grid infos start empty and startYPos is 0; linkPart fills in the cells and the final bounds.
	 */
	private DSCrossTab createPartCopy( DSCrossTab part ){
		DSCrossTab copy = null;
		Vector infos = null;
		
		copy = new DSCrossTab();
		copy.setTemplate( part.getTemplate() );
		copy.setTemplateIndex( part.getTemplateIndex() );
		copy.setX( part.getX() );
		copy.setY( part.getY() );
		copy.setXGap( part.getHGap() );
		copy.setYGap( part.getVGap() );
		copy.setBlockGap( part.getBlockGap() );

		copy.setColBlockIndex( part.getColBlockIndex() );
		copy.setRowBlockIndex( part.getRowBlockIndex() );
		copy.setTotalColBlockNum( part.getTotalColBlockNum() );
		copy.setTotalRowBlockNum( part.getTotalRowBlockNum() );
		copy.setStartYPos( 0 );
		
		copy.setGridInfos( new Vector() );
		copy.setParent( part.getParent() );
		return copy;
	}
	
	public boolean isDeathLoopError() {
		return deathLoopError;
	}

	public void clear(){
		currentContainer = null;
		coordinate = null;
		pageIndex = 0;
		finished = false;
	}
	
}
