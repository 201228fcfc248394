/*
 * Holds mutable layout state for merging a split crosstab: a rectangle given by start and end x
 * and y, the column and row block indices last matched, and the template the parts belong to. The
 * fields are plain values with getters and setters, and nothing ties them to each other, so
 * callers keep them consistent.
 */
package jet.crosstab.resultmerge;

import jet.datastream.DSTemplatible;

public class CTCoordinate {
	private int startX = 0;
	private int startY = 0;
	private int endX = 0;
	private int endY = 0;
	
	private int currentCol = 0;
	private int currentRow = 0;
	
	DSTemplatible template = null;

public CTCoordinate( DSTemplatible p_template ) {
	template = p_template;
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
	return endX;
}
public void setEndX(int endX) {
	this.endX = endX;
}
public int getEndY() {
	return endY;
}
public void setEndY(int endY) {
	this.endY = endY;
}
public DSTemplatible getTempalte() {
	return template;
}
public void setTempalte(DSTemplatible template) {
	this.template = template;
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
