/*
 * Arrays of display names for enumerated property values, where a value's position in the array is
 * the code it is looked up by. Callers index an array directly, so a code outside an array's range
 * throws ArrayIndexOutOfBoundsException. Some arrays hold the same names under two constants, one
 * for charts and one for other objects. The existing comments on the two alignment arrays give how
 * the codes map there.
 */
package jet.naming;

/**
 * The names of the values of enumerated properties, by value code, as XML results show them.
 */
public class EnumerationConstant
{
	/** Ordered so that codes 0 to 3 (left, center, right, justify) read 2, 0, 1, 3. */
	public static final String[] ALIGNMENT_HOR_STR_NAMES = { "Center", "Right", "Left", "Justify" };
	/** Ordered so that codes 4 to 6 (top, center, bottom) read 2, 0, 1. */
	public static final String[] ALIGNMENT_VER_STR_NAMES = { "Center", "Bottom", "Top" };
	/**
	 * Index 0 is "Left", 1 is "Center" and 2 is "Right", in plain order, unlike the two arrays
	 * above.
	 */
	public static final String[] ALIGNMENT_SIM_STR_NAMES = { "Left", "Center", "Right" };
	public static final String[] AXISLABELPOSITION_STR_NAMES = { "NextToAxis", "High", "Low", "None" };
	public static final String[] BUTTON_TYPE_NAME = { "Submit", "Reset", "Button" };
	public static final String[] CHARTBORDERSTYLE_STR_NAMES = { "None", "Line", "Shadow", "Raised", "Lowered" };
	public static final String[] CHARTENDCAPS_STR_NAMES = { "Butt", "Round", "Square" };
	public static final String[] CHARTGRAPHPOSITION_STR_NAMES = { "Left", "Right", "Top", "Bottom", "Center" };
	public static final String[] CHARTPENSTYLE_STR_NAMES = { "Solid", "Dash", "Dot", "DashDot", "DashDotDot", "None" };
	public static final String[] CHARTPLACEMENT_STR_NAMES = { "Left", "Right", "Top", "Bottom" };
	public static final String[] CHARTSPECIALEFFECT1_STR_NAMES = { "None", "Shadow", "Outline", "Emboss", "Engrave" };
	/**
	 * Holds the same names, in the same order, as SUPERSUBSCRIPT_NAME.
	 */
	public static final String[] CHARTSPECIALEFFECT2_STR_NAMES = { "None", "Superscript", "Subscript" };
	/**
	 * Holds the same names, in the same order, as STRIKETHROUGH_NAME and CHARTUNDERLINE_STR_NAMES.
	 */
	public static final String[] CHARTSTRIKETHROUGH_STR_NAMES = { "None", "Single", "Double" };
	public static final String[] CHARTSUBPLACEMENT_STR_NAMES = { "Near", "Center", "Far" };
	public static final String[] CHARTTITLETYPE_STR_NAMES = { "Text", "Formula", "Field" };
	public static final String[] CHARTUNDERLINE_STR_NAMES = { "None", "Single", "Double" };
	public static final String[] DATA_EVALUATION_SETTING_NAMES = { "Default", "Before", "After" };
	public static final String[] FLOW_CLEAR = { "None", "Left", "Right", "Both" };
	public static final String[] FLOW_DIRECTION = { "LeftToRight", "RightToLeft" };
	public static final String[] FLOW_DISPLAY = { "Block", "Inline", "None" };
	public static final String[] FLOW_FLOAT = { "None", "Left", "Right" };
	public static final String[] FLOW_POSITION = { "Static", "Relative", "Absolute" };
	public static final String[] FONTSTYLE_STR_NAMES = { "Regular", "Bold", "Italic", "BoldItalic" };
	public static final String[] FORM_METHOD = { "Get", "Post" };
	/**
	 * The names keep their leading underscore because they are the HTML link target keywords.
	 */
	public static final String[] FORM_TARGET = { "_self", "_blank", "_parent", "_top" };
	public static final String[] GAUGEBARLAYOUT_STR_NAMES = { "Horizontal", "Vertical" };
	public static final String[] GRADIENTSTYLE_STR_NAMES = { "Horizontal", "Vertical", "DiagonalUp", "DiagonalDown", "FromCorner", "FromCenter" };
	public static final String[] IMAGELAYOUT_STR_NAMES = { "Center", "Tile", "Stretch", "Fit" };
	public static final String[] LAYOUT_STR_NAMES = { "Horizontal", "Vertical" };
	/**
	 * Holds the same names, in the same order, as LINEJOINT_STR_NAMES.
	 */
	public static final String[] LINEJOINT_FULL_STR_NAMES = { "Miter", "Round", "Bevel" };
	public static final String[] LINEJOINT_STR_NAMES = { "Miter", "Round", "Bevel" };
	/**
	 * "Auto" sits at index 2, between BMP and PNG; the order must not be changed to alphabetical.
	 */
	public static final String[] MEDIA_TYPE_NAME = { "GIF", "BMP", "Auto", "PNG", "JPEG" };
	public static final String[] PAGEMODE = { "Single", "Continuous" };
	/**
	 * Holds the same names, in the same order, as PATTERN_FILL_STR_NAMES.
	 */
	public static final String[] PATTERN_FILLAXISX_STR_NAMES = { "None", "Color", "Texture", "Gradient", "Image" };
	public static final String[] PATTERN_FILL_STR_NAMES = { "None", "Color", "Texture", "Gradient", "Image" };
	public static final String[] POPUP_WINDOW = { "None", "NewWindow", "Popup" };
	public static final String[] SCALING_MODE_STRNAME = { "None", "Fit", "Stretch" };
	public static final String[] SELECTTYPE_STR_NAMES = { "Single", "Multiple" };
	public static final String[] SORT_STR_NAMES = { "None", "Ascending", "Descending" };
	public static final String[] SPECIAL_FEATURE_MEASURE_TYPE_NAMES = { "Value", "Percent" };
	public static final String[] STRIKETHROUGH_NAME = { "None", "Single", "Double" };
	public static final String[] SUBREPORT_POSTFIX_NAMES = { "None", "Page", "Report" };
	public static final String[] SUPERSUBSCRIPT_NAME = { "None", "Superscript", "Subscript" };
	/**
	 * Index 3 is "TotalPages" and index 4 is "UserName".
	 */
	public static final String[] SYSTEM_FIELD_TYPE = { "Date", "Time", "PageNumber", "TotalPages", "UserName" };
	public static final String[] TAB_ALIGN_NAME = { "Left", "Center", "Right", "Decimal" };
	public static final String[] TAB_LEADER_NAME = { "None", "Dot", "Dash", "Underline" };
	public static final String[] TEXTFIELD_TYPE_NAME = { "Text", "Password", "TextArea" };
	/**
	 * Holds seven names, so valid codes run from 0 to 6.
	 */
	public static final String[] TEXTURESTYLE_STR_NAMES = { "Horizontal", "Vertical", "Cross", "DiagonalUp", "DiagonalDown", "DiagonalCross", "Dots" };
	public static final String[] TICKMARKTYPE_STR_NAMES = { "None", "Inside", "Outside", "Cross" };
	/**
	 * Index 0 is "None"; indexes 1 to 5 are the drawn styles.
	 */
	public static final String[] UNDERLINE_STYLE_NAME = { "None", "Single", "Double", "Dotted", "Dashed", "Wave" };
	/**
	 * Index 4 is "LabelAndValue" and index 5 is "LabelAndPercent".
	 */
	public static final String[] VALUELABELTYPE_STR_NAMES = { "None", "Value", "Percent", "Label", "LabelAndValue", "LabelAndPercent" };
}
