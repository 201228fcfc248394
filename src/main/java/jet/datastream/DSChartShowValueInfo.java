/*
 * Holds the conditional colouring settings of the values a chart shows and moves them through a
 * binary data stream. writeDS and readDS handle the fields in one fixed order, and propLength
 * gives the byte count that writeDS produces. Any field added to one of these three has to be
 * added to the other two at the same place. copyObject gives an independent set of expressions,
 * ranges and index lists, while otherNodeP and the ChartShowValueInfo stay shared.
 * getAppletProperties turns a subset of the settings into a map for the applet.
 */
package jet.datastream;

import chart.ChartShowValueInfo;
import chart.properties.ChartLineProperties;
import chart.properties.ChartNodeProperties;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jet.JRStopEngineException;

/**
 * The conditional colouring of the values a chart shows: which values (showValueInfo), how the
 * graph and its lines are filled (fill types 1, 4 and 5 by expression, 2 by range, 0 none), the
 * colours of what no condition matches, and the type of the value column. conditionIndexList
 * holds, for each shown value, the index of the expression it matched.
 */
public class DSChartShowValueInfo {

	/**
	 * Stays null until readDS builds it. writeDS, propLength and getAppletProperties all
	 * dereference it, so readDS has to come first.
	 */
	private ChartShowValueInfo showValueInfo;
	private int fillType;
	private int lineFillType;
	private int sqlType;
	private int precision;
	private int scale;
	private boolean customLabel;
	private boolean usePercent;
	/**
	 * These three strings start empty. writeString also writes a null as "", so after a round trip
	 * a null comes back as "".
	 */
	private String otherColor = "";
	private String otherAreaColor = "";
	private String customizedOtherLabel = "";
	private ChartLineProperties otherLineProperties = new ChartLineProperties();
	private List fillColorByExpressions = new ArrayList();
	private List lineFillColorByExpressions = new ArrayList();
	private List fillColorByRange = new ArrayList();
	/**
	 * Entries must be Number instances because writeInts casts each one. After readDS they are
	 * Integer objects.
	 */
	public List conditionIndexList = new ArrayList();
	public List lineConditionIndexList = new ArrayList();
	public ChartNodeProperties otherNodeP = new ChartNodeProperties();
	/**
	 * Transient and never written by writeDS. copyObject does not carry it over either, so a copy
	 * starts with null here.
	 */
	private transient List showValueDataUsedInfo;

	public ChartShowValueInfo getShowValueInfo() {
		return showValueInfo;
	}

	public int getFillType() {
		return fillType;
	}

	public int getLineFillType() {
		return lineFillType;
	}

