package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import jet.JRStopEngineException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.VersionControlable;

public class DSTableObject extends DSContainer {
	/**
	 * Any key other than -1 counts as a parameter key (see setParameterKey).
	 */
	public static final int NoPara = -1;

	DSDataStreamable stream;

	private int colCnt;
	private int rowCnt;
	private boolean hasParameterKey;
	private boolean horizontal;
	private int totalBlockNum;
	private int groupTreeIdx;
	private int parameterKey;
	private boolean inlinePanel;
	private int beginRecIdx;
	private boolean isFirstTable;
	private int roundingMode;

	public JRecord getRecord(DSTableRow row) {
		int idx = row.getRecordIndex();
		// stream must already be set by readProperties or setStream.
		return stream.getRecord(idx);

	}

	public JRecord getRecord(int idx) {
		return stream.getRecord(idx);
	}

	public JRecord getSynRecord(int idx) {
		return stream.getSynRecord(idx);
	}

	public JRecord getSynRecord2(int idx) {
		return stream.getSynRecord2(idx);
	}

	/**
	 * Get the logical dataStream serial number of this tabularObject. For
	 * subTabular, it is actually the parentTabular stream index.
	 *
	 * @return the stream's sub index, or -1 when there is no stream
	 */
	public int getSubIdx() {
		if (stream == null)
			return -1;

		return stream.getSubIndex();
	}

	/**
	 * All children should be DSTableRow, all grandchildren should be
	 * DSTableCell. The table cells look like a stacked newspaper, if a table
	 * cell is long, then the following cells will appear under it longer too.
	 * So for a table, there will be several columns, each column contains
	 * several table cells with different rowSpan. Notes that there is not a
	 * true grid in table, it just looks like a grid by the way the table cells
	 * are created. Take following case as example, suppose
	 * 
	 * <pre>
	 * a11 a12 a21 a22
	 * </pre>
	 * 
	 * @return Each List in this List contains all tableCells which will appear
	 *         in the same context(X for vertical, Y for horizontal). For
	 *         Vertial table, those cells will appear in the same
	 *         newspaper,horizontal table, those cells will appear in the same
	 *         newstand. Return value should be following. for i=0, list0 =
	 *         {a11, a21} for i=1, list1 = {a12, a22}
	 */
	public List getCells_old() {
		List cells = new ArrayList();
		for (int i = 0; i < rowCnt; i++) {
			cells.add(new ArrayList());
		}
		List children = this.getChildren();
		int dif = 0;
		for (int i = 0; i < children.size(); i++) {
			// Children without bit 0x1000000 (16777216) in their object type are not rows and are
			// skipped. dif counts them so row positions stay contiguous.
			if ((((JRObjectResult) (children.get(i))).getObjectType() & 0x1000000) != 16777216) {
				dif++;
				continue;
			}
			DSTableRow row = (DSTableRow) children.get(i);
			List cs = row.getChildren();
			int spans = 0;
			for (int k = 0; k < cs.size(); k++) {
				DSTableCell cell = (DSTableCell) cs.get(k);
				// Horizontal tables place cells by running column position, advanced by each
				// cell's colSpan. Vertical tables place them by row position. Both positions must
				// stay below rowCnt, or cells.get throws.
				if (horizontal) {
					((ArrayList) cells.get(spans)).add(cell);
					spans += cell.getColSpan() - 1;
				} else {
					((ArrayList) cells.get(i - dif)).add(cell);
				}
				spans++;
			}
		}
		return cells;
	}

