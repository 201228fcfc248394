/*
 * Converts report-component property values between their stored codes and display names, using
 * the enumPropNames table, whose rows hold a property name, an enumeration type name and a names
 * array. findEnumerationIndex picks a row by property or type name and, for "Type" and
 * "BorderStyle", moves to a later row depending on componentType. getEnumerationValue turns a
 * stored value into a name, getInterValue turns a name back into a stored value, and
 * getEnumerationNames and getEnumerationType read a row's other columns. Most properties use the
 * array index as the code, while chart types, legend anchors, value label positions, label
 * locations, ReadOnly and font styles use explicit mappings that the two conversion methods
 * mirror. getGeneralType and getParticularType turn componentType flags and DSTemplatible
 * constants into names, and checkProperties copies a property table without two keys.
 */
package jet.export.xml;

import chart.data.ChartTypeInfo;
import chart.data.ChartTypeInfoVersion2;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.util.Hashtable;

import jet.datastream.DSTemplatible;
import jet.log.JRLogger;
import jet.naming.EnumerationConstant;

/**
 * Every member is static and there is no instance state. The lookup tables are built once, during
 * class initialization, and every caller shares them.
 */
public class PropertyValue {

	/**
	 * Returns the name to show for propValue of property propName on a component of type
	 * componentType, or null when no name applies. The special property names are tested in a
	 * fixed order before the generic index lookup in the final else. A new special case must go
	 * before that else, and it needs a matching inverse branch in getInterValue, or names will not
	 * convert back to the same codes.
	 */
	static String getEnumerationValue(int componentType, String propName, Object propValue) {
		String ret = null;
		// A propValue that is not an Integer, including null, leaves value at 0. Every branch
		// except the LabelLocation string branch then treats it as code 0, so the generic branch
		// returns the array's first entry.
		int value = 0;
		if (propValue instanceof Integer)
			value = ((Integer)propValue).intValue();
		// Flag 0 matches on the property-name column. componentType only matters for the rows that
		// share the names "Type" and "BorderStyle", where it chooses which of the adjacent rows is
		// used.
		int id = findEnumerationIndex(propName, componentType, 0);
		if (id > -1) {
			// name is read only by the null check, the generic branch and the failure log. The
			// special branches index their own arrays, but each of those is the same array its
			// table row holds, so the names agree.
			String[] name = (String[])enumPropNames[id][2];
			// A row whose names array is null gives null without any log entry.
			if (name != null) {
				// LabelLocation is stored as a direction string rather than a number. "North",
				// "South" and "West" map to entries 0, 1 and 2 of SELECTTYPE_STR_NAMES, and any
				// other string gives null. An Integer LabelLocation fails the instanceof test and
				// falls through to the generic index lookup at the end.
				if (propValue instanceof String && propName.equals("LabelLocation")) {
					if (((String)propValue).equals("North")) {
						// Entry 0 pairs with "North" here, and getInterValue turns index 0 back
						// into "North". The three pairs must be kept identical in both methods.
						ret = SELECTTYPE_STR_NAMES[0];
					} else if (((String)propValue).equals("South")) {
						ret = SELECTTYPE_STR_NAMES[1];
					} else if (((String)propValue).equals("West")) {
						ret = SELECTTYPE_STR_NAMES[2];
					}
				} else if (propName.equals("Type") && componentType > 0 && (componentType & 0x40) == 64) {
					// The first matching code wins. A code found in no compared cell leaves ret
					// null, and no log entry is written for it.
					if (value == ChartTypeInfoVersion2.BUILTINTYPES[0][0]){
						ret = SCALING_MODE_STRNAME[0];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[0][1]) {
						ret = SCALING_MODE_STRNAME[1];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[0][2]) {
						ret = SCALING_MODE_STRNAME[2];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[0][3]) {
						ret = SCALING_MODE_STRNAME[3];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[0][4]) {
						ret = SCALING_MODE_STRNAME[4];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[0][5]) {
						ret = SCALING_MODE_STRNAME[5];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[0][6]) {
						ret = SCALING_MODE_STRNAME[6];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[1][0]) {
						ret = SCALING_MODE_STRNAME[7];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[1][1]) {
						ret = SCALING_MODE_STRNAME[8];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[1][2]) {
						ret = SCALING_MODE_STRNAME[9];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[1][3]) {
						ret = SCALING_MODE_STRNAME[10];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[1][4]) {
						ret = SCALING_MODE_STRNAME[11];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[1][5]) {
						ret = SCALING_MODE_STRNAME[12];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[1][6]) {
						ret = SCALING_MODE_STRNAME[13];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[2][0]) {
						ret = SCALING_MODE_STRNAME[14];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[2][1]) {
						ret = SCALING_MODE_STRNAME[15];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[2][2]) {
						ret = SCALING_MODE_STRNAME[16];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[2][3]) {
						ret = SCALING_MODE_STRNAME[17];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[3][0]) {
						ret = SCALING_MODE_STRNAME[18];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[3][1]) {
						ret = SCALING_MODE_STRNAME[19];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[3][2]) {
						ret = SCALING_MODE_STRNAME[20];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[3][3]) {
						ret = SCALING_MODE_STRNAME[21];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[3][4]) {
						ret = SCALING_MODE_STRNAME[22];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[3][5]) {
						ret = SCALING_MODE_STRNAME[23];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[4][0]) {
						ret = SCALING_MODE_STRNAME[24];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[4][1]) {
						ret = SCALING_MODE_STRNAME[25];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[5][0]) {
						ret = SCALING_MODE_STRNAME[26];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[5][1]) {
						ret = SCALING_MODE_STRNAME[27];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[5][2]) {
						ret = SCALING_MODE_STRNAME[28];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[5][3]) {
						ret = SCALING_MODE_STRNAME[29];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[5][4]) {
						ret = SCALING_MODE_STRNAME[30];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[5][5]) {
						ret = SCALING_MODE_STRNAME[31];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[6][0]) {
						ret = SCALING_MODE_STRNAME[32];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[7][0]) {
						ret = SCALING_MODE_STRNAME[33];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[7][1]) {
						ret = SCALING_MODE_STRNAME[34];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[7][2]) {
						ret = SCALING_MODE_STRNAME[35];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[8][0]) {
						ret = SCALING_MODE_STRNAME[36];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[8][1]) {
						ret = SCALING_MODE_STRNAME[37];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[9][0]) {
						ret = SCALING_MODE_STRNAME[38];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[10][0]) {
						ret = SCALING_MODE_STRNAME[39];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[10][1]) {
						ret = SCALING_MODE_STRNAME[40];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[10][2]) {
						ret = SCALING_MODE_STRNAME[41];
					} else if (value == ChartTypeInfoVersion2.BUILTINTYPES[11][0]) {
						ret = SCALING_MODE_STRNAME[42];
					}
				} else if (propName.equals("PrimaryType") && componentType > 0 && (componentType & 0x40) == 64) {
					if (value == ChartTypeInfo.BUILTINTYPES[0][0]){
						ret = POPUP_WINDOW[0];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][1]) {
						ret = POPUP_WINDOW[1];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][2]) {
						ret = POPUP_WINDOW[2];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][3]) {
						ret = POPUP_WINDOW[3];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][4]) {
						ret = POPUP_WINDOW[4];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][5]) {
						ret = POPUP_WINDOW[5];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][6]) {
						ret = POPUP_WINDOW[6];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][0]) {
						ret = POPUP_WINDOW[7];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][1]) {
						ret = POPUP_WINDOW[8];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][2]) {
						ret = POPUP_WINDOW[9];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][3]) {
						ret = POPUP_WINDOW[10];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][4]) {
						ret = POPUP_WINDOW[11];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][5]) {
						ret = POPUP_WINDOW[12];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][6]) {
						ret = POPUP_WINDOW[13];
					} else if (value == ChartTypeInfo.BUILTINTYPES[2][0]) {
						ret = POPUP_WINDOW[14];
					} else if (value == ChartTypeInfo.BUILTINTYPES[2][1]) {
						ret = POPUP_WINDOW[15];
					} else if (value == ChartTypeInfo.BUILTINTYPES[2][2]) {
						ret = POPUP_WINDOW[16];
					} else if (value == ChartTypeInfo.BUILTINTYPES[2][3]) {
						ret = POPUP_WINDOW[17];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][0]) {
						ret = POPUP_WINDOW[18];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][1]) {
						ret = POPUP_WINDOW[19];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][2]) {
						ret = POPUP_WINDOW[20];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][3]) {
						ret = POPUP_WINDOW[21];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][4]) {
						ret = POPUP_WINDOW[22];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][5]) {
						ret = POPUP_WINDOW[23];
					} else if (value == ChartTypeInfo.BUILTINTYPES[4][0]) {
						ret = POPUP_WINDOW[24];
					} else if (value == ChartTypeInfo.BUILTINTYPES[4][1]) {
						ret = POPUP_WINDOW[25];
					} else if (value == ChartTypeInfo.BUILTINTYPES[5][0]) {
						ret = POPUP_WINDOW[26];
					} else if (value == ChartTypeInfo.BUILTINTYPES[6][0]) {
						ret = POPUP_WINDOW[27];
					} else if (value == ChartTypeInfo.BUILTINTYPES[6][1]) {
						ret = POPUP_WINDOW[28];
					} else if (value == ChartTypeInfo.BUILTINTYPES[6][2]) {
						ret = POPUP_WINDOW[29];
					} else if (value == ChartTypeInfo.BUILTINTYPES[7][0]) {
						ret = POPUP_WINDOW[30];
					} else if (value == ChartTypeInfo.BUILTINTYPES[8][0]) {
						ret = POPUP_WINDOW[31];
					} else if (value == ChartTypeInfo.BUILTINTYPES[8][1]) {
						ret = POPUP_WINDOW[32];
					} else if (value == ChartTypeInfo.BUILTINTYPES[8][2]) {
						ret = POPUP_WINDOW[33];
					} else if (value == ChartTypeInfo.BUILTINTYPES[9][0]) {
						ret = POPUP_WINDOW[34];
					} else if (value == ChartTypeInfo.BUILTINTYPES[10][0]) {
						ret = POPUP_WINDOW[35];
					} else if (value == ChartTypeInfo.BUILTINTYPES[10][1]) {
						ret = POPUP_WINDOW[36];
					} else if (value == ChartTypeInfo.BUILTINTYPES[10][2]) {
						ret = POPUP_WINDOW[37];
					} 
				} else if (propName.equals("SecondType") && componentType > 0 && (componentType & 0x40) == 64) {
					if (value == ChartTypeInfo.BUILTINTYPES[0][0]){
						ret = SEDU[0];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][1]) {
						ret = SEDU[1];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][2]) {
						ret = SEDU[2];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][3]) {
						ret = SEDU[3];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][4]) {
						ret = SEDU[4];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][5]) {
						ret = SEDU[5];
					} else if (value == ChartTypeInfo.BUILTINTYPES[0][6]) {
						ret = SEDU[6];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][0]) {
						ret = SEDU[7];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][1]) {
						ret = SEDU[8];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][2]) {
						ret = SEDU[9];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][3]) {
						ret = SEDU[10];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][4]) {
						ret = SEDU[11];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][5]) {
						ret = SEDU[12];
					} else if (value == ChartTypeInfo.BUILTINTYPES[1][6]) {
						ret = SEDU[13];
					} else if (value == ChartTypeInfo.BUILTINTYPES[2][0]) {
						ret = SEDU[14];
					} else if (value == ChartTypeInfo.BUILTINTYPES[2][1]) {
						ret = SEDU[15];
					} else if (value == ChartTypeInfo.BUILTINTYPES[2][2]) {
						ret = SEDU[16];
					} else if (value == ChartTypeInfo.BUILTINTYPES[2][3]) {
						ret = SEDU[17];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][0]) {
						ret = SEDU[18];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][1]) {
						ret = SEDU[19];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][2]) {
						ret = SEDU[20];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][3]) {
						ret = SEDU[21];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][4]) {
						ret = SEDU[22];
					} else if (value == ChartTypeInfo.BUILTINTYPES[3][5]) {
						ret = SEDU[23];
					}
				} else if (propName.equals("valuelabelposition") && componentType > 0 && (componentType & 0x48) == 72) {
					// The codes are sparse, not indexes. Codes -1 and 0 give the first two
					// FLOW_FLOAT entries in swapped order, 16 to 19 give entries 2 to 5, 32 to 37
					// give 6 to 11, and 48 to 50 give 12 to 14. Example: 33 gives FLOW_FLOAT[7],
					// "Line_TopLeft". Any other code gives null without a log entry.
					switch (value) {
						case -1:
						   ret = FLOW_FLOAT[1];
						   break;
						case 0:
						   ret = FLOW_FLOAT[0];
						   break;
						case 16:
						   ret = FLOW_FLOAT[2];
						   break;
						case 17:
						   ret = FLOW_FLOAT[3];
						   break;
						case 18:
						   ret = FLOW_FLOAT[4];
						   break;
						case 19:
						   ret = FLOW_FLOAT[5];
						   break;
						case 32:
						   ret = FLOW_FLOAT[6];
						   break;
						case 33:
						   ret = FLOW_FLOAT[7];
						   break;
						case 34:
						   ret = FLOW_FLOAT[8];
						   break;
						case 35:
						   ret = FLOW_FLOAT[9];
						   break;
						case 36:
						   ret = FLOW_FLOAT[10];
						   break;
						case 37:
						   ret = FLOW_FLOAT[11];
						   break;
						case 48:
						   ret = FLOW_FLOAT[12];
						   break;
						case 49:
						   ret = FLOW_FLOAT[13];
						   break;
						case 50:
						   ret = FLOW_FLOAT[14];
						   break;
						default:		   
						   break;
						}
				} else if (propName.equals("legendAnchor")) {
					switch (value) {
						case 16:
						  ret = TEXTURESTYLE_STR_NAMES[1];
						  break;
						case 17:
						  ret = TEXTURESTYLE_STR_NAMES[0];
						  break;
						case 18:
						  ret = TEXTURESTYLE_STR_NAMES[2];
						  break;
						case 1:
						  ret = TEXTURESTYLE_STR_NAMES[3];
						  break;
						case 2:
						  ret = TEXTURESTYLE_STR_NAMES[4];
						  break;
						case 32:
						  ret = TEXTURESTYLE_STR_NAMES[6];
						  break;
						case 33:
						  ret = TEXTURESTYLE_STR_NAMES[5];
						  break;
						case 34:
						  ret = TEXTURESTYLE_STR_NAMES[7];
						  break;
						default:
						  break;
						}
				} else if (propName.equals("ReadOnly")) {
					if (value == 0) ret = UNDERLINE_STYLE_NAME[2];
					else ret = UNDERLINE_STYLE_NAME[value];
				} else if (propName.equals("TransactionIsolation")) {
					switch (value) {
						case 0:
							ret = transactionIsolationNames[0];
							break;
						case 1:
							ret = transactionIsolationNames[1];
							break;
						case 2:
							ret = transactionIsolationNames[2];
							break;
						case 3:
							ret = transactionIsolationNames[3];
							break;
						case 4:
							ret = transactionIsolationNames[4];
							break;
						case 5:
							ret = transactionIsolationNames[5];
							break;
						default:							
							break;
						}
				} else if (propName.equals("FontStyle") ||
						   propName.equals("AxisXFontStyle") ||
						   propName.equals("AxisYFontStyle") ||
						   propName.equals("AxisZFontStyle") || 
						   propName.equals("AxisY1FontStyle") || 
						   propName.equals("AxisY2FontStyle")) {
					// The cases are the java.awt.Font style constants PLAIN 0, BOLD 1, ITALIC 2
					// and BOLD | ITALIC 3, which match the order of fontStyleNames. Any other
					// value returns null without a log entry. Other rows that use fontStyleNames,
					// such as HintFontStyle, are not listed here. They take the generic branch,
					// which gives the same names for 0 to 3.
					switch (value) {
						case Font.PLAIN:
							ret = fontStyleNames[0];
							break;
						case Font.BOLD:
							ret = fontStyleNames[1];
							break;
						case Font.ITALIC:
							ret = fontStyleNames[2];
							break;
						case Font.BOLD | Font.ITALIC:
							ret = fontStyleNames[3];
							break;
						default:							
							break;
					}
				} else {
					// Generic case, where the stored value is the array index. Example: PenStyle 2
					// gives penStyleNames[2], "Dashed". A negative value, or one at or past the
					// array length, goes to the log and returns null. That includes every value
					// for an empty array such as the one behind chkboxStyle.
					if (value > -1 && value < name.length) {
						ret = name[value];
					} else {
						if (logger.isErrorEnabled()) {
							logger.debug("GetEnumerationValue\n" + "Fail to get the enumeration value of [" + propName + "], [" + propValue + "] in " + JRLogger.ary("type:", name));
						}
					}
				}
			}
		}
		// null means no name was found: the property is not in the table, its array is null, or
		// the code has no mapping. Only the generic branch writes a log entry for this.
		return ret;
	}
	
	/**
	 * Looks up by enumeration type name in column 1, not by property name, and returns the row's
	 * array itself. That array is shared by every row that refers to it, so changing it changes
	 * all of them. The first row with the type wins: "BorderType" gives STRIKETHROUGH_NAME from
	 * the border-top-style row, and "FormTargetType" gives the LinkURLTargetFrame row's array. An
	 * unknown type gives null.
	 */
	static String[] getEnumerationNames(String propName) {
		String []names = null;
		// componentType -1 has no effect here, because findEnumerationIndex applies its row shifts
		// only with flag 0.
		int id = findEnumerationIndex(propName, -1, 1);
		if (id > -1) {
			names = (String[])enumPropNames[id][2];
		}
		return names;
	}

	/**
	 * Returns column 1, the enumeration type name, of the row findEnumerationIndex chooses.
	 * Example: "Type" gives "oldChartType" on a positive type with bit 0x40,
	 * "ProcedureParameterType" for 0, "InputType" for -2 and "AreaType" for anything else. An
	 * unknown property gives null and a log entry.
	 */
	static String getEnumerationType(int componentType, String propName) {
		String ret = null;		
		int id = findEnumerationIndex(propName, componentType, 0);
		if (id > -1) {
			// Every row in enumPropNames holds a String in column 1, so this cast holds for the
			// table as built.
			ret = (String)enumPropNames[id][1];
		}
		if (ret == null) {
			if (logger.isErrorEnabled()) {
				logger.debug("GetEnumerationType\n" + "Fail to find [" + componentType + "] value in propName: " + propName);
			}
		}
		return ret;
	}

	/**
	 * Return intervalue of prop description
	 * @param propName property description
	 * @param value property value
	 * @param componentType Object Type
	 * @return interValue the result of prop intervalue
	 */

	public static Object getInterValue(String propName, String value, int componentType) {
		// propName must resolve to a row, that is, isEnumeration must return true for it, because
		// id indexes enumPropNames directly. value must not be null, because it is the receiver of
		// equalsIgnoreCase. The row is chosen with the same componentType rules as in
		// getEnumerationValue, so the array searched is the one that method takes names from.
		int id = findEnumerationIndex(propName, componentType, 0);
		String[] name = (String[])enumPropNames[id][2];
		// -1 means no name matched, and it blocks every conversion below, leaving ret null.
		int interValue = -1;
		Object ret = null;
		// A linear, case-insensitive search whose first match wins, so "dashed" finds "Dashed".
		// Duplicate names resolve to the earlier index: "Outside" in tickMarkTypeNames gives 1,
		// never 4. An empty array skips the loop entirely.
		for (int i = 0; i < name.length; i++) {
			if (name[i] != null) {
				if (value.equalsIgnoreCase(name[i])) {
					interValue = i;
					break;
				}
			} else {
				 // A null entry cannot match. It is only logged, and the search continues with the
				 // next entry.
				 if (logger.isDebugEnabled()) {
				 	logger.debug("GetInterValue\n" + "Get null [" + componentType + "] value in propName: " + propName);
				 }
			}
		} 
		// The special branches test the same property names and componentType conditions as
		// getEnumerationValue, in the same order, so each inverse mapping pairs with the forward
		// mapping there. Most branches return an Integer. LabelLocation returns a String, and the
		// chart branches return the BUILTINTYPES cell.
		if (interValue > -1) {
			// Inverse of the LabelLocation string branch in getEnumerationValue. The index of
			// "HeadNote", "FootNote" or "LeftNote" becomes "North", "South" or "West", and this is
			// the stored form of that property.
			if (propName.equals("LabelLocation")) { //$NON-NLS-1$
				switch (interValue) {
					case 0:
						ret = "North";
						break;
					case 1:
						ret = "South";
						break;
					case 2:
						ret = "West";
						break;					
					default:
						break;
				}
			} else if (propName.equals("Type") && componentType > 0 && (componentType & 0x40) == 64) { //$NON-NLS-1$
				switch (interValue) {
					case 0:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[0][0];
						break;
					case 1:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[0][1];
						break;
					case 2:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[0][2];
						break;					
					case 3:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[0][3];
						break;
					case 4:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[0][4];
						break;
					case 5:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[0][5];
						break;
					case 6:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[0][6];
						break;					
					case 7:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[1][0];
						break;
					case 8:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[1][1];
						break;
					case 9:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[1][2];
						break;					
					case 10:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[1][3];
						break;
					case 11:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[1][4];
						break;
					case 12:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[1][5];
						break;		
					case 13:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[1][6];
						break;					
					case 14:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[2][0];
						break;
					case 15:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[2][1];
						break;
					case 16:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[2][2];
						break;					
					case 17:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[2][3];
						break;
					case 18:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[3][0];
						break;
					case 19:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[3][1];
						break;		
					case 20:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[3][2];
						break;					
					case 21:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[3][3];
						break;
					case 22:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[3][4];
						break;
					case 23:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[3][5];
						break;					
					case 24:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[4][0];
						break;	
					case 25:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[4][1];
						break;					
					case 26:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[5][0];
						break;
					case 27:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[5][1];
						break;
					case 28:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[5][2];
						break;					
					case 29:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[5][3];
						break;
					case 30:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[5][4];
						break;
					case 31:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[5][5];
						break;
					case 32:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[6][0];
						break;
					case 33:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[7][0];
						break;					
					case 34:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[7][1];
						break;
					case 35:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[7][2];
						break;
					case 36:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[8][0];
						break;
					case 37:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[8][1];
						break;					
					case 38:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[9][0];
						break;
					case 39:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[10][0];
						break;
					case 40:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[10][1];
						break;					
					case 41:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[10][2];
						break;
					case 42:
						ret = ChartTypeInfoVersion2.BUILTINTYPES[11][0];
						break;
					default:
						break;
				}
			} else if (propName.equals("PrimaryType") && componentType > 0 && (componentType & 0x40) == 64) {
				switch (interValue) {
					case 0:
						ret = ChartTypeInfo.BUILTINTYPES[0][0];
						break;
					case 1:
						ret = ChartTypeInfo.BUILTINTYPES[0][1];
						break;
					case 2:
						ret = ChartTypeInfo.BUILTINTYPES[0][2];
						break;					
					case 3:
						ret = ChartTypeInfo.BUILTINTYPES[0][3];
						break;
					case 4:
						ret = ChartTypeInfo.BUILTINTYPES[0][4];
						break;
					case 5:
						ret = ChartTypeInfo.BUILTINTYPES[0][5];
						break;
					case 6:
						ret = ChartTypeInfo.BUILTINTYPES[0][6];
						break;					
					case 7:
						ret = ChartTypeInfo.BUILTINTYPES[1][0];
						break;
					case 8:
						ret = ChartTypeInfo.BUILTINTYPES[1][1];
						break;
					case 9:
						ret = ChartTypeInfo.BUILTINTYPES[1][2];
						break;					
					case 10:
						ret = ChartTypeInfo.BUILTINTYPES[1][3];
						break;
					case 11:
						ret = ChartTypeInfo.BUILTINTYPES[1][4];
						break;
					case 12:
						ret = ChartTypeInfo.BUILTINTYPES[1][5];
						break;		
					case 13:
						ret = ChartTypeInfo.BUILTINTYPES[1][6];
						break;					
					case 14:
						ret = ChartTypeInfo.BUILTINTYPES[2][0];
						break;
					case 15:
						ret = ChartTypeInfo.BUILTINTYPES[2][1];
						break;
					case 16:
						ret = ChartTypeInfo.BUILTINTYPES[2][2];
						break;					
					case 17:
						ret = ChartTypeInfo.BUILTINTYPES[2][3];
						break;
					case 18:
						ret = ChartTypeInfo.BUILTINTYPES[3][0];
						break;
					case 19:
						ret = ChartTypeInfo.BUILTINTYPES[3][1];
						break;		
					case 20:
						ret = ChartTypeInfo.BUILTINTYPES[3][2];
						break;					
					case 21:
						ret = ChartTypeInfo.BUILTINTYPES[3][3];
						break;
					case 22:
						ret = ChartTypeInfo.BUILTINTYPES[3][4];
						break;
					case 23:
						ret = ChartTypeInfo.BUILTINTYPES[3][5];
						break;					
					case 24:
						ret = ChartTypeInfo.BUILTINTYPES[4][0];
						break;	
					case 25:
						ret = ChartTypeInfo.BUILTINTYPES[4][1];
						break;					
					case 26:
						ret = ChartTypeInfo.BUILTINTYPES[5][0];
						break;
					case 27:
						ret = ChartTypeInfo.BUILTINTYPES[6][0];
						break;
					case 28:
						ret = ChartTypeInfo.BUILTINTYPES[6][1];
						break;					
					case 29:
						ret = ChartTypeInfo.BUILTINTYPES[6][2];
						break;
					case 30:
						ret = ChartTypeInfo.BUILTINTYPES[7][0];
						break;
					case 31:
						ret = ChartTypeInfo.BUILTINTYPES[8][0];
						break;
					case 32:
						ret = ChartTypeInfo.BUILTINTYPES[8][1];
						break;
					case 33:
						ret = ChartTypeInfo.BUILTINTYPES[8][2];
						break;
					case 34:
						ret = ChartTypeInfo.BUILTINTYPES[9][0];
						break;					
					case 35:
						ret = ChartTypeInfo.BUILTINTYPES[10][0];
						break;
					case 36:
						ret = ChartTypeInfo.BUILTINTYPES[10][1];
						break;
					case 37:
						ret = ChartTypeInfo.BUILTINTYPES[10][2];
						break;
					default:
						break;
				}
			} else if (propName.equals("SecondType") && componentType > 0 && (componentType & 0x40) == 64) {
				switch (interValue) {
					case 0:
						ret = ChartTypeInfo.BUILTINTYPES[0][0];
						break;
					case 1:
						ret = ChartTypeInfo.BUILTINTYPES[0][1];
						break;
					case 2:
						ret = ChartTypeInfo.BUILTINTYPES[0][2];
						break;					
					case 3:
						ret = ChartTypeInfo.BUILTINTYPES[0][3];
						break;
					case 4:
						ret = ChartTypeInfo.BUILTINTYPES[0][4];
						break;
					case 5:
						ret = ChartTypeInfo.BUILTINTYPES[0][5];
						break;
					case 6:
						ret = ChartTypeInfo.BUILTINTYPES[0][6];
						break;					
					case 7:
						ret = ChartTypeInfo.BUILTINTYPES[1][0];
						break;
					case 8:
						ret = ChartTypeInfo.BUILTINTYPES[1][1];
						break;
					case 9:
						ret = ChartTypeInfo.BUILTINTYPES[1][2];
						break;					
					case 10:
						ret = ChartTypeInfo.BUILTINTYPES[1][3];
						break;
					case 11:
						ret = ChartTypeInfo.BUILTINTYPES[1][4];
						break;
					case 12:
						ret = ChartTypeInfo.BUILTINTYPES[1][5];
						break;		
					case 13:
						ret = ChartTypeInfo.BUILTINTYPES[1][6];
						break;					
					case 14:
						ret = ChartTypeInfo.BUILTINTYPES[2][0];
						break;
					case 15:
						ret = ChartTypeInfo.BUILTINTYPES[2][1];
						break;
					case 16:
						ret = ChartTypeInfo.BUILTINTYPES[2][2];
						break;					
					case 17:
						ret = ChartTypeInfo.BUILTINTYPES[2][3];
						break;
					case 18:
						ret = ChartTypeInfo.BUILTINTYPES[3][0];
						break;
					case 19:
						ret = ChartTypeInfo.BUILTINTYPES[3][1];
						break;		
					case 20:
						ret = ChartTypeInfo.BUILTINTYPES[3][2];
						break;					
					case 21:
						ret = ChartTypeInfo.BUILTINTYPES[3][3];
						break;
					case 22:
						ret = ChartTypeInfo.BUILTINTYPES[3][4];
						break;
					case 23:
						ret = ChartTypeInfo.BUILTINTYPES[3][5];
						break;										
					default:
						break;
				}			
			} else if (propName.equals("legendAnchor")) {
				switch (interValue) {
					case 0:
						ret = new Integer(17); 
						break;
					case 1:
						ret = new Integer(16);
						break;
					case 2:
						ret = new Integer(18);
						break;					
					case 3:
						ret = new Integer(1);
						break;
					case 4:
						ret = new Integer(2);
						break;
					case 5:
						ret = new Integer(33);
						break;
					case 6:
						ret = new Integer(32);
						break;					
					case 7:
						ret = new Integer(34);
						break;
					default:
						break;
				}
			} else if (propName.equals("ReadOnly")) {//$NON-NLS-1$
				// Index 2, "Read Write", is stored as 0. "Default" at index 0 is also stored as 0,
				// and "Read Only" gives 1.
				if (interValue == 2) ret = new Integer(0);
				else ret = new Integer(interValue);
			} else if (propName.equals("TransactionIsolation")) {//$NON-NLS-1$
				// Index and stored code are the same for all six names, so "Serializable" gives 5.
				switch (interValue) {		
					case 0:
						ret = new Integer(0);
						break;
					case 1:
						ret = new Integer(1);
						break;
					case 2:
						ret = new Integer(2);
						break;					
					case 3:
						ret = new Integer(3);
						break;
					case 4:
						ret = new Integer(4);
						break;
					case 5:
						ret = new Integer(5);
						break;
					default:
						break;
				}
			} else if (propName.equals("FontStyle") ||
				   propName.equals("AxisXFontStyle") ||
				   propName.equals("AxisYFontStyle") ||
				   propName.equals("AxisZFontStyle") ||
				   propName.equals("AxisY1FontStyle") ||
				   propName.equals("AxisY2FontStyle")) {
				// Returns the java.awt.Font style constant for the name's index. Example: "Bold
				// Italic" at index 3 gives BOLD | ITALIC, which is 3.
				switch (interValue) {		
					case 0:
						ret = new Integer(Font.PLAIN);
						break;
					case 1:
						ret = new Integer(Font.BOLD);
						break;
					case 2:
						ret = new Integer(Font.ITALIC);
						break;					
					case 3:
						ret = new Integer(Font.BOLD | Font.ITALIC);
						break;
					default:
						break;
				}
			} else if (propName.equals("valuelabelposition") && componentType > 0 && (componentType & 0x48) == 72) {
				// Inverse of the valuelabelposition codes in getEnumerationValue, in FLOW_FLOAT order.
				int[] codes = {0, -1, 16, 17, 18, 19, 32, 33, 34, 35, 36, 37, 48, 49, 50};
				// codes has one entry per FLOW_FLOAT name, 15 in all, so every matched index is in
				// bounds. Example: "Pie_Sticker" is index 12 and gives 48.
				if (interValue < codes.length) ret = new Integer(codes[interValue]);
			} else {
				// Generic inverse, where the matched index is itself the stored value. Example:
				// "Password" on a componentType -2 "Type" reads the InputType row and gives 1.
				if (interValue > -1 && interValue < name.length) {
					ret = new Integer(interValue);
				}
			}			
		} 
		// Reached with ret null when the name matched nothing in the searched array. The log lists
		// that array.
		if (ret == null) {
			if (logger.isErrorEnabled()) {
				logger.debug("Get Enumeration Internal Value\n" + "Fail to get the enumeration value of [" + propName + "] : [" + value + "] in " + JRLogger.ary("type:", name));
			}
		}	
		return ret;	
	}
	
	// Chart components take the entry right after the first match; a "Type" of
	// component type 0 or -2 takes the second or third following entry.
	private static int findEnumerationIndex(String propName, int componentType, int flag) {
		// -1 means no row matched, and callers test for it.
		int ret = -1;
		for (int i = 0; i < enumPropNames.length; i++) {
			// flag picks the column compared: 0 for property names, 1 for enumeration type names.
			// Case is ignored, so "type" finds the first "Type" row, and "PatternType" finds the
			// RankPatternType row by property but the PatternStyle row by type.
			if (((String)enumPropNames[i][flag]).equalsIgnoreCase(propName)) {
				// The offsets apply only with flag 0, so type-name lookups always return the
				// matched row. A chart "BorderStyle" moves to the next row, "CharBorderType" with
				// PATTERN_FILL_STR_NAMES, instead of STRIKETHROUGH_NAME. The offsets rely on the
				// four "Type" rows staying adjacent in the order AreaType, oldChartType,
				// ProcedureParameterType, InputType, and on the two BorderStyle rows staying
				// together.
				if (flag == 0 && (propName.equalsIgnoreCase("Type") || propName.equalsIgnoreCase("BorderStyle")) && componentType > 0 && (componentType & 0x40) == 64) {
					ret = i + 1;
				} else if (flag == 0 && componentType == 0 && propName.equalsIgnoreCase("Type")) {
					ret = i + 2;
				} else if (flag == 0 && componentType == -2 && propName.equalsIgnoreCase("Type")) {
					ret = i + 3;
				} else {
					ret = i;
				}
				// The first match ends the search, so a later row with the same name is reachable
				// only through the offsets above.
				break;
			}
		}
		return ret;		
	}
	
	public static boolean isEnumeration(String propName) {
		// componentType -1 triggers no row shift, so this only asks whether some row carries
		// propName in column 0, ignoring case.
		return findEnumerationIndex(propName, -1, 0) > -1;
	}
	
	static boolean isJava11() {
		return System.getProperty("java.version").startsWith("1.1");
	}
	
	static String getGeneralType(int componentType) {
		// Bits are tested in a fixed priority: 0x10, 0x40 and 0x80 first, then 0x100, 0x200 and
		// 0x20, which defer to getParticularType, then bit 1. Example: 0x50 has both 0x10 and 0x40
		// and yields "SHAPE". 0x41 yields "CHART", because 0x40 is tested before bit 1.
		String ret = "";
		if ((componentType & 0x10) == 16) {
			ret = "SHAPE";
		} else if ((componentType & 0x40) == 64) {
			ret = "CHART";
		} else if ((componentType & 0x80) == 128) {
			ret = "PICTURE";
		} else if ((componentType & 0x100) == 256) {
			// For this family the full value is looked up, so the exact constant name is returned
			// rather than a family name. A value that is not a listed DSTemplatible constant gives
			// "UNKNOW".
			ret = getParticularType(componentType);
		} else if ((componentType & 0x200) == 512) {
			ret = getParticularType(componentType);
		} else if ((componentType & 0x20) == 32) {
			ret = getParticularType(componentType);
		} else if ((componentType & 1) == 1) {
			ret = "REPORT_OBJECT";
		} else {
			// With none of the tested bits set, the exact-value lookup is the fallback.
			ret = getParticularType(componentType);
		}
	
		return ret;
	}
	
	static boolean isFieldObject(int componentType) {
		// True for the four listed field constants, and for any componentType with bit 0x200, the
		// same bit getGeneralType passes to getParticularType.
		return componentType == DSTemplatible.DBFIELD || componentType == DSTemplatible.TEXTFIELD
			|| componentType == DSTemplatible.SYSTEMFIELD || componentType == DSTemplatible.PARAMETERFIELD
			|| ((componentType & 0x200) == 512);
	}
	
	static String getParticularType(int componentType) {
		String ret = "";
		// Exact match on DSTemplatible constants. A switch needs distinct compile-time constant
		// labels, so two constants sharing a value would not compile. Each case returns its
		// constant's own name, except that SUB_REPORT and COMPFLOAT both return "SUB_REPORT".
		switch (componentType) {
			case DSTemplatible.REPORT_OBJECT:
			   ret = "REPORT_OBJECT";
			   break;
			case DSTemplatible.ERROR:
			   ret = "ERROR";
			   break;
			case DSTemplatible.SHAPE:
			   ret = "SHAPE";
			   break;
			case DSTemplatible.ARCSHAPE:
			   ret = "ARCSHAPE";
			   break;
			case DSTemplatible.OVALSHAPE:
			   ret = "OVALSHAPE";
			   break;
			case DSTemplatible.ROUNDBOXSHAPE:
			   ret = "ROUNDBOXSHAPE";
			   break;
			case DSTemplatible.LINE:
			   ret = "LINE";
			   break;
			case DSTemplatible.BOX:
			   ret = "BOX";
			   break;
			case DSTemplatible.CONTAINER:
			   ret = "CONTAINER";
			   break;
			case DSTemplatible.SUB_REPORT:
			case DSTemplatible.COMPFLOAT:
			   ret = "SUB_REPORT";
			   break;
			case DSTemplatible.CROSS_TAB:
			   ret = "CROSS_TAB";
			   break;
			case DSTemplatible.TEXTOBJECT:
			   ret = "TEXTOBJECT";
			   break;
			case DSTemplatible.COMPCHART:
			   ret = "COMPCHART";
			   break;
			case DSTemplatible.COMPCROSSTAB:
			   ret = "COMPCROSSTAB";
			   break;
			case DSTemplatible.MAP:
			   ret = "MAP";
			   break;
			case DSTemplatible.AREA:
			   ret = "AREA";
			   break;
			case DSTemplatible.TOC:
			   ret = "TOC";
			   break;
			case DSTemplatible.TOCNODE: //$NON-NLS-1$
			  ret = "TOCNODE"; //$NON-NLS-1$
			  break;
			case DSTemplatible.TOCGRP: //$NON-NLS-1$
			  ret = "TOCGRP"; //$NON-NLS-1$
			  break;
			  
			case DSTemplatible.SECTION_OBJECT:
			   ret = "SECTION_OBJECT";
			   break;
			case DSTemplatible.TABULAR:
				ret = "TABULAR";
				break;
			case DSTemplatible.TABULAR_CELL:
				ret = "TABULAR_CELL";
				break;
			case DSTemplatible.FIELD:
			   ret = "FIELD";
			   break;
			case DSTemplatible.TEXTFIELD:
			   ret = "TEXTFIELD";
			   break;
			case DSTemplatible.DBFIELD:
			   ret = "DBFIELD";
			   break;
			case DSTemplatible.GROUPFIELD:
			   ret = "GROUPFIELD";
			   break;
			case DSTemplatible.SYSTEMFIELD:
			   ret = "SYSTEMFIELD";
			   break;
			case DSTemplatible.PARAMETERFIELD:
			   ret = "PARAMETERFIELD";
			   break;
			case DSTemplatible.OTHERFIELD:
			   ret = "OTHERFIELD";
			   break;
			case DSTemplatible.JETRPTCTFIELD:
			   ret = "JETRPTCTFIELD";
			   break;
			case DSTemplatible.BARCODEFIELD:
			   ret = "BARCODEFIELD";
			   break;
			case DSTemplatible.MAPLABEL:
			   ret = "MAPLABEL";
			   break;
			case DSTemplatible.MAPDBFIELD:
			   ret = "MAPDBFIELD";
			   break;
			case DSTemplatible.TABLEFIELD: 
			   ret = "TABLEFIELD";
			   break;
			case DSTemplatible.FORM:
			   ret = "FORM";
			   break;
			case DSTemplatible.OLE:
			   ret = "OLE";
			   break;
			case DSTemplatible.SECTION:
			   ret = "SECTION";
			   break;
			case DSTemplatible.REPORT_HEADER_PANEL:
			   ret = "REPORT_HEADER_PANEL";
			   break;
			case DSTemplatible.PAGE_HEADER_PANEL:
			   ret = "PAGE_HEADER_PANEL";
			   break;
			case DSTemplatible.GROUP_HEADER_PANEL:
			   ret = "GROUP_HEADER_PANEL";
			   break;
			case DSTemplatible.REPORT_FOOTER_PANEL:
			   ret = "REPORT_FOOTER_PANEL";
			   break;
			case DSTemplatible.PAGE_FOOTER_PANEL:
			   ret = "PAGE_FOOTER_PANEL";
			   break;
			case DSTemplatible.GROUP_FOOTER_PANEL:
			   ret = "GROUP_FOOTER_PANEL";
			   break;
			case DSTemplatible.DETAIL_PANEL:
			   ret = "DETAIL_PANEL";
			   break; 
			case DSTemplatible.SMART_HEADER:
			   ret = "SMART_HEADER";
			   break;
			case DSTemplatible.SMART_FOOTER:
			   ret = "SMART_FOOTER";
			   break;
			case DSTemplatible.PARALLELDETAIL_PANEL:
			   ret = "PARALLELDETAIL_PANEL";
			   break;
			case DSTemplatible.SECTION2:
			   ret = "SECTION2";
			   break;
			case DSTemplatible.SECTION_HEADER:
			   ret = "SECTION_HEADER";
			   break;
			case DSTemplatible.SECTION_FOOTER:
			   ret = "SECTION_FOOTER";
			   break;
			case DSTemplatible.SECTION_PAGEHADER:
			   ret = "SECTION_PAGEHADER";
			   break;
			case DSTemplatible.SECTION_PAGEFOOTER:
			   ret = "SECTION_PAGEFOOTER";
			   break;
			case DSTemplatible.SECTION_PAGEPANEL:
			   ret = "SECTION_PAGEPANEL";
			   break;
			case DSTemplatible.PICTURE:
			   ret = "PICTURE";
			   break;
			case DSTemplatible.MEDIAFIELD:
				   ret = "MEDIAFIELD";
				   break;
			case DSTemplatible.CHART:
			   ret = "CHART";
			   break;
			case DSTemplatible.BARCHART:
			   ret = "BARCHART";
			   break;
			case DSTemplatible.PIECHART:
			   ret = "PIECHART";
			   break;
			case DSTemplatible.LINECHART:
			   ret = "LINECHART";
			   break;
			case DSTemplatible.AREACHART:
			   ret = "AREACHART";
			   break;
			case DSTemplatible.CHARTLABEL:
			   ret = "CHARTLABEL";
			   break;	
			case DSTemplatible.CHARTLEGEND:
			   ret = "CHARTLEGEND";
			   break;
			case DSTemplatible.CHARTPLATFORM:
			   ret = "CHARTPLATFORM";
			   break;
			case DSTemplatible.CHARTCOORDINATEPAPER:
			   ret = "CHARTCOORDINATEPAPER";
			   break;
			case DSTemplatible.CHARTDATASOURCE:
			   ret = "CHARTDATASOURCE";
			   break;
			case DSTemplatible.CHART2DCOORDINATEPAPER:
			   ret = "CHART2DCOORDINATEPAPER";
			   break;
			case DSTemplatible.CHART3DCOORDINATEPAPER:
			   ret = "CHART3DCOORDINATEPAPER";
			   break;
			case DSTemplatible.CHARTNODE:
			   ret = "CHARTNODE";
			   break;
			case DSTemplatible.REPLACE_ELEMENT:
				ret = "REPLACE_ELEMENT";
				break;
			case DSTemplatible.CONTROL_SYMBOL:
				ret = "CONTROL_SYMBOL";
				break;
			case DSTemplatible.TABLE_ROW:
				ret = "TABLE_ROW";
				break;
			case DSTemplatible.TABLE_DETAIL:
				ret = "TABLE_DETAIL";
				break;
			case DSTemplatible.TABLE_GROUP_HEADER:
				ret = "TABLE_GROUP_HEADER";
				break;
			case DSTemplatible.TABLE_GROUP_FOOTER:
				ret = "TABLE_GROUP_FOOTER";
				break;
			case DSTemplatible.TABLE_HEADER:
				ret = "TABLE_HEADER";
				break;
			case DSTemplatible.TABLE_FOOTER:
				ret = "TABLE_FOOTER";
				break;
			case DSTemplatible.GROUPFILTER:
				ret = "GROUPFILTER";
				break;
			case DSTemplatible.UDO:
				ret = "UDO";
				break;
			case DSTemplatible.REFERENCE:
				ret = "REFERENCE";
				break;
			case DSTemplatible.GRID:
				ret = "GRID";
				break;
			case DSTemplatible.TABLE:
				ret = "TABLE";
				break;
			case DSTemplatible.COLUMN:
				ret = "COLUMN";
				break;
			case DSTemplatible.ROW:
				ret = "ROW";
				break;
			case DSTemplatible.CELL:
				ret = "CELL";
				break;
			case DSTemplatible.CONTROL:
				ret = "CONTROL";
				break;
			case DSTemplatible.INPUT:
				ret = "INPUT";
				break;
			case DSTemplatible.SELECT:
				ret = "SELECT";
				break;
			case DSTemplatible.G_MAP:
				ret = "G_MAP";
				break;
			case DSTemplatible.G_MARKER:
				ret = "G_MARKER";
				break;
			case DSTemplatible.GROUPCONTROLIMG:
				ret = "GROUPCONTROLIMG";
				break;
			case DSTemplatible.FILTER_CONTROL:
				ret = "FILTER_CONTROL";
				break;
			case DSTemplatible.NAVIGATE_BUTTON:
				ret = "NAVIGATE_BUTTON";
				break;
			case DSTemplatible.SLIDER:
				ret = "SLIDER";
				break;
			case DSTemplatible.CONTAINER2:
				ret = "CONTAINER2";
				break;
			case DSTemplatible.REPORT_BODY:
				ret = "REPORT_BODY";
				break;
			case DSTemplatible.PARAGRAPH:
				ret = "PARAGRAPH";
				break;
			case DSTemplatible.NEW_TABLE:
				ret = "NEW_TABLE";
				break;
			case DSTemplatible.TABLE_CELL:
				ret = "TABLE_CELL";
				break;
			case DSTemplatible.TEXT_BOX:
				ret = "TEXT_BOX";
				break;
			case DSTemplatible.SUBREPORT_BODY:
				ret = "SUBREPORT_BODY";
				break;
			case DSTemplatible.MULTI_VALUE_BOX:
				ret = "MULTI_VALUE_BOX";
				break;
			case DSTemplatible.PARAMETER_FORM:
				ret = "PARAMETER_FORM";
				break;
			case DSTemplatible.STYLE_ELEMENT:
				ret = "STYLE_ELEMENT";
				break;
			case DSTemplatible.NAVIGATE_CONTROL:
				ret = "NAVIGATE_CONTROL";
				break;
			case DSTemplatible.TEXT_SEGMENT:
				ret = "TEXT_SEGMENT";
				break;
			case DSTemplatible.POLYGONAL_LINE:
				ret = "POLYGONAL_LINE";
				break;
			case DSTemplatible.AREA_LABEL:
				ret = "AREA_LABEL";
				break;
			case DSTemplatible.AREA_DBFIELD:
				ret = "AREA_DBFIELD";
				break;
			case DSTemplatible.MAP_TEXTFIELD:
				ret = "MAP_TEXTFIELD";
				break;
			case DSTemplatible.LC_TITLE_BAR:
				ret = "LC_TITLE_BAR";
				break;
			case DSTemplatible.LC_CONFIG: {
				ret = "LC_CONFIG";
				break;
			}
			default:
				// Any value that is not listed is logged in hex and reported as "UNKNOW".
				if (logger.isDebugEnabled()) {
					logger.debug("getParticularType\nFail to Get the Type of [" + Integer.toHexString(componentType) + "].");
				}
				ret = "UNKNOW";
		}
		return ret;
	}
	
	/**
	 * Keys that checkProperties drops from its copy. Hashtable.remove matches by equals, so the
	 * match is exact and case-sensitive.
	 */
	private static String[] excludedPropertyKeys = { "QualifyName", "Name_" };
	public static Hashtable checkProperties(Hashtable props) {
		// Hashtable.clone is shallow: the caller's table keeps both keys, while the values are
		// shared with the returned copy.
		Hashtable hashtable = (Hashtable)props.clone();
		for (int i = 0; i < excludedPropertyKeys.length; i++) {
			// Removing a key that is absent changes nothing, so a table without these keys comes
			// back as a plain copy.
			hashtable.remove(excludedPropertyKeys[i]);
		}
		return hashtable;
	}
	
	/**
	 * Seven entries built from EnumerationConstant: the horizontal names reordered as entries 2,
	 * 0, 1 and 3, then the vertical names as 2, 0 and 1. HorizontalAlignment and VerticalAlignment
	 * share this array, so a stored value indexes one combined list, with 0 to 3 the horizontal
	 * names and 4 to 6 the vertical ones.
	 */
	private static final String[] ALIGNMENT_HOR_STR_NAMES = {
		EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[2],
		EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0],
		EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[1],
		EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[3],

		EnumerationConstant.ALIGNMENT_VER_STR_NAMES[2],
		EnumerationConstant.ALIGNMENT_VER_STR_NAMES[0],
		EnumerationConstant.ALIGNMENT_VER_STR_NAMES[1]
	};
	/**
	 * Many of the private fields that follow hold the EnumerationConstant array of a different
	 * name; this one holds EnumerationConstant.SCALING_MODE_STRNAME. Unqualified names in
	 * enumPropNames always mean these private fields. So TextFieldType uses
	 * EnumerationConstant.TEXTFIELD_TYPE_NAME through DATA_EVALUATION_SETTING_NAMES, while the
	 * DataEvaluationSetting row names EnumerationConstant.DATA_EVALUATION_SETTING_NAMES directly.
	 */
	private static final String[] ALIGNMENT_SIM_STR_NAMES = EnumerationConstant.SCALING_MODE_STRNAME;
	private static final String[] ALIGNMENT_VER_STR_NAMES = EnumerationConstant.BUTTON_TYPE_NAME;
	private static final String[] AXISLABELPOSITION_STR_NAMES = EnumerationConstant.PAGEMODE;
	/**
	 * Holds EnumerationConstant.POPUP_WINDOW for the PopUpNewWindow row. It has no link to
	 * ChartTypeInfo.BUILTINTYPES, which the methods always qualify with its class.
	 */
	private static final String[] BUILTINTYPES = EnumerationConstant.POPUP_WINDOW;
	/**
	 * Holds EnumerationConstant.SELECTTYPE_STR_NAMES for the SelectType row. LabelLocation uses
	 * the local SELECTTYPE_STR_NAMES array further down. CategorySelectType and SeriesSelectType
	 * name the EnumerationConstant array directly.
	 */
	private static final String[] BUTTON_TYPE_NAME = EnumerationConstant.SELECTTYPE_STR_NAMES;
	private static final String[] CHARTBORDERSTYLE_STR_NAMES = EnumerationConstant.FORM_METHOD;
	private static final String[] CHARTENDCAPS_STR_NAMES = EnumerationConstant.FORM_TARGET;
	private static final String[] CHARTGRAPHPOSITION_STR_NAMES = EnumerationConstant.FLOW_POSITION;
	private static final String[] CHARTPENSTYLE_STR_NAMES = EnumerationConstant.FLOW_DISPLAY;
	/**
	 * Holds EnumerationConstant.FLOW_FLOAT for the float row. valuelabelposition uses the local
	 * FLOW_FLOAT array of 15 names instead.
	 */
	private static final String[] CHARTPLACEMENT_STR_NAMES = EnumerationConstant.FLOW_FLOAT;
	private static final String[] CHARTSPECIALEFFECT1_STR_NAMES = EnumerationConstant.FLOW_CLEAR;
	private static final String[] CHARTSPECIALEFFECT2_STR_NAMES = EnumerationConstant.FLOW_DIRECTION;
	private static final String[] CHARTSTRIKETHROUGH_STR_NAMES = EnumerationConstant.TAB_ALIGN_NAME;
	private static final String[] CHARTSUBPLACEMENT_STR_NAMES = EnumerationConstant.TAB_LEADER_NAME;
	/**
	 * Holds EnumerationConstant.UNDERLINE_STYLE_NAME for the UnderlineStyle row. The TitleType row
	 * uses EnumerationConstant.CHARTTITLETYPE_STR_NAMES instead.
	 */
	private static final String[] CHARTTITLETYPE_STR_NAMES = EnumerationConstant.UNDERLINE_STYLE_NAME;
	private static final String[] CHARTUNDERLINE_STR_NAMES = EnumerationConstant.STRIKETHROUGH_NAME;
	private static final String[] DATA_EVALUATION_SETTING_NAMES = EnumerationConstant.TEXTFIELD_TYPE_NAME;
	private static final String[] FLOW_CLEAR = EnumerationConstant.SUPERSUBSCRIPT_NAME;
	private static final String[] FLOW_DIRECTION = new String[] {
		"Clustered Bar 2-D",
		"Stacked Bar 2-D",
		"100% Stacked Bar 2-D",
		"Clustered Bar 3-D",
		"Stacked Bar 3-D",
		"100% Stacked Bar 3-D",
		"Bar 3-D",
		"Clustered Bench 2-D",
		"Stacked Bench 2-D",
		"100% Stacked Bench 2-D",
		"Clustered Bench 3-D",
		"Stacked Bench 3-D",
		"100% Stacked Bench 3-D",
		"Bench 3-D",
		"Line 2-D",
		"Stacked Line 2-D",
		"100% Stacked Line 2-D",
		"Line 3-D",
		"Area 2-D",
		"Stacked Area 2-D",
		"100% Stacked Area 2-D",
		"Area 3-D",
		"Stacked Area 3-D",
		"100% Stacked Area 3-D",
		"Clustered Pie",
		"Radar 2-D",
		"Gauge Dial 2-D",
		"Gauge Bar 2-D",
		"Gauge Bubble 2-D",
		"Surface 3-D",
		"Scatter 2-D",
		"Scatter Straight Line 2-D",
		"Scatter Curved Line 2-D",
		"Bubble 2-D",
		"High-Low 2-D",
		"High-Low-Close 2-D",
		"Open-High-Low-Close 2-D"
	};
	private static final String[] FLOW_DISPLAY = {"Value", "CategoryName", "SeriesName"};
	/**
	 * Names for valuelabelposition. The switch in getEnumerationValue and the codes array in
	 * getInterValue both follow this order, so its 15 entries must match those 15 codes one for
	 * one.
	 */
	private static final String[] FLOW_FLOAT = {
		"None",
		"All_AutoFit",
		"Bar_OutSideTop",
		"Bar_InSideTop",
		"Bar_InSideCenter",
		"Bar_InSideBottom",
		"Line_TopCenter",
		"Line_TopLeft",
		"Line_TopRight",
		"Line_BottomLeft",
		"Line_BottomCenter",
		"Line_BottomRight",
		"Pie_Sticker",
		"Pie_SlimLeg",
		"Pie_BestFit"
	};
	private static final String[] FLOW_POSITION = {"FitSize", "Center"};
	/**
	 * Used by the SelectedLine row. It is a different array from
	 * EnumerationConstant.FONTSTYLE_STR_NAMES, which the label text font style rows use.
	 */
	private static final String[] FONTSTYLE_STR_NAMES = {"", "FirstLine", "LastLine", "MiddleLine", "NonSelected"};
	private static final String[] FORM_METHOD = {"", "cutRedundant", "putRedundantNewLine", "newLineAndCutRedundant",
		"newLineAndPutRedundantNextLine"};
	/**
	 * paraAlignment stores the position in this array. The filler entries keep "Justified" at
	 * index 10, so a stored 10 converts to "Justified" in the generic lookup.
	 */
	private static final String[] FORM_TARGET = {"", "Left", "Centered", "Right", "", "", "", "", "", "", "Justified"};
	private static final String[] GAUGEBARLAYOUT_STR_NAMES = {"", "Single", "Double", "Multiple"};
	/**
	 * Empty, so chkboxStyle never converts: every stored value fails the generic range check, and
	 * every name fails the search. LAYOUT_STR_NAMES and LINEJOINT_FULL_STR_NAMES below behave the
	 * same way for PatternType and radioBtnStyle.
	 */
	private static final String[] GRADIENTSTYLE_STR_NAMES = new String[0];
	private static final String[] IMAGELAYOUT_STR_NAMES = {"", "pentacle", "rotundity", "square"};
	private static final String[] LAYOUT_STR_NAMES = new String[0];
	private static final String[] LINEJOINT_FULL_STR_NAMES = new String[0];
	/**
	 * Bar128Type names. The chart rows that name EnumerationConstant.LINEJOINT_STR_NAMES use that
	 * other array, not this one.
	 */
	private static final String[] LINEJOINT_STR_NAMES = {"Code 128A", "Code 128B", "Code 128C", "Code 128Auto"};
	private static final String[] MEDIA_TYPE_NAME = {"UPC A", "UPC E", "EAN 13", "EAN 8", "Code 39", "Code 128",
		"Codabar", "Code 128A", "Code 128B", "Code 128C"};
	private static final String[] PAGEMODE = {"Mils(0.001 inch)", "Metric(0.01 millimeter)", "Points(1/72 inch)"};
	private static final String[] PATTERN_FILLAXISX_STR_NAMES = {"", "LeftTop", "CenterTop", "RightTop", "LeftCenter",
		"CenterCenter", "RightCenter", "LeftBottom", "CenterBottom", "RightBottom", "JustifyTop", "JustifyCenter",
		"JustifyBottom"};
	private static final String[] PATTERN_FILL_STR_NAMES = {"None", "Lined", "Raised", "Recess", "Shadow"};
	/**
	 * Names for PrimaryType: 38 entries indexed in the row-by-row order of
	 * ChartTypeInfo.BUILTINTYPES that both conversion methods follow.
	 */
	private static final String[] POPUP_WINDOW = {
		"2DBarSideBySide",
		"2DBarStack",
		"2DBarPercent",
		"3DBarSideBySide",
		"3DBarStack",
		"3DBarPercent",
		"3DBarArray",
		"2DBenchSideBySide",
		"2DBenchStack",
		"2DBenchPercent",
		"3DBenchSideBySide",
		"3DBenchStack",
		"3DBenchPercent",
		"3DBenchArray",
		"2DLineArray",
		"2DLineStack",
		"2DLinePercent",
		"3DLineArray",
		"2DAreaArray",
		"2DAreaStack",
		"2DAreaPercent",
		"3DAreaArray",
		"3DAreaStack",
		"3DAreaPercent",
		"2DPieSideBySide",
		"3DPieSideBySide",
		"2DRadar",
		"2DGaugeDial",
		"2DGaugeBar",
		"2DGaugeBall",
		"3DSurface",
		"2DScatterArray",
		"2DScatterStack",
		"2DScatterSideBySide",
		"2DBubble",
		"2DHigh_LowStock",
		"2DHigh_Low_CloseStock",
		"2DOpen_High_Low_CloseStock"
	};
	/**
	 * Names for a chart "Type": 43 entries in the row-by-row order of
	 * ChartTypeInfoVersion2.BUILTINTYPES. Unlike POPUP_WINDOW, indexes 26 to 35 hold hyphenated
	 * combined names.
	 */
	private static final String[] SCALING_MODE_STRNAME = new String[] {
		"2DBarSideBySide",
		"2DBarStack",
		"2DBarPercent",
		"3DBarSideBySide",
		"3DBarStack",
		"3DBarPercent",
		"3DBarArray",
		"2DBenchSideBySide",
		"2DBenchStack",
		"2DBenchPercent",
		"3DBenchSideBySide",
		"3DBenchStack",
		"3DBenchPercent",
		"3DBenchArray",
		"2DLineArray",
		"2DLineStack",
		"2DLinePercent",
		"3DLineArray",
		"2DAreaArray",
		"2DAreaStack",
		"2DAreaPercent",
		"3DAreaArray",
		"3DAreaStack",
		"3DAreaPercent",
		"2DPieSideBySide",
		"3DPieSideBySide",
		"2DBarSideBySide-LineArray2Y",
		"2DBarStack-LineArray2Y",
		"2DBarPercent-LineArray2Y",
		"2DBarSideBySide-LineStack2Y",
		"2DBarStack-LineStack2Y",
		"2DBarPercent-LineStack2Y",
		"2DLineArray-LineArray2Y",
		"2DBarSideBySide-AreaStack2Y",
		"2DBarStack-AreaStack2Y",
		"2DBarPercent-AreaStack2Y",
		"2DHigh_Low_CloseStock",
		"2DOpen_High_Low_CloseStock",
		"2DRadar",
		"2DScatterArray",
		"2DScatterStack",
		"2DScatterSideBySide",
		"2DBubble"
	};
	/**
	 * Names for SecondType: the first 24 POPUP_WINDOW names, matching rows 0 to 3 of
	 * ChartTypeInfo.BUILTINTYPES.
	 */
	private static final String[] SEDU = new String[] {
		"2DBarSideBySide",
		"2DBarStack",
		"2DBarPercent",
		"3DBarSideBySide",
		"3DBarStack",
		"3DBarPercent",
		"3DBarArray",
		"2DBenchSideBySide",
		"2DBenchStack",
		"2DBenchPercent",
		"3DBenchSideBySide",
		"3DBenchStack",
		"3DBenchPercent",
		"3DBenchArray",
		"2DLineArray",
		"2DLineStack",
		"2DLinePercent",
		"3DLineArray",
		"2DAreaArray",
		"2DAreaStack",
		"2DAreaPercent",
		"3DAreaArray",
		"3DAreaStack",
		"3DAreaPercent"	};
	/**
	 * LabelLocation names. Indexes 0, 1 and 2 pair with the stored strings "North", "South" and
	 * "West".
	 */
	private static final String[] SELECTTYPE_STR_NAMES = {"HeadNote", "FootNote", "LeftNote"};
	private static final String[] SORT_STR_NAMES = {"Intact", "Percent", "None"};
	static final String[] SPECIAL_FEATURE_MEASURE_TYPE_NAMES = EnumerationConstant.SYSTEM_FIELD_TYPE;
	private static final String[] STRIKETHROUGH_NAME = {"None", "Solid", "Dashed", "Dotted", "Dashdot", "Double",
		"SolidLine", "DashLine", "DotLine", "DashDotLine"};
	private static final String[] SUBREPORT_POSTFIX_NAMES = {"None", "Percent50", "Horizontal", "Vertical", "Hatch",
		"Slash"};
	private static final String[] SUPERSUBSCRIPT_NAME = {"Default", "Page Header", "Page Footer"};
	private static final String[] SYSTEM_FIELD_TYPE = {"", "SolidLine", "DashLine", "DotLine", "DashDotLine"};
	private static final String[] TAB_ALIGN_NAME = EnumerationConstant.MEDIA_TYPE_NAME;
	private static final String[] TAB_LEADER_NAME = {"Fixed", "Increasable"};
	private static final String[] TEXTFIELD_TYPE_NAME = {"Top", "Bottom", "Left", "Right"};
	/**
	 * legendAnchor names. Their array order differs from the stored codes, so both conversion
	 * methods use explicit switches instead of the index.
	 */
	private static final String[] TEXTURESTYLE_STR_NAMES = {"Northeast", "North", "Northwest", "East", "West",
		"Southeast", "South", "Southwest"};
	private static final String[] TICKMARKTYPE_STR_NAMES = {"Auto", "Yes", "No"};
	/**
	 * ReadOnly names. Stored 0 and 2 both give "Read Write", and converting a name back gives 0
	 * for both "Default" and "Read Write".
	 */
	private static final String[] UNDERLINE_STYLE_NAME = {"Default", "Read Only", "Read Write"};
	private static final String[] VALUELABELTYPE_STR_NAMES = {"Default(JDBC)", "User Defined"};
	/**
	 * TransactionIsolation names, each at the index equal to its stored code, 0 to 5.
	 */
	private static final String[] transactionIsolationNames = {
		"Default",
		"None",
		"Read uncommitted",
		"Read committed", 
		"Repeatable read", 
		"Serializable"
	};
	private static final String[] qualifiedNamePatternNames = {
		"Unqualified", 
		"2Part",
		"3Part"
	};
	private static final String[] tableTypeNames = {
		"Table", 
		"View",
		"Alias",
		"Synonym"
	};
	private static final String[] increaseOrientationNames = {"Vertical", "Horizontal"};
	private static final String[] labelPositionNames = {
		"Sticker",
		"SlimLeg",
		"BestFit"
	};
	private static final String[] sortNames = new String[] {"None","Ascent","Descent"};
	private static final String[] penStyleNames = {
		"Solid Line",
		"Dotted",
		"Dashed", 
		"Long Dashed", 
		"Dash-Dotted", 
		"2Dots,3Dashes",
		"Fine Dotted",
		"Line Dots",
		"2Dots,2Dashes", 
		"Invisible"
	};
	private static final String[] endCapsNames = new String[] {"Butt", "Round", "Square"};
	private static final String[] fillPatternNames = {
			"None",
			"Color",
			"Texture",
			"Gradient",
			"Image"
	};
	private static final String[] textureStyleNames = new String[] {
		"Small Dot",
		"Big Dot",
		"Horizontal Line", 
		"Vertical Line",
		"Grid",
		"Diagonal Up", 
		"Diagonal Down",
		"Diamond Grid",
		"Triangle",
		"Raised Rectangle",
		"Blurred Diamond",
		"None"
	};
	private static final String[] gradientStyleNames = {
		"Linear", "Cyclic Linear", "Square Radial", "Round Radial"
	};
	/**
	 * Only the first two gradient names, so FloorGradientStyle converts stored 0 and 1, while
	 * GradientStyle rows take 0 to 3.
	 */
	private static final String[] floorGradientStyleNames = {
		"Linear",
		"Cyclic Linear"
	};
	private static final String[] imageLayoutNames = {
		"Tile", 
		"Center",
		"Scaled"
	};
	private static final String[] modeNames = {
		"Rotation", 
		"Resizing"
	};
	private static final String[] jointNames = {
		"Miter", 
		"Round",
		"Bevel"
	};
	/**
	 * Index 4 repeats "Outside". A stored 4 still prints as "Outside", but converting that name
	 * back gives 1, the first match.
	 */
	private static final String[] tickMarkTypeNames = {
		"None",
		"Outside", 
		"Inside", 
		"Cross", 
		"Outside"
	};
	private static final String[] fontUnderlineNames = {
		"None",
		"Single",
		"Single Lower", 
		"Bold Line",
		"Bold Lower", 
		"Double Lines", 
		"Bold Double", 
		"Patterned Line", 
		"Bold patterned"
	};
	private static final String[] strikeThroughNames = {
		"None",
		"Thin Line",
		"Bold Line",
		"Double Lines"
	};
	private static final String[] specialEffect1Names = {
		"None",
		"Embossed", 
		"Engraved",
		"Shadowed",
		"Outlined",
		"Shadowed & Outlined"
	};
	private static final String[] specialEffect2Names = {"None", "Superscript", "Subscript"};
	private static final String[] layoutNames = {"Auto", "Top", "Right", "Bottom", "Left"};
	private static final String[] textAlignmentNames = EnumerationConstant.ALIGNMENT_SIM_STR_NAMES;
	private static final String[] iconAlignmentNames = {
		"Left-Top",
		"Left-Center",
		"Left-Bottom",
		"Bottom-Center",
		"Bottom-Right",
		"Right-Center",
		"Right-Top",
		"Top-Center"
	};
	private static final String[] iconStyleNames = {
		"Rectangle",
		"Diamond",
		"TriangleUp",
		"TriangleDown",
		"TriangleLeft",
		"TriangleRight",
		"Circle",
		"Cross1",
		"Cross2",
		"No Icon"
	};
	/**
	 * iconStyleNames without "No Icon", so SeriesIconStyle converts stored 0 to 8 only.
	 */
	private static final String[] seriesIconStyleNames = {
		"Rectangle",
		"Diamond",
		"TriangleUp",
		"TriangleDown",
		"TriangleLeft",
		"TriangleRight",
		"Circle",
		"Cross1",
		"Cross2"
	};
	/**
	 * The index order matches the java.awt.Font values PLAIN, BOLD, ITALIC and BOLD | ITALIC,
	 * which are 0 to 3.
	 */
	private static final String[] fontStyleNames = {"Plain", "Bold", "Italic", "Bold Italic"};
	/**
	 * Extends the icon styles with "None" at 9 and two star styles at 10 and 11.
	 */
	private static final String[] lineNodeStyleNames = {
		"Rectangle",
		"Diamond",
		"TriangleUp",
		"TriangleDown",
		"TriangleLeft",
		"TriangleRight",
		"Circle",
		"Cross1",
		"Cross2",
		"None", 
		"Star1", 
		"Star2"
	};
	private static final String[] axisPlacementNames = {
		"Origin",
		"Bottom"
	};
	private static final String[] labelFilterSourceNames = {
		"AxisDataFilter",
		"LegendDataFilter"
	};
	/**
	 * A single name, so IconImageLayout converts only a stored 0.
	 */
	private static final String[] iconImageLayoutNames = {"Tile"};
	private static final String[] radarArrowStyleNames = {"Arrow1", "Arrow2","Arrow3"};
	private static final String[] gaugeDialLineArrowStyleNames = {"Arrow1", "Arrow2","Arrow3"};
	private static final String[] meanLineTypeNames = {"None", "Line", "Curve1", "Curve2"};
	private static final String[] thresholdLineStyleNames = {"Style1", "Style2"};
	private static final String[] altContentTypeNames = {
		"Name",
		"Value",
		"Customized"
	};
	private static final String[] areaTypeNames = {"Default", "Rectangle", "Circle", "Polygon"};
	private static final String[] inputTypeNames = {
            "Text",
            "Password",
            "CheckBox",
            "Radio",
            "Hidden",
            "Button"
    };
	/**
	 * Reached through the "Type" row for componentType 0. Stored 1, 2 and 4 give IN, INOUT and
	 * OUT, and positions 0 and 3 are fillers.
	 */
	private static final String[] procedureParameterTypeNames = {
		"",
		"IN",
		"INOUT",
		"", 
		"OUT"
	};
	private static final String[] folderTypeNames = {
		"Table",
		"View"
	};
	private static final String[] gaugeDialCurveStyleNames = {
		"OutIn",
		"Middle",
		"None"
	};
	private static final String[] gaugeDialLineStyleNames = {
		"Triangle",
		"Diamond",
		"Arrow"
	};
	private static final String[] staticHintTypeNames = {
		"Value",
		"CategoryName",
		"SeriesName"
	};
	/**
	 * The Operator row stores the position: stored 2 gives ">", and "<=" converts back to 4.
	 */
	private static final String[] operatorNames = {"=", ">=", ">", "<", "<=", "!="};
	private static final String[] logicNames = {"AND", "OR", "END"};
	private static final String[] orderNames = {"Ascending", "Descending"};

	/**
	 * Rows are {property name, enumeration type name, names array}. Column 0 is searched by
	 * getEnumerationValue, getInterValue, getEnumerationType and isEnumeration, and column 1 by
	 * getEnumerationNames. Searches stop at the first case-insensitive match, so row order
	 * matters. The table is declared after every array it names, because static initializers run
	 * in textual order and Java forbids forward references to those fields. Unit.getPaperNames and
	 * Unit.getOrientNames are called once, here.
	 */
	public static final Object[][] enumPropNames = new Object[][]{
			{"HorizontalAlignment", "AlignmentHorVerType", ALIGNMENT_HOR_STR_NAMES},
			{"VerticalAlignment", "AlignmentHorVerType", ALIGNMENT_HOR_STR_NAMES},
			{"ScalingMode", "ScalingModeType", ALIGNMENT_SIM_STR_NAMES},
			{"ImgBtnType", "ImgBtnTypeType", ALIGNMENT_VER_STR_NAMES},
			{"pageMode", "PageModeType", AXISLABELPOSITION_STR_NAMES},
			{"PopUpNewWindow", "PopUpWindowType", BUILTINTYPES},
			{"SelectType", "SelectTypeType", BUTTON_TYPE_NAME},
			{"LinkURLTargetFrame", "FormTargetType", CHARTENDCAPS_STR_NAMES},
			{"FormMethod", "FormMethodType", CHARTBORDERSTYLE_STR_NAMES},
			{"FormTarget", "FormTargetType", CHARTENDCAPS_STR_NAMES},
			{"valuelabelposition", "ValueLabelPositionType", FLOW_FLOAT},
			{"SelectedLine", "SelectedLineType", FONTSTYLE_STR_NAMES},
			{"TextFieldType", "TextFieldTypeType", DATA_EVALUATION_SETTING_NAMES},
			{"SupersubScript", "SupersubScriptType", FLOW_CLEAR},
			{"LayoutPolicy", "LayoutPolicyType", FORM_METHOD},
			{"direction", "DirectionType", CHARTSPECIALEFFECT2_STR_NAMES},
			{"paraAlignment", "ParaAlignmentType", FORM_TARGET},
			{"Spacing_line", "Spacing_lineType", GAUGEBARLAYOUT_STR_NAMES},
			{"TAB_Alignment", "TAB_AlignmentType", CHARTSTRIKETHROUGH_STR_NAMES},
			{"TAB_Leader", "TAB_LeaderType", CHARTSUBPLACEMENT_STR_NAMES},
			{"UnderlineStyle", "UnderlineStyleType", CHARTTITLETYPE_STR_NAMES},
			{"StrikeoutStyle", "StrikeoutStyleType", CHARTUNDERLINE_STR_NAMES},
			{"chkboxStyle", "ChkboxStyleType", GRADIENTSTYLE_STR_NAMES},
			{"rankType", "RankType", IMAGELAYOUT_STR_NAMES},
			{"PatternType", "RankPatternType", LAYOUT_STR_NAMES},
			{"radioBtnStyle", "RadioBtnStyleType", LINEJOINT_FULL_STR_NAMES},
			{"Bar128Type", "Bar128Type", LINEJOINT_STR_NAMES},
			{"Symbology", "SymbologyType", MEDIA_TYPE_NAME},
			{"ScaleMode", "ScaleModeType", PAGEMODE},
			{"border-top-style", "BorderType", STRIKETHROUGH_NAME},
			{"border-bottom-style", "BorderType", STRIKETHROUGH_NAME},
			{"border-left-style", "BorderType", STRIKETHROUGH_NAME},
			{"border-right-style", "BorderType", STRIKETHROUGH_NAME},
			{"position", "PositionType", CHARTGRAPHPOSITION_STR_NAMES},
			{"display", "DisplayType", CHARTPENSTYLE_STR_NAMES},
	        {"float", "FloatType", CHARTPLACEMENT_STR_NAMES},
	        {"clear", "ClearType", CHARTSPECIALEFFECT1_STR_NAMES},
			{"BorderStyle", "BorderType", STRIKETHROUGH_NAME},
	        {"BorderStyle", "CharBorderType", PATTERN_FILL_STR_NAMES},
			{"Type", "AreaType", areaTypeNames},
	        {"Type", "oldChartType", SCALING_MODE_STRNAME},
			{"Type", "ProcedureParameterType", procedureParameterTypeNames},
			{"Type", "InputType", inputTypeNames},
			{"PrimaryType", "ChartType", POPUP_WINDOW},
			{"SecondType", "ChartComboType", SEDU},
			{"LabelValue", "ChartLabelType", SORT_STR_NAMES},
			{"LabelPosition", "ChartLabelPositionType", labelPositionNames},
			{"LabelLocation", "LabelLocationType", SELECTTYPE_STR_NAMES},
			{"SortX", "ChartSortType", sortNames},
			{"SortZ", "ChartSortType", sortNames},
			{"Alignment", "AlignmentType", PATTERN_FILLAXISX_STR_NAMES},
			{"PageType", "PageType", Unit.getPaperNames()},
			{"Orientation", "OrientationType", Unit.getOrientNames()},
			{"FieldType", "FieldType", SPECIAL_FEATURE_MEASURE_TYPE_NAMES},
			{"RecordLocation", "RecordLocationType", SUPERSUBSCRIPT_NAME},
			{"LineStyle", "LineType", SYSTEM_FIELD_TYPE},
			{"PatternStyle", "PatternType", SUBREPORT_POSTFIX_NAMES},
			{"MediaType", "MediaType", TAB_ALIGN_NAME},
			{"styleStatues", "StyleStatusType", TAB_LEADER_NAME},
			{"attachedBorder", "AttachedBorderType", TEXTFIELD_TYPE_NAME},
			{"IncreaseOrientation", "IncreaseOrientationType", increaseOrientationNames},
			{"TopLine", "BorderType", STRIKETHROUGH_NAME},
			{"BottomLine", "BorderType", STRIKETHROUGH_NAME},
			{"LeftLine", "BorderType", STRIKETHROUGH_NAME},
			{"RightLine", "BorderType", STRIKETHROUGH_NAME},
			{"EncodingPattern", "EncodingType", TICKMARKTYPE_STR_NAMES},
			{"ReadOnly", "ReadOnlyType", UNDERLINE_STYLE_NAME},
			{"ExtraNamePattern", "ExtraNamePatternType", VALUELABELTYPE_STR_NAMES},
			{"TransactionIsolation", "TransactionIsolationType", transactionIsolationNames},
			{"QualifiedNamePattern", "QualifiedNamePatternType", qualifiedNamePatternNames},
			{"TableType", "TableType", tableTypeNames},
			
			{"legendAnchor", "LegendAnchorType", TEXTURESTYLE_STR_NAMES},

			{"PenStyle", "PenStyleType", penStyleNames},
			{"EndCaps", "EndCapsType", endCapsNames},
			{"FillPattern", "FillPatternType", fillPatternNames},
			{"TextureStyle", "TextureStyleType", textureStyleNames},
			{"GradientStyle", "GradientStyleType", gradientStyleNames},
			{"ImageLayout", "ImageLayoutType", imageLayoutNames},
			{"Mode", "ModeType", modeNames},
			{"LineJoint", "JointType", jointNames},
			{"GridXLineJoint", "JointType", jointNames},
			{"GridYLineJoint", "JointType", jointNames},
			{"GridZLineJoint", "JointType", jointNames},
			
			{"XYWallFillPattern", "FillPatternType", fillPatternNames},
			{"XYWallTextureStyle", "TextureStyleType", textureStyleNames},
			{"XYWallGradientStyle", "GradientStyleType", gradientStyleNames},
			{"YZWallFillPattern", "FillPatternType", fillPatternNames},
			{"YZWallTextureStyle", "TextureStyleType", textureStyleNames},
			{"YZWallGradientStyle", "GradientStyleType", gradientStyleNames},
			{"FloorFillPattern", "FillPatternType", fillPatternNames},
			{"FloorTextureStyle", "TextureStyleType", textureStyleNames},
			
			{"TickMarkTypeX", "TickMarkType", tickMarkTypeNames},
			{"TickMarkTypeY", "TickMarkType", tickMarkTypeNames},
			{"TickMarkTypeZ", "TickMarkType", tickMarkTypeNames},
			
			{"AxisXPenLineJoint", "JointType", jointNames},
			{"TickMarkXPenLineJoint", "JointType", jointNames},
			{"AxisXFontUnderline", "FontUnderLineType", fontUnderlineNames},
			{"AxisYFontUnderline", "FontUnderLineType", fontUnderlineNames},
			{"AxisZFontUnderline", "FontUnderLineType", fontUnderlineNames},
			
			{"AxisXFontStrikeThrough", "StrikeThroughType", strikeThroughNames},
			{"AxisYFontStrikeThrough", "StrikeThroughType", strikeThroughNames},	
			{"AxisZFontStrikeThrough", "StrikeThroughType", strikeThroughNames},
			{"AxisXFontSpecialEffect1", "SpecialEffect1Type", specialEffect1Names},
			{"AxisYFontSpecialEffect1", "SpecialEffect1Type", specialEffect1Names},
			{"AxisZFontSpecialEffect1", "SpecialEffect1Type", specialEffect1Names},
			{"AxisXFontSpecialEffect2", "SpecialEffect2Type", specialEffect2Names},
			{"AxisYFontSpecialEffect2", "SpecialEffect2Type", specialEffect2Names},
			{"AxisZFontSpecialEffect2", "SpecialEffect2Type", specialEffect2Names},
			
			{"FloorGradientStyle", "FloorGradientStyleType", floorGradientStyleNames},
			{"AxisXGradientStyle", "GradientStyleType", gradientStyleNames},
			{"AxisYGradientStyle", "GradientStyleType", gradientStyleNames},
			{"AxisZGradientStyle", "GradientStyleType", gradientStyleNames},
			
			//PenStyle
			{"GridXPenStyle", "PenStyleType", penStyleNames},
			{"GridYPenStyle", "PenStyleType", penStyleNames},
			{"GridZPenStyle", "PenStyleType", penStyleNames},
			
			{"AxisXPenStyle", "PenStyleType", penStyleNames},
			{"TickMarkXPenStyle", "PenStyleType", penStyleNames},
			{"AxisXFontPenStyle", "PenStyleType", penStyleNames},
			{"AxisYPenStyle", "PenStyleType", penStyleNames},
			{"TickMarkYPenStyle", "PenStyleType", penStyleNames},
			{"AxisYFontPenStyle", "PenStyleType", penStyleNames},
			{"AxisZPenStyle", "PenStyleType", penStyleNames},
			{"TickMarkZPenStyle", "PenStyleType", penStyleNames},
			{"AxisZFontPenStyle", "PenStyleType", penStyleNames},
			
			//EndCaps
			{"AxisXFontPenEndCaps", "EndCapsType", endCapsNames},
			{"AxisXPenEndCaps", "EndCapsType", endCapsNames},
			{"AxisYFontPenEndCaps", "EndCapsType", endCapsNames},
			{"AxisYPenEndCaps", "EndCapsType", endCapsNames},
			{"AxisZFontPenEndCaps", "EndCapsType", endCapsNames},
			{"AxisZPenEndCaps", "EndCapsType", endCapsNames},
			{"GridXEndCaps", "EndCapsType", endCapsNames},
			{"GridYEndCaps", "EndCapsType", endCapsNames},
			{"GridZEndCaps", "EndCapsType", endCapsNames},
			{"TickMarkXPenEndCaps", "EndCapsType", endCapsNames},
			{"TickMarkYPenEndCaps", "EndCapsType", endCapsNames},
			{"TickMarkZPenEndCaps", "EndCapsType", endCapsNames},
			
			//LineJoint
			{"AxisXFontPenLineJoint", "JointType", jointNames},
			{"AxisYPenLineJoint", "JointType", jointNames},
			{"TickMarkYPenLineJoint", "JointType", jointNames},
			{"AxisYFontPenLineJoint", "JointType", jointNames},
			{"AxisZPenLineJoint", "JointType", jointNames},
			{"TickMarkZPenLineJoint", "JointType", jointNames},
			{"AxisZFontPenLineJoint", "JointType", jointNames},
			
			//FillPattern, TextureStyle
			{"AxisXFillPattern", "FillPatternType", fillPatternNames},
			{"AxisYFillPattern", "FillPatternType", fillPatternNames},
			{"AxisZFillPattern", "FillPatternType", fillPatternNames},
			
			{"AxisXTextureStyle", "TextureStyleType", textureStyleNames},
			{"AxisYTextureStyle", "TextureStyleType", textureStyleNames},
			{"AxisZTextureStyle", "TextureStyleType", textureStyleNames},
			
			{"Layout", "LayoutType", layoutNames},
			{"TextAlignment", "TextAlignmentType", textAlignmentNames},
			{"Grp2IconStyle", "IconStyleType", iconStyleNames},
			{"IconStyle", "IconStyleType", iconStyleNames},
			{"SeriesIconStyle", "SeriesIconStyleType", seriesIconStyleNames},
			
			{"IconPenStyle", "PenStyleType", penStyleNames},
			{"FontPenStyle", "PenStyleType", penStyleNames},
			{"IconEndCaps", "EndCapsType", endCapsNames},
			{"FontPenEndCaps", "EndCapsType", endCapsNames},
			{"IconLineJoint", "JointType", jointNames},
			{"FontPenLineJoint", "JointType", jointNames},
			{"IconFillPattern", "FillPatternType", fillPatternNames},
			{"FontFillPattern", "FillPatternType", fillPatternNames},
			{"IconTextureStyle", "TextureStyleType", textureStyleNames},
			{"FontTextureStyle", "TextureStyleType", textureStyleNames},
			{"IconGradientStyle", "GradientStyleType", gradientStyleNames},
			{"FontGradientStyle", "GradientStyleType", gradientStyleNames},
			{"IconAlignment", "IconAlignmentType", iconAlignmentNames},
			{"FontUnderline", "FontUnderLineType", fontUnderlineNames},
			{"FontStrikeThrough", "StrikeThroughType", strikeThroughNames},
			{"FontSpecialEffect1", "SpecialEffect1Type", specialEffect1Names},
			{"FontSpecialEffect2", "SpecialEffect2Type", specialEffect2Names},
			{"AxisY2PenStyle", "PenStyleType", penStyleNames},
			{"AxisY2PenEndCaps", "EndCapsType", endCapsNames},
			{"AxisY2PenLineJoint", "JointType", jointNames},
			{"TickMarkY2PenStyle", "PenStyleType", penStyleNames},
			{"TickMarkY2PenEndCaps", "EndCapsType", endCapsNames},
			{"TickMarkY2PenLineJoint", "JointType", jointNames},
			
			{"FontStyle", "fontStyleType", fontStyleNames},
			
			{"AxisY2FontUnderline", "FontUnderLineType", fontUnderlineNames},
			{"AxisY1FontSpecialEffect1", "SpecialEffect1Type", specialEffect1Names},
			{"AxisY2FontStrikeThrough", "StrikeThroughType", strikeThroughNames},
			{"AxisY2FontSpecialEffect1", "SpecialEffect1Type", specialEffect1Names},
			{"AxisY1FontSpecialEffect2", "SpecialEffect2Type", specialEffect2Names},
			{"AxisY2FontSpecialEffect2", "SpecialEffect2Type", specialEffect2Names},
			{"AxisY2FontPenStyle", "PenStyleType", penStyleNames},
			{"AxisY2FontPenEndCaps", "EndCapsType", endCapsNames},
			{"AxisY2FontPenLineJoint", "JointType", jointNames},
			
			{"AxisY2FillPattern", "FillPatternType", fillPatternNames},
			{"AxisY2TextureStyle", "TextureStyleType", textureStyleNames},
			{"AxisY2GradientStyle", "GradientStyleType", gradientStyleNames},
			
			{"AxisXFontStyle", "fontStyleType", fontStyleNames},
			{"AxisY1FontStyle", "fontStyleType", fontStyleNames},
			{"AxisY2FontStyle", "fontStyleType", fontStyleNames},
			{"AxisY1FillPattern", "FillPatternType", fillPatternNames},
			{"AxisY1FontPenEndCaps", "EndCapsType", endCapsNames},
			{"AxisY1FontPenLineJoint", "JointType", jointNames},
			{"AxisY1FontPenStyle", "PenStyleType", penStyleNames},
			{"AxisY1FontStrikeThrough", "StrikeThroughType", strikeThroughNames},
			{"AxisYFontStyle", "fontStyleType", fontStyleNames},
			{"AxisZFontStyle", "fontStyleType", fontStyleNames},
			{"AxisY1FontUnderline", "FontUnderLineType", fontUnderlineNames},
			{"AxisY1GradientStyle", "GradientStyleType", gradientStyleNames},
			{"AxisY1PenEndCaps", "EndCapsType", endCapsNames},
			{"AxisY1PenLineJoint", "JointType", jointNames},
			{"AxisY1PenStyle", "PenStyleType", penStyleNames},
			{"AxisY1TextureStyle", "TextureStyleType", textureStyleNames},
			{"GridY1EndCaps", "EndCapsType", endCapsNames},
			{"GridY1LineJoint", "JointType", jointNames},
			{"GridY1PenStyle", "PenStyleType", penStyleNames},
			{"GridY2EndCaps", "EndCapsType", endCapsNames},
			{"GridY2LineJoint", "JointType", jointNames},
			{"GridY2PenStyle", "PenStyleType", penStyleNames},
			{"LineNodeStyle", "LineNodeStyleType", lineNodeStyleNames},
			{"TickMarkTypeY1", "TickMarkType", tickMarkTypeNames},
			{"TickMarkTypeY2", "TickMarkType", tickMarkTypeNames},
			{"TickMarkY1PenEndCaps", "EndCapsType", endCapsNames},
			{"TickMarkY1PenLineJoint", "JointType", jointNames},
			{"TickMarkY1PenStyle", "PenStyleType", penStyleNames},
			{"AxisXPlacement", "AxisXPlacementType", axisPlacementNames},
			{"LabelFilterSource", "LabelFilterSourceType", labelFilterSourceNames},
			{"IconImageLayout", "IconImageLayoutType", iconImageLayoutNames},
			{"RadarArrowStyle", "RadarArrowStyleType", radarArrowStyleNames},
			{"MeanLineType", "MeanLineTypeType", meanLineTypeNames},
			{"ThresholdLineStyle", "ThresholdLineStyleType", thresholdLineStyleNames},
			{"MeanLineNodeStyle", "LineNodeStyleType", lineNodeStyleNames},
			{"AxisYPlacement", "AxisYPlacementType", axisPlacementNames},
			{"AxisY1Placement", "AxisY1PlacementType", axisPlacementNames},
			{"StaticHintType", "StaticHintType", staticHintTypeNames},
			{"AltContentType", "AltContentType", altContentTypeNames},
			{"BoundaryStyle", "BorderType", STRIKETHROUGH_NAME},
			{"FolderType", "FolderType", folderTypeNames},
			{"GaugeDialCurveStyle", "GaugeDialCurveStyle", gaugeDialCurveStyleNames},
			{"GaugeDialLineStyle", "GaugeDialLineStyle", gaugeDialLineStyleNames},
			{"GaugeDialLineArrowStyle", "GaugeDialLineArrowStyle", gaugeDialLineArrowStyleNames},
			{"WallBoundFillPattern", "FillPatternType", fillPatternNames},
			{"HintFontPenLineJoint", "JointType",jointNames},
			{"HintFontPenEndCaps", "EndCapsType",endCapsNames},
			{"HintFontPenStyle", "PenStyleType",penStyleNames},
			{"ContourPenEndCaps", "EndCapsType",endCapsNames},
			{"HintFontStyle", "fontStyleType",fontStyleNames},
			{"HintFontTextureStyle", "TextureStyleType",textureStyleNames},
			{"HintFontFillPattern", "FillPatternType",fillPatternNames},
			{"HintFontGradientStyle", "GradientStyleType",gradientStyleNames},
			{"HintFontSpecialEffect1", "SpecialEffect1Type",specialEffect1Names},
			{"HintFontSpecialEffect2", "SpecialEffect2Type",specialEffect2Names},
			{"HintFontStrikeThrough", "StrikeThroughType",strikeThroughNames},
			{"ContourPenStyle", "PenStyleType",penStyleNames},
			{"ContourPenLineJoint", "JointType",jointNames},
			{"WallBoundFillTextureStyle", "TextureStyleType",textureStyleNames},
			{"HintFontUnderline", "FontUnderLineType",fontUnderlineNames},
			{"WallBoundFillGradientStyle", "GradientStyleType",gradientStyleNames},
			{"Operator", "OperatorType", operatorNames}, {"Logic", "LogicType", logicNames}, {"Order", "OrderType", orderNames},
			{"SortSeries", "SortSeriesType", EnumerationConstant.SORT_STR_NAMES},
			{"PlatformBackgroundBorderPenEndCaps", "PlatformBackgroundBorderPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"PlatformBackgroundFillPatternGradientStyle", "PlatformBackgroundFillPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"PlatformBackgroundBorderStyle", "PlatformBackgroundBorderStyleType", EnumerationConstant.CHARTBORDERSTYLE_STR_NAMES},
			{"PlatformBackgroundFillPatternTextureStyle", "PlatformBackgroundFillPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"PlatformBackgroundFillPatternImageLayout", "PlatformBackgroundFillPatternImageLayoutType", EnumerationConstant.IMAGELAYOUT_STR_NAMES},
			{"PlatformBackgroundBorderPenLineJoint", "PlatformBackgroundBorderPenLineJointType", EnumerationConstant.LINEJOINT_FULL_STR_NAMES},
			{"PlatformBackgroundFillPatternType", "PlatformBackgroundFillPatternType", EnumerationConstant.PATTERN_FILL_STR_NAMES},
			{"SortCategory", "SortCategoryType", EnumerationConstant.SORT_STR_NAMES},
			{"PlatformBackgroundBorderPenStyle", "PlatformBackgroundBorderPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"AxisYLabelPosition", "AxisYLabelPositionType", EnumerationConstant.AXISLABELPOSITION_STR_NAMES},
			{"AxisYTickMarkPenStyle", "AxisYTickMarkPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"AxisXTickMarkPenLineJoint", "AxisXTickMarkPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"HintTextPatternType", "HintTextPatternType", EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES},
			{"AxisXLabelPosition", "AxisXLabelPositionType", EnumerationConstant.AXISLABELPOSITION_STR_NAMES},
			{"HintTextPenLineJoint", "HintTextPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisXLabelTextPatternTextureStyle", "AxisXLabelTextPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"ValueLabelType", "ValueLabelType", EnumerationConstant.VALUELABELTYPE_STR_NAMES},
			{"AxisXLabelTextFontStyle", "AxisXLabelTextFontStyleType", EnumerationConstant.FONTSTYLE_STR_NAMES},
			{"AxisXLabelTextUnderline", "AxisXLabelTextUnderlineType", EnumerationConstant.CHARTUNDERLINE_STR_NAMES},
			{"WallBoundFillPatternGradientStyle", "WallBoundFillPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"PaperBackgroundBorderPenEndCaps", "PaperBackgroundBorderPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"HintTextPenEndCaps", "HintTextPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisYLabelTextSpecialEffect2", "AxisYLabelTextSpecialEffect2Type", EnumerationConstant.CHARTSPECIALEFFECT2_STR_NAMES},
			{"AxisYLabelTextSpecialEffect1", "AxisYLabelTextSpecialEffect1Type", EnumerationConstant.CHARTSPECIALEFFECT1_STR_NAMES},
			{"AxisXGridPenEndCaps", "AxisXGridPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisXTickMarkPenStyle", "AxisXTickMarkPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"WallFillPatternTextureStyle", "WallFillPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"AxisYGridPenLineJoint", "AxisYGridPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisXTickMarkType", "AxisXTickMarkType", EnumerationConstant.TICKMARKTYPE_STR_NAMES},
			{"AxisYTickMarkType", "AxisYTickMarkType", EnumerationConstant.TICKMARKTYPE_STR_NAMES},
			{"WallBorderPenEndCaps", "WallBorderPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisXLabelTextStrikethrough", "AxisXLabelTextStrikethroughType", EnumerationConstant.CHARTSTRIKETHROUGH_STR_NAMES},
			{"HintTextPenStyle", "HintTextPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"PaperBackgroundFillPatternImageLayout", "PaperBackgroundFillPatternImageLayoutType", EnumerationConstant.IMAGELAYOUT_STR_NAMES},
			{"WallBoundFillPatternType", "WallBoundFillPatternType", EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES},
			{"HintTextPatternGradientStyle", "HintTextPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"AxisYLabelTextPatternType", "AxisYLabelTextPatternType", EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES},
			{"WallFillPatternImageLayout", "WallFillPatternImageLayoutType", EnumerationConstant.IMAGELAYOUT_STR_NAMES},
			{"GraphPosition", "GraphPositionType", EnumerationConstant.CHARTGRAPHPOSITION_STR_NAMES},
			{"AxisXGridPenLineJoint", "AxisXGridPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisYLabelTextPatternTextureStyle", "AxisYLabelTextPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"HintTextSpecialEffect2", "HintTextSpecialEffect2Type", EnumerationConstant.CHARTSPECIALEFFECT2_STR_NAMES},
			{"HintTextSpecialEffect1", "HintTextSpecialEffect1Type", EnumerationConstant.CHARTSPECIALEFFECT1_STR_NAMES},
			{"HintTextFontStyle", "HintTextFontStyleType", EnumerationConstant.FONTSTYLE_STR_NAMES},
			{"HintTextUnderline", "HintTextUnderlineType", EnumerationConstant.CHARTUNDERLINE_STR_NAMES},
			{"WallFillPatternGradientStyle", "WallFillPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"AxisXLabelTextPenEndCaps", "AxisXLabelTextPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisXLabelTextPatternGradientStyle", "AxisXLabelTextPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"AxisXLabelTextPenLineJoint", "AxisXLabelTextPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisYTickMarkPenEndCaps", "AxisYTickMarkPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"WallBoundFillPatternTextureStyle", "WallBoundFillPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"PaperBackgroundBorderPenStyle", "PaperBackgroundBorderPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"PaperBackgroundFillPatternTextureStyle", "PaperBackgroundFillPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"AxisYLabelTextPenLineJoint", "AxisYLabelTextPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisYMinorTickMarkType", "AxisYMinorTickMarkType", EnumerationConstant.TICKMARKTYPE_STR_NAMES},
			{"AxisYTickMarkPenLineJoint", "AxisYTickMarkPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisXLabelTextPatternType", "AxisXLabelTextPatternType", EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES},
			{"AxisXGridPenStyle", "AxisXGridPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"AxisYLabelTextStrikethrough", "AxisYLabelTextStrikethroughType", EnumerationConstant.CHARTSTRIKETHROUGH_STR_NAMES},
			{"AxisYGridPenStyle", "AxisYGridPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"PaperBackgroundFillPatternType", "PaperBackgroundFillPatternType", EnumerationConstant.PATTERN_FILL_STR_NAMES},
			{"AxisXMinorTickMarkType", "AxisXMinorTickMarkType", EnumerationConstant.TICKMARKTYPE_STR_NAMES},
			{"HintTextPatternTextureStyle", "HintTextPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"WallBorderPenLineJoint", "WallBorderPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisXLabelTextSpecialEffect2", "AxisXLabelTextSpecialEffect2Type", EnumerationConstant.CHARTSPECIALEFFECT2_STR_NAMES},
			{"AxisXLabelTextSpecialEffect1", "AxisXLabelTextSpecialEffect1Type", EnumerationConstant.CHARTSPECIALEFFECT1_STR_NAMES},
			{"AxisYLabelTextPatternGradientStyle", "AxisYLabelTextPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"HintTextStrikethrough", "HintTextStrikethroughType", EnumerationConstant.CHARTSTRIKETHROUGH_STR_NAMES},
			{"PaperBackgroundBorderStyle", "PaperBackgroundBorderStyleType", EnumerationConstant.CHARTBORDERSTYLE_STR_NAMES},
			{"AxisXTickMarkPenEndCaps", "AxisXTickMarkPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisYGridPenEndCaps", "AxisYGridPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisYLabelTextPenEndCaps", "AxisYLabelTextPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"WallFillPatternType", "WallFillPatternType", EnumerationConstant.PATTERN_FILL_STR_NAMES},
			{"PaperBackgroundFillPatternGradientStyle", "PaperBackgroundFillPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"AxisYLabelTextPenStyle", "AxisYLabelTextPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"PaperBackgroundBorderPenLineJoint", "PaperBackgroundBorderPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisYLabelTextFontStyle", "AxisYLabelTextFontStyleType", EnumerationConstant.FONTSTYLE_STR_NAMES},
			{"AxisYLabelTextUnderline", "AxisYLabelTextUnderlineType", EnumerationConstant.CHARTUNDERLINE_STR_NAMES},
			{"WallBorderPenStyle", "WallBorderPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"AxisXLabelTextPenStyle", "AxisXLabelTextPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"LabelTextSpecialEffect2", "LabelTextSpecialEffect2Type", EnumerationConstant.CHARTSPECIALEFFECT2_STR_NAMES},
			{"LabelTextUnderline", "LabelTextUnderlineType", EnumerationConstant.CHARTUNDERLINE_STR_NAMES},
			{"LabelTextSpecialEffect1", "LabelTextSpecialEffect1Type", EnumerationConstant.CHARTSPECIALEFFECT1_STR_NAMES},
			{"LegendBackgroundFillPatternImageLayout", "LegendBackgroundFillPatternImageLayoutType", EnumerationConstant.IMAGELAYOUT_STR_NAMES},
			{"IconBorderPenEndCaps", "IconBorderPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"LabelTextPenStyle", "LabelTextPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"LegendBackgroundBorderPenEndCaps", "LegendBackgroundBorderPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"LegendBackgroundFillPatternTextureStyle", "LegendBackgroundFillPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"LabelTextStrikethrough", "LabelTextStrikethroughType", EnumerationConstant.CHARTSTRIKETHROUGH_STR_NAMES},
			{"LabelTextFontStyle", "LabelTextFontStyleType", EnumerationConstant.FONTSTYLE_STR_NAMES},
			{"LegendBackgroundBorderPenLineJoint", "LegendBackgroundBorderPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"SubPlacement", "SubPlacementType", EnumerationConstant.CHARTSUBPLACEMENT_STR_NAMES},
			{"Placement", "PlacementType", EnumerationConstant.LAYOUT_STR_NAMES},
			{"LegendBackgroundBorderPenStyle", "LegendBackgroundBorderPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"LabelTextPatternTextureStyle", "LabelTextPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"LegendBackgroundFillPatternGradientStyle", "LegendBackgroundFillPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"LabelTextPenLineJoint", "LabelTextPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"IconBorderPenStyle", "IconBorderPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"LabelTextPenEndCaps", "LabelTextPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"LegendBackgroundBorderStyle", "LegendBackgroundBorderStyleType", EnumerationConstant.CHARTBORDERSTYLE_STR_NAMES},
			{"IconBorderPenLineJoint", "IconBorderPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"LegendBackgroundFillPatternType", "LegendBackgroundFillPatternType", EnumerationConstant.PATTERN_FILL_STR_NAMES},
			{"LabelTextPatternGradientStyle", "LabelTextPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"LabelTextPatternType", "LabelTextPatternType", EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES},
			{"CategorySelectType", "CategorySelectType", EnumerationConstant.SELECTTYPE_STR_NAMES},
			{"SeriesSelectType", "SeriesSelectType", EnumerationConstant.SELECTTYPE_STR_NAMES},
			{"FloorBorderPenEndCaps", "FloorBorderPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisZTickMarkPenLineJoint", "AxisZTickMarkPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"GaugeErrorType", "GaugeErrorType", new String[]{"None", "Color", "Gradient"}},
			{"GaugeAlertType", "GaugeAlertType", new String[]{"None", "Color", "Gradient"}},
			{"LineNodeBorderPenStyle", "LineNodeBorderPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"GaugeNormalType", "GaugeNormalType", new String[]{"None", "Color", "Gradient"}},
			{"FloorBorderPenLineJoint", "FloorBorderPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisY2LabelTextPatternTextureStyle", "AxisY2LabelTextPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"AxisY2LabelTextSpecialEffect2", "AxisY2LabelTextSpecialEffect2Type", EnumerationConstant.CHARTSPECIALEFFECT2_STR_NAMES},
			{"AxisY2LabelTextSpecialEffect1", "AxisY2LabelTextSpecialEffect1Type", EnumerationConstant.CHARTSPECIALEFFECT1_STR_NAMES},
			{"AxisZLabelTextPatternTextureStyle", "AxisZLabelTextPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"LineNodeBorderPenLineJoint", "LineNodeBorderPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"GaugeBarPenStyle", "GaugeBarPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"AxisZLabelTextSpecialEffect2", "AxisZLabelTextSpecialEffect2Type", EnumerationConstant.CHARTSPECIALEFFECT2_STR_NAMES},
			{"AxisZLabelTextSpecialEffect1", "AxisZLabelTextSpecialEffect1Type", EnumerationConstant.CHARTSPECIALEFFECT1_STR_NAMES},
			{"AxisY2GridPenEndCaps", "AxisY2GridPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisY2LabelTextStrikethrough", "AxisY2LabelTextStrikethroughType", EnumerationConstant.CHARTSTRIKETHROUGH_STR_NAMES},
			{"AxisY2LabelTextPenEndCaps", "AxisY2LabelTextPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisZLabelTextUnderline", "AxisZLabelTextUnderlineType", EnumerationConstant.CHARTUNDERLINE_STR_NAMES},
			{"GaugeErrorGradientStyle", "GaugeErrorGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"AxisY2LabelTextFontStyle", "AxisY2LabelTextFontStyleType", EnumerationConstant.FONTSTYLE_STR_NAMES},
			{"AxisY2Placement", "AxisY2PlacementType", EnumerationConstant.CHARTPLACEMENT_STR_NAMES},
			{"AxisY2MinorTickMarkType", "AxisY2MinorTickMarkType", EnumerationConstant.TICKMARKTYPE_STR_NAMES},
			{"FloorFillPatternGradientStyle", "FloorFillPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"GaugeAlertGradientStyle", "GaugeAlertGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"SpecialFeatureMeasureType", "SpecialFeatureMeasureType", EnumerationConstant.SPECIAL_FEATURE_MEASURE_TYPE_NAMES},
			{"FloorFillPatternType", "FloorFillPatternType", EnumerationConstant.PATTERN_FILL_STR_NAMES},
			{"GaugeNormalGradientStyle", "GaugeNormalGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"FloorBoundFillPatternType", "FloorBoundFillPatternType", EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES},
			{"AxisZLabelTextPatternType", "AxisZLabelTextPatternType", EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES},
			{"AxisY2GridPenStyle", "AxisY2GridPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"AxisY2TickMarkPenStyle", "AxisY2TickMarkPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"AxisZTickMarkType", "AxisZTickMarkType", EnumerationConstant.TICKMARKTYPE_STR_NAMES},
			{"AxisY2GridPenLineJoint", "AxisY2GridPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisZTickMarkPenEndCaps", "AxisZTickMarkPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisZLabelTextPenStyle", "AxisZLabelTextPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"AxisZGridPenStyle", "AxisZGridPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"FloorBorderPenStyle", "FloorBorderPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"AxisZPlacement", "AxisZPlacementType", EnumerationConstant.CHARTPLACEMENT_STR_NAMES},
			{"AxisZLabelTextPenLineJoint", "AxisZLabelTextPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisY2TickMarkPenLineJoint", "AxisY2TickMarkPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisY2LabelPosition", "AxisY2LabelPositionType", EnumerationConstant.AXISLABELPOSITION_STR_NAMES},
			{"AxisY2LabelTextPatternGradientStyle", "AxisY2LabelTextPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"AxisY2LabelTextPenLineJoint", "AxisY2LabelTextPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisZLabelTextPenEndCaps", "AxisZLabelTextPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisZLabelTextStrikethrough", "AxisZLabelTextStrikethroughType", EnumerationConstant.CHARTSTRIKETHROUGH_STR_NAMES},
			{"GaugeBarPenEndCaps", "GaugeBarPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"GaugeBarPenLineJoint", "GaugeBarPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"AxisZGridPenEndCaps", "AxisZGridPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisY2LabelTextUnderline", "AxisY2LabelTextUnderlineType", EnumerationConstant.CHARTUNDERLINE_STR_NAMES},
			{"FloorBoundFillPatternGradientStyle", "FloorBoundFillPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"LineNodeBorderPenEndCaps", "LineNodeBorderPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisZLabelPosition", "AxisZLabelPositionType", EnumerationConstant.AXISLABELPOSITION_STR_NAMES},
			{"AxisY2TickMarkType", "AxisY2TickMarkType", EnumerationConstant.TICKMARKTYPE_STR_NAMES},
			{"AxisZTickMarkPenStyle", "AxisZTickMarkPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"FloorFillPatternImageLayout", "FloorFillPatternImageLayoutType", EnumerationConstant.IMAGELAYOUT_STR_NAMES},
			{"AxisZGridPenLineJoint", "AxisZGridPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},
			{"FloorFillPatternTextureStyle", "FloorFillPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"AxisZMinorTickMarkType", "AxisZMinorTickMarkType", EnumerationConstant.TICKMARKTYPE_STR_NAMES},
			{"AxisY2TickMarkPenEndCaps", "AxisY2TickMarkPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"AxisZLabelTextFontStyle", "AxisZLabelTextFontStyleType", EnumerationConstant.FONTSTYLE_STR_NAMES},
			{"FloorBoundFillPatternTextureStyle", "FloorBoundFillPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"GaugeBarLayout", "GaugeBarLayoutType", EnumerationConstant.GAUGEBARLAYOUT_STR_NAMES},
			{"AxisY2LabelTextPenStyle", "AxisY2LabelTextPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"AxisY2LabelTextPatternType", "AxisY2LabelTextPatternType", EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES},
			{"AxisZLabelTextPatternGradientStyle", "AxisZLabelTextPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"IconFillPatternTextureStyle", "IconFillPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			{"IconFillPatternType", "IconFillPatternType", EnumerationConstant.PATTERN_FILL_STR_NAMES},
			{"IconFillPatternImageLayout", "IconFillPatternImageLayoutType", EnumerationConstant.IMAGELAYOUT_STR_NAMES},
			{"IconFillPatternGradientStyle", "IconFillPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"LabelBackgroundFillPatternImageLayout", "LabelBackgroundFillPatternImageLayoutType", EnumerationConstant.IMAGELAYOUT_STR_NAMES},
			{"LabelBackgroundBorderPenStyle", "LabelBackgroundBorderPenStyleType", EnumerationConstant.CHARTPENSTYLE_STR_NAMES},
			{"LabelBackgroundFillPatternType", "LabelBackgroundFillPatternType", EnumerationConstant.PATTERN_FILL_STR_NAMES},
			{"LabelBackgroundFillPatternTextureStyle", "LabelBackgroundFillPatternTextureStyleType", EnumerationConstant.TEXTURESTYLE_STR_NAMES},
			
			{"TitleType", "TitleType", EnumerationConstant.CHARTTITLETYPE_STR_NAMES},
			
			{"LabelBackgroundBorderStyle", "LabelBackgroundBorderStyleType", EnumerationConstant.CHARTBORDERSTYLE_STR_NAMES},
			{"LabelBackgroundBorderPenEndCaps", "LabelBackgroundBorderPenEndCapsType", EnumerationConstant.CHARTENDCAPS_STR_NAMES},
			{"LabelBackgroundFillPatternGradientStyle", "LabelBackgroundFillPatternGradientStyleType", EnumerationConstant.GRADIENTSTYLE_STR_NAMES},
			{"LabelBackgroundBorderPenLineJoint", "LabelBackgroundBorderPenLineJointType", EnumerationConstant.LINEJOINT_STR_NAMES},

			{"Postfix", "PostfixType", EnumerationConstant.SUBREPORT_POSTFIX_NAMES}, 
			{"DataEvaluationSetting", "DataEvaluationSettingType", EnumerationConstant.DATA_EVALUATION_SETTING_NAMES}
	};

	/**
	 * Only read inside methods, after class initialization has finished, so declaring it after the
	 * tables does not affect them.
	 */
	private static JRLogger logger = JRLogger.getLogger(PropertyValue.class.getName());
}