	public int getSqlType() {
		return sqlType;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public boolean getIsCustomLabel() {
		return customLabel;
	}

	public boolean getIsUsePercent() {
		return usePercent;
	}

	public String getOtherColor() {
		return otherColor;
	}

	public String getOtherAreaColor() {
		return otherAreaColor;
	}

	public String getCustomizedOtherLabel() {
		return customizedOtherLabel;
	}

	public ChartLineProperties getOtherLineProperties() {
		return otherLineProperties;
	}

	public List getShowValueFillColorByExpressions() {
		return fillColorByExpressions;
	}

	public List getShowValueLineFillColorByExpressions() {
		return lineFillColorByExpressions;
	}

	public List getShowValueFillColorByRange() {
		return fillColorByRange;
	}

	public List getShowValueDataUsedInfo() {
		return showValueDataUsedInfo;
	}

	public void setShowValueDataUsedInfo(List info) {
		showValueDataUsedInfo = info;
	}

	/**
	 * true when the graph or its lines are coloured by a condition
	 */
	public boolean isConditional() {
		// Example: fillType 0 with lineFillType 2 gives true, because only the lines are coloured
		// by a condition.
		return fillType != 0 || lineFillType != 0;
	}

	private static void writeString(DataOutput out, String s) throws IOException {
		// The null substitution keeps writeUTF from failing on a missing string.
		out.writeUTF(s == null ? "" : s);
	}

	private static int stringLength(String s) {
		// Counts the 2-byte length prefix that writeUTF adds in front of the encoded bytes. For
		// example, "red" takes 2 + 3 = 5 bytes.
		return 2 + JRObjectResult.UTFLength(s == null ? "" : s);
	}

	private static void writeInts(DataOutput out, List l) throws IOException {
		// Writes the count first and then each value as a 4-byte int. For example, [3, 7] becomes
		// 12 bytes.
		out.writeInt(l.size());
		for (int i = 0; i < l.size(); i++)
			out.writeInt(((Number) l.get(i)).intValue());
	}

	private static List readInts(DataInput in) throws IOException {
		// A negative count makes the ArrayList constructor throw IllegalArgumentException. A count
		// of zero gives an empty list.
		int n = in.readInt();
		List l = new ArrayList(n);
		for (int i = 0; i < n; i++)
			l.add(Integer.valueOf(in.readInt()));
		return l;
	}

	/**
	 * The shown values, the fill and column types, the flags, the other colours and line, then
	 * the expressions, line expressions, ranges and the two condition index lists, each with a
	 * count first.
	 */
	protected void writeDS(DataOutput out) throws IOException {
		// These three ints become the first three arguments to the ChartShowValueInfo constructor
		// in readDS, so their order has to match.
		out.writeInt(showValueInfo.getValueType());
		out.writeInt(showValueInfo.getChartType());
		out.writeInt(showValueInfo.getAixsType());
		writeString(out, showValueInfo.getDataFormat());
		writeString(out, showValueInfo.getDisplay());
		out.writeInt(fillType);
		out.writeInt(lineFillType);
		out.writeInt(sqlType);
		out.writeInt(precision);
		out.writeInt(scale);
		out.writeBoolean(customLabel);
		out.writeBoolean(usePercent);
		writeString(out, otherColor);
		writeString(out, otherAreaColor);
		writeString(out, customizedOtherLabel);
		writeString(out, otherLineProperties.getLineStringColor());
		out.writeInt(otherLineProperties.getLineStyle());
		out.writeFloat(otherLineProperties.getThickness());
		out.writeInt(fillColorByExpressions.size());
		for (int i = 0; i < fillColorByExpressions.size(); i++)
			((DSChartShowValueFillColorByExpression) fillColorByExpressions.get(i)).writeDS(out);
		out.writeInt(lineFillColorByExpressions.size());
		for (int i = 0; i < lineFillColorByExpressions.size(); i++)
			((DSChartShowValueFillColorByExpression) lineFillColorByExpressions.get(i)).writeDS(out);
		out.writeInt(fillColorByRange.size());
		for (int i = 0; i < fillColorByRange.size(); i++)
			((DSChartShowValueFillColorByRange) fillColorByRange.get(i)).writeDS(out);
		writeInts(out, conditionIndexList);
		writeInts(out, lineConditionIndexList);
	}

	protected void readDS(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		int valueType = in.readInt();
		int chartType = in.readInt();
		int axisType = in.readInt();
		String format = in.readUTF();
		// The format is read into a local variable first. Java evaluates arguments left to right,
		// so the display string is the next readUTF after the format.
		showValueInfo = new ChartShowValueInfo(valueType, chartType, axisType, format, in.readUTF());
		fillType = in.readInt();
		lineFillType = in.readInt();
		sqlType = in.readInt();
		precision = in.readInt();
		scale = in.readInt();
		customLabel = in.readBoolean();
		usePercent = in.readBoolean();
		otherColor = in.readUTF();
		otherAreaColor = in.readUTF();
		customizedOtherLabel = in.readUTF();
		// The line properties are set on the existing object rather than replaced.
		otherLineProperties.setLineStringColor(in.readUTF());
		otherLineProperties.setLineStyle(in.readInt());
		otherLineProperties.setThickness(in.readFloat());
		// Both expression lists are replaced, not appended to, so anything they held before readDS
		// is dropped. The fill expressions come before the line expressions, in the same order
		// writeDS uses.
		fillColorByExpressions = readExpressions(in, ds);
		lineFillColorByExpressions = readExpressions(in, ds);
		int n = in.readInt();
		fillColorByRange = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			DSChartShowValueFillColorByRange range = new DSChartShowValueFillColorByRange();
			range.readDS(in, ds);
			fillColorByRange.add(range);
		}
		conditionIndexList = readInts(in);
		lineConditionIndexList = readInts(in);
	}