	/**
	 * similar with getCells_old(), but take gridY and gridX into acount, as
	 * example, supose
	 * 
	 * <pre>
	 * a11 a12 a13 a14
	 * a21 a22 a23 a24
	 * a31 a32 a33 a34
	 * </pre>
	 * 
	 * @return a list of list, each list cotains those cells have the same grid
	 *         value, for our example, if it is a vertical Table( Horintial
	 *         property is false). the retured listsw will be list0 = {a11, a21,
	 *         a31}, list1= {a12, a22, a32}, ......... To emphases, the grid
	 *         attribute here might not be standard, i.e. there might be a case
	 *         as following
	 * 
	 * <pre>
	 * X X X X 
	 * X X X
	 * X X X X
	 * </pre>
	 */
	public List getCells() {
		List children = this.getChildren();

		// The TreeMap is keyed by gridX for horizontal tables and gridY for vertical ones. Lists
		// come back in ascending grid order, whatever the row order. Inside a list, cells keep
		// row-then-child order, and rows may differ in length.
		TreeMap cellMap = new TreeMap();
		int dif = 0;
		int off = 0;
		for (int i = 0; i < children.size(); i++) {
			if ((((JRObjectResult) (children.get(i))).getObjectType() & 0x1000000) != 16777216) {
				dif++;
				continue;
			}
			DSTableRow row = (DSTableRow) children.get(i);
			int top = row.getY();
			List cs = row.getChildren();
			for (int k = 0; k < cs.size(); k++) {
				DSTableCell cell = (DSTableCell) cs.get(k);
				int key = isHorizontal() ? cell.getGridX() : cell.getGridY();
				if (cellMap.containsKey(key)) {
					List cols = (List) cellMap.get(key);
					cols.add(cell);
				} else {
					List col = new ArrayList();
					col.add(cell);
					cellMap.put(key, col);
				}
			}
		}
		return new ArrayList(cellMap.values());
	}

	/**
	 * readProperties
	 * 
	 * @param dataInput
	 *            DataInput
	 * @param stream
	 *            DSDataStreamable
	 */
	protected void readProperties(DataInput dataInput, DSDataStreamable stream)
			throws IOException, JRStopEngineException {
		super.readProperties(dataInput, stream);

		Communicator communicator = stream.getCommunicator();
		int idx = communicator.getSubIdx(this.getTemplate());
		// The stream is chosen by the communicator's sub index for this template. A negative index
		// falls back to stream 0.
		if (idx > -1) {
			this.stream = communicator.getDataStream(idx);
		} else {
			this.stream = communicator.getDataStream(0);
		}

		this.colCnt = dataInput.readInt();
		this.rowCnt = dataInput.readInt();
		this.horizontal = dataInput.readBoolean();

		this.totalBlockNum = dataInput.readInt();
		this.groupTreeIdx = dataInput.readInt();

		// Unlike the row and cell readers, this cast is unconditional, so the input must implement
		// VersionControlable.
		int version = ((VersionControlable) dataInput).getVersion();
		// Version 0 reads the full current layout. Older versions stop earlier and leave the
		// remaining fields at their defaults.
		if (version >= 262176 || version == 0) {

			boolean hasParameter = dataInput.readBoolean();
			this.hasParameterKey = hasParameter;
			if (hasParameter) {
				this.parameterKey = dataInput.readInt();
			} else {
				this.parameterKey = NoPara;
			}
		}

		if (version >= 262400 || version == 0) {
			inlinePanel = dataInput.readBoolean();
			beginRecIdx = dataInput.readInt();
		}
		if (version >= 262656 || version == 0) {
			isFirstTable = dataInput.readBoolean();
		}
		if (version >= 263168 || version == 0) {
			roundingMode = dataInput.readInt();
		}
	}

	/**
	 * writeProperties
	 * 
	 * @param dataOutput
	 *            DataOutput
	 */
	protected void writeProperties(DataOutput dataOutput) throws IOException {
		super.writeProperties(dataOutput);

		dataOutput.writeInt(this.colCnt);
		dataOutput.writeInt(this.rowCnt);
		dataOutput.writeBoolean(this.horizontal);

		dataOutput.writeInt(this.totalBlockNum);
		dataOutput.writeInt(this.groupTreeIdx);

		// Writing always uses the current layout, with a presence flag before the optional key.
		dataOutput.writeBoolean(hasParameterKey);
		if (hasParameterKey) {
			dataOutput.writeInt(parameterKey);
		}

		dataOutput.writeBoolean(inlinePanel);
		dataOutput.writeInt(beginRecIdx);

		dataOutput.writeBoolean(isFirstTable);

		dataOutput.writeInt(roundingMode);

	}

	/**
	 * propLength
	 * 
	 * @return int
	 */
	protected int propLength() {
		int length = super.propLength();
		// Six ints (colCnt, rowCnt, totalBlockNum, groupTreeIdx, beginRecIdx, roundingMode) give
		// 24. Four booleans (horizontal, key flag, inlinePanel, isFirstTable) add 4. That is 28
		// bytes, or 32 with a parameter key.
		length += 4 * 6;

		length += 4;

		if (this.hasParameterKey) {
			length += 4;
		}

		return length;
	}

