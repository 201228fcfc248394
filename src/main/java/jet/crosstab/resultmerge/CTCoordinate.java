package jet.crosstab.resultmerge;

import jet.datastream.DSTemplatible;

/**
 * Wrapping coordinate inside crosstab. This is for crosstab split.
 * Usage example:
 * CTCoordinate coord  =  new CTCoordinate(ctab.getTemplate());
 */
public class CTCoordinate {
	
	/**
	 * the start x coordinate inside current crosstab.
	 */
	private int startX = 0;

	/**
	 * the start y coordinate inside current crosstab.
	 */
	private int startY = 0;
	
	/**
	 * the end x coordinate inside current crosstab.
	 */
	private int endX = 0;
	
	/**
	 * the end y coordinate inside current crosstab.
	 */
	private int endY = 0;

	/**
	 * the column index in current page.
	 */
	private int currentCol = 0;
	
	/**
	 * the row index in current page.
	 */
	private int currentRow = 0;
	
	/**
	 * record the crosstab template in which the section is splitted
	 */
	DSTemplatible template = null;

        /**
         * constructor 
         */
	public CTCoordinate(DSTemplatible tab){
		// A mutable cursor for merging split crosstab parts. start/end bound the area already
		// covered. MergeSplittedCrosstab compares currentCol/currentRow with the block indexes of
		// the next part.
		this.template = tab;
	}


      
	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public int getEndX() {
		return this.endX;
	}

	public void setEndX(int endX) {
		this.endX = endX;
	}

	public int getEndY() {
		return this.endY;
	}

	public void setEndY(int endY) {
		this.endY = endY;
	}

	public DSTemplatible getTempalte() {
		return template;
	}

	public void setTempalte(DSTemplatible ctab) {
		this.template = ctab;
	}

	public int getCurrentCol() {
		return currentCol;
	}

	public void setCurrentCol(int currentCol) {
		this.currentCol = currentCol;
	}

	public int getCurrentRow() {
		return currentRow;
	}

	public void setCurrentRow(int currentRow) {
		this.currentRow = currentRow;
	}
}
