/*
 * Declares a row of typed cells placed in a buffer by record index. Cells are reached by position,
 * descriptor or name. Refresh and update each have a form for all cells and forms for one cell
 * chosen by index, descriptor or name.
 */
package jet.connect;

import jet.util.DbValueable;

/**
 * One row of cells, positioned in a buffer by its record index.
 */
public interface Record {

	public void setRecordIndex(int index);

	public int getRecordIndex();

	public int size();

	public DbValue getCell(int index);

	public DbValue getCell(DbColDesc dcd);

	public DbValue getCell(String name);

	public DbValueable getValue(int index);

	public DbValueable getValue(String name);

	public DbValue[] getValueArray();

	public int indexOfCell(String name);

	public void refresh(boolean refreshLobValue);

	public void refresh(int index);

	public void refresh(DbColDesc dcd);

	public void refresh(String name);

	public void update();

	public void update(int index);

	public void update(DbColDesc dcd);

	public void update(String name);
}