	/**
	 * getColCnt
	 * 
	 * @return int
	 */
	public int getColCnt() {
		return colCnt;
	}

	/**
	 * setColCnt
	 * 
	 * @param colCnt
	 *            int
	 */
	public void setColCnt(int colCnt) {
		this.colCnt = colCnt;
	}

	/**
	 * getRowCnt
	 * 
	 * @return int
	 */
	public int getRowCnt() {
		return rowCnt;
	}

	/**
	 * setRowCnt
	 * 
	 * @param rowCnt
	 *            int
	 */
	public void setRowCnt(int rowCnt) {
		this.rowCnt = rowCnt;
	}

	/**
	 * setGroupTreeIDX
	 * 
	 * @param idx
	 *            int
	 */
	public void setGroupTreeIDX(int idx) {
		groupTreeIdx = idx;
	}

	/**
	 * getGroupTreeIDX
	 * 
	 * @return int
	 */
	public int getGroupTreeIDX() {
		return groupTreeIdx;
	}

	/**
	 * isHorizontal
	 * 
	 * @return boolean
	 */
	public boolean isHorizontal() {
		return horizontal;
	}

	/**
	 * setHorizontal
	 * 
	 * @param horizontal
	 *            boolean
	 */
	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	/**
	 * getStream
	 * 
	 * @return DSDataStreamable
	 */
	public DSDataStreamable getStream() {
		return stream;
	}

	/**
	 * setStream
	 * 
	 * @param stream
	 *            DSDataStreamable
	 */
	public void setStream(DSDataStreamable stream) {
		this.stream = stream;
	}

	/**
	 * getTotalBlockNum
	 * 
	 * @return int
	 */
	public int getTotalBlockNum() {
		return totalBlockNum;
	}

	/**
	 * setTotalBlockNum
	 * 
	 * @param totalBlockNum
	 *            int
	 */
	public void setTotalBlockNum(int totalBlockNum) {
		this.totalBlockNum = totalBlockNum;
	}

	/**
	 * copyObject
	 * 
	 * @return Object
	 */
	public Object copyObject() {
		return dup(new DSTableObject());
	}

	public DSTableObject dup(DSTableObject table) {
		super.dup(table);
		// The data stream is shared with the copy, not duplicated.
		table.setStream(getStream());
		table.setColCnt(getColCnt());
		table.setRowCnt(getRowCnt());
		table.setHorizontal(isHorizontal());
		table.setGroupTreeIDX(getGroupTreeIDX());
		table.setTotalBlockNum(getTotalBlockNum());

		table.hasParameterKey = this.hasParameterKey;
		// This recomputes hasParameterKey from the key, so the copy's flag follows the key's
		// value.
		table.setParameterKey(this.getParameterKey());
		table.setInlinePanel(this.hasInlinePanel());
		table.setBeginRecIdx(this.getBeginRecIdx());
		table.setIsFirstTable(this.getIsFirstTable());
		table.setRoundingMode(getRoundingMode());
		return table;
	}

	/**
	 * @param parameterKey
	 *            The parameterKey to set.
	 */
	public void setParameterKey(int parameterKey) {
		hasParameterKey = parameterKey != NoPara;
		this.parameterKey = parameterKey;
	}

	/**
	 * @return Returns the parameterKey.
	 */
	public int getParameterKey() {
		return parameterKey;
	}

	public JRecord getCalculateRecord(DSTableRow row) {
		int idx = row.getRecordIndex();
		return stream.getCalculateRecord(idx);
	}

	public void setInlinePanel(boolean inlinePanel) {
		this.inlinePanel = inlinePanel;
	}

	public boolean hasInlinePanel() {
		return inlinePanel;
	}

	public int getBeginRecIdx() {
		return beginRecIdx;
	}

	public void setBeginRecIdx(int recIdx) {
		beginRecIdx = recIdx;
	}

	/**
	 * @param isFirstTable
	 *            The isFirstTable to set.
	 */
	public void setIsFirstTable(boolean isFirstTable) {
		this.isFirstTable = isFirstTable;
	}

	/**
	 * @return Returns the isFirstTable.
	 */
	public boolean getIsFirstTable() {
		return isFirstTable;
	}

	public int getRoundingMode() {
		return roundingMode;
	}

	public void setRoundingMode(int mode) {
		roundingMode = mode;
	}

}
