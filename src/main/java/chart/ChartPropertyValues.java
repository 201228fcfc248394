package chart;

import chart.data.ChartTypeInfo;

import java.util.Hashtable;

/**
 * The names of the chart types as a chart definition stores them and their type codes (see
 * ChartTypeInfo), the names of the value label positions, and the default series colours.
 */
public class ChartPropertyValues
{
	/** The type names, in the order of ChartTypeInfo.BUILTINTYPES read row by row. */
	public static final String[] CHART_TYPE_NAMES = {
		"Clustered Bar 2-D", "Stacked Bar 2-D", "100% Stacked Bar 2-D",
		"Clustered Bar 3-D", "Stacked Bar 3-D", "100% Stacked Bar 3-D", "Bar 3-D",
		"Clustered Bench 2-D", "Stacked Bench 2-D", "100% Stacked Bench 2-D",
		"Clustered Bench 3-D", "Stacked Bench 3-D", "100% Stacked Bench 3-D", "Bench 3-D",
		"Line 2-D", "Stacked Line 2-D", "100% Stacked Line 2-D", "Line 3-D",
		"Area 2-D", "Stacked Area 2-D", "100% Stacked Area 2-D",
		"Area 3-D", "Stacked Area 3-D", "100% Stacked Area 3-D",
		"Clustered Pie", "Pie 3-D",
		"Radar 2-D",
		"Gauge Dial 2-D", "Gauge Bar 2-D", "Gauge Bubble 2-D",
		"Surface 3-D",
		"Scatter 2-D", "Scatter Straight Line 2-D", "Scatter Curved Line 2-D",
		"Bubble 2-D",
		"High-Low 2-D", "High-Low-Close 2-D", "Open-High-Low-Close 2-D"
	};

	/** Type names beyond the built-in list, with their codes. */
	private static final Object[][] OTHER_TYPES = {
		{"Doughnut 2-D", Integer.valueOf(0x0104)},
		{"LED 2-D", Integer.valueOf(0x000D)},
		{"ORG 2-D", Integer.valueOf(0x000E)},
		{"Heat Map 2-D", Integer.valueOf(0x0013)}
	};

	/** The default colours of the series, as RGB. */
	public static final int[] DEFAULTCOLORS = {
		0x4F81BD, 0xC0504D, 0x9BBB59, 0x8064A2, 0x4BACC6, 0xF79646,
		0x2C4D75, 0x772C2A, 0x5F7530, 0x4D3B62, 0x276A7C, 0xB65708
	};
	public static final int COLORLENGTH = DEFAULTCOLORS.length;

	/** The value label positions: name to code (Integer) and code to name. */
	public static final Hashtable VALUELABEL_POSITION_ENUMERATIONS = new Hashtable();
	public static final Hashtable VALUELABEL_POSITION_INTEGERS = new Hashtable();
	private static final Object[][] VALUELABEL_POSITIONS = {
		{"None", Integer.valueOf(0)}, {"All_AutoFit", Integer.valueOf(-1)},
		{"Bar_OutSideTop", Integer.valueOf(16)}, {"Bar_InSideTop", Integer.valueOf(17)},
		{"Bar_InSideCenter", Integer.valueOf(18)}, {"Bar_InSideBottom", Integer.valueOf(19)},
		{"Line_TopCenter", Integer.valueOf(32)}, {"Line_TopLeft", Integer.valueOf(33)},
		{"Line_TopRight", Integer.valueOf(34)}, {"Line_BottomLeft", Integer.valueOf(35)},
		{"Line_BottomCenter", Integer.valueOf(36)}, {"Line_BottomRight", Integer.valueOf(37)},
		{"Pie_Sticker", Integer.valueOf(48)}, {"Pie_SlimLeg", Integer.valueOf(49)},
		{"Pie_BestFit", Integer.valueOf(50)}
	};

	/** Type code (Integer) to type name. */
	public static final Hashtable CHART_TYPE_INTEGERS = new Hashtable();
	/** Type name to type code (Integer). */
	public static final Hashtable CHART_TYPE_STRINGS = new Hashtable();

	static
	{
		int n = 0;
		for (int i = 0; i < ChartTypeInfo.BUILTINTYPES.length; i++)
			for (int j = 0; j < ChartTypeInfo.BUILTINTYPES[i].length; j++)
				put(CHART_TYPE_NAMES[n++], Integer.valueOf(ChartTypeInfo.BUILTINTYPES[i][j]));
		for (int i = 0; i < OTHER_TYPES.length; i++)
			put((String) OTHER_TYPES[i][0], (Integer) OTHER_TYPES[i][1]);
		for (int i = 0; i < VALUELABEL_POSITIONS.length; i++)
		{
			VALUELABEL_POSITION_ENUMERATIONS.put(VALUELABEL_POSITIONS[i][0], VALUELABEL_POSITIONS[i][1]);
			VALUELABEL_POSITION_INTEGERS.put(VALUELABEL_POSITIONS[i][1], VALUELABEL_POSITIONS[i][0]);
		}
	}

	private static void put(String name, Integer code)
	{
		CHART_TYPE_INTEGERS.put(code, name);
		CHART_TYPE_STRINGS.put(name, code);
	}

	/**
	 * The type code of a type name; an unknown or null name gives -1.
	 */
	public static int mapTypeFromStrToInt(String typeName)
	{
		if (typeName == null)
			return -1;
		Integer code = (Integer) CHART_TYPE_STRINGS.get(typeName.trim());
		return code == null ? -1 : code.intValue();
	}
}