	private static List readExpressions(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		int n = in.readInt();
		List l = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			DSChartShowValueFillColorByExpression e = new DSChartShowValueFillColorByExpression();
			e.readDS(in, ds);
			l.add(e);
		}
		return l;
	}

	protected int propLength() {
		// The three ints (value, chart and axis type) take 12 bytes, and the format and display
		// strings follow.
		int len = 3 * 4 + stringLength(showValueInfo.getDataFormat()) + stringLength(showValueInfo.getDisplay());
		// Covers fillType, lineFillType, sqlType, precision and scale at 4 bytes each, plus the
		// two booleans at 1 byte each, for 22 bytes.
		len += 5 * 4 + 2;
		len += stringLength(otherColor) + stringLength(otherAreaColor) + stringLength(customizedOtherLabel);
		// Adds the colour string, then 4 bytes for the int line style and 4 bytes for the float
		// thickness.
		len += stringLength(otherLineProperties.getLineStringColor()) + 4 + 4;
		// This is the count written before the fill expressions. Each of the three lists has its
		// own 4-byte count.
		len += 4;
		for (int i = 0; i < fillColorByExpressions.size(); i++)
			len += ((DSChartShowValueFillColorByExpression) fillColorByExpressions.get(i)).propLength();
		len += 4;
		for (int i = 0; i < lineFillColorByExpressions.size(); i++)
			len += ((DSChartShowValueFillColorByExpression) lineFillColorByExpressions.get(i)).propLength();
		len += 4;
		for (int i = 0; i < fillColorByRange.size(); i++)
			len += ((DSChartShowValueFillColorByRange) fillColorByRange.get(i)).propLength();
		// Two counts plus 4 bytes per entry. For example, lists of 2 and 0 entries give 4 + 8 + 4
		// + 0 = 16 bytes.
		len += 4 + conditionIndexList.size() * 4 + 4 + lineConditionIndexList.size() * 4;
		return len;
	}

	/**
	 * A copy with copies of the expressions and ranges; the data-used lists are not carried over.
	 */
	public Object copyObject() {
		DSChartShowValueInfo c = new DSChartShowValueInfo();
		// The same ChartShowValueInfo instance is shared with the copy.
		c.showValueInfo = showValueInfo;
		c.fillType = fillType;
		c.lineFillType = lineFillType;
		c.sqlType = sqlType;
		c.precision = precision;
		c.scale = scale;
		c.customLabel = customLabel;
		c.usePercent = usePercent;
		c.otherColor = otherColor;
		c.otherAreaColor = otherAreaColor;
		c.customizedOtherLabel = customizedOtherLabel;
		// Cloned so that readDS or setters on one object's line properties do not change the
		// other's.
		c.otherLineProperties = (ChartLineProperties) otherLineProperties.clone();
		for (int i = 0; i < fillColorByExpressions.size(); i++)
			c.fillColorByExpressions.add(((DSChartShowValueFillColorByExpression) fillColorByExpressions.get(i)).copyObject());
		for (int i = 0; i < lineFillColorByExpressions.size(); i++)
			c.lineFillColorByExpressions.add(((DSChartShowValueFillColorByExpression) lineFillColorByExpressions.get(i)).copyObject());
		for (int i = 0; i < fillColorByRange.size(); i++)
			c.fillColorByRange.add(((DSChartShowValueFillColorByRange) fillColorByRange.get(i)).copyObject());
		// The copy gets new lists holding the same Integer elements, so adding to or removing from
		// one list leaves the other unchanged.
		c.conditionIndexList = new ArrayList(conditionIndexList);
		c.lineConditionIndexList = new ArrayList(lineConditionIndexList);
		// The node properties are shared, not cloned.
		c.otherNodeP = otherNodeP;
		return c;
	}

	public HashMap getAppletProperties() {
		// The map carries only the fill-by-expression entries, under "Expressions". Line
		// expressions, ranges and the condition index lists are left out.
		HashMap props = new HashMap();
		props.put("ValueType", Integer.valueOf(showValueInfo.getValueType()));
		props.put("ChartType", Integer.valueOf(showValueInfo.getChartType()));
		// The "AxisType" key takes its value from getAixsType.
		props.put("AxisType", Integer.valueOf(showValueInfo.getAixsType()));
		props.put("FillType", Integer.valueOf(fillType));
		props.put("LineFillType", Integer.valueOf(lineFillType));
		props.put("OtherColor", otherColor);
		props.put("OtherAreaColor", otherAreaColor);
		props.put("CustomizedOtherLabel", customizedOtherLabel);
		ArrayList exps = new ArrayList();
		for (int i = 0; i < fillColorByExpressions.size(); i++)
			exps.add(((DSChartShowValueFillColorByExpression) fillColorByExpressions.get(i)).getAppletProperties());
		props.put("Expressions", exps);
		return props;
	}
}
