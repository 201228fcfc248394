package jet.export.relayout.table;

import jet.datastream.JRObjectResult;

/**
 * The rectangle of one result inside a laid out cell; the content starts at contentX, contentY
 * inside it. An expanding content runs over the cell and is drawn after the table.
 */
public interface ContentCell
{
	public int getX();

	public int getY();

	public int getWidth();

	public int getHeight();

	public int getContentX();

	public int getContentY();

	public boolean isExpand();

	public JRObjectResult getSimpleObject();

	public RectCell getParent();
}
