package jet.datastream;

import chart.ChartDefinition;
import chart.ChartPropertyValues;
import chart.data.ChartDataFilter;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartTextStyle;
import chart.graphics.ChartTexturePattern;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.util.MiscTools;

public class JetChartPropertyValues extends ChartPropertyValues
{

	/** separator between the filters of a filter list, the character after "\u0007". */
	private static final String CHART_FILTER_SEPARATOR = ""
			+ ((char) ((new String("\u0007")).charAt(0) + 1));

	/** axis format prefix. */
	public static final String AXIS_PREFIX = "Axis";
	/** wall format prefix. */
	public static final String WALL_PREFIX = "Wall";
	/** background format prefix. */
	public static final String BACKGROUND_PREFIX = "Background";
	/** text style prefix. */
	public static final String TEXTSTYLE_PREFIX = "Text";
	/** pen style prefix. */
	public static final String PENSTYLE_PREFIX = "Pen";
	/** fill pattern prefix. */
	public static final String FILLPATTERN_PREFIX = "Pattern";

	//***********************************************************
	//                  Font Style
	//***********************************************************

	/** 
	 * get the name of the first special effect of the text style.
	 * 
	 * @param font the text style.
	 * @return java.lang.String
	 */
	public static String getFontSpecialEffect1String(ChartTextStyle font)
	{
		String effect = null;

		if (font.isEmbossed())
			effect = "Embossed";
		else if (font.isEngraved())
			effect = "Engraved";
		else if (font.isOutlined() && font.isShadowed())
			effect = "Shadowed & Outlined";
		else if (font.isOutlined())
			effect = "Outlined";
		else if (font.isShadowed())
			effect = "Shadowed";
		else
			effect = "None";

		return effect;
	}

	/**
	 * get the name of the second special effect of the text style.
	 * 
	 * @param font the text style.
	 * @return java.lang.String
	 */
	public static String getFontSpecialEffect2String(ChartTextStyle font)
	{
		String effect = null;

		if (font.isSuperscript())
			effect = "Superscript";
		else if (font.isSubscript())
			effect = "Subscript";
		else
			effect = "None";

		return effect;
	}

	/**
	 * set special effect to font style.
	 * 
	 * @param font the text style to be set effect.
	 * @param effect the effect.
	 */
	public static void setFontSpecialEffect1(ChartTextStyle font, int effect)
	{
		switch (effect)
		{
			case 1 :
				font.toggleEmbossed();
				break;
			case 2 :
				font.toggleEngraved();
				break;
			case 3 :
				font.toggleShadowed();
				break;
			case 4 :
				font.toggleOutlined();
				break;
			case 5 :
				font.toggleShadowed();
				font.toggleOutlined();
				break;
		}
	}

	/**
	 * set special effect to font style.
	 * 
	 * @param font the text style to be set effect.
	 * @param effect the effect.
	 */
	public static void setFontSpecialEffect2(ChartTextStyle font, int effect)
	{
		switch (effect)
		{
			case 1 :
				font.toggleSuperscript();
				break;
			case 2 :
				font.toggleSubscript();
				break;
		}
	}

	//***********************************************************
	//                  Pattern
	//***********************************************************
	/**
	 * map to fill pattern.
	 * 
	 * @param patternString the pattern string.
	 * @return <code>ChartFillPattern</code> object, or null.
	 */
	public static ChartFillPattern mapFillPattern(String patternString)
	{
		String colorStr;
		ChartFillPattern pattern = null;
		Color color;

		float alpha = 0.0f;

		switch (patternString.charAt(0))
		{
			case 'C' :
			case 'c' :
				try
				{
					colorStr = patternString.substring(1, 9);
					if (!colorStr.equals("No_Color"))
						color = MiscTools.mapStringToColor(colorStr);
					else
						color = null;
					pattern = new ChartColorPattern(color);
					colorStr = patternString.substring(9);
					alpha = (float) (Integer.parseInt(colorStr)) / 100;
					((ChartColorPattern) pattern).setAlpha(alpha);
				}
				catch (Exception e)
				{
					colorStr = patternString.length() >= 2
							? patternString.substring(1)
							: patternString;
					if (JRLog.isError(JRLog.W))
					{
						JRLog.error(JRLog.W,
								"Chart format color error, " +
								"Can not format string '" + colorStr + "' to color. " +
								"Get default color: black.");
					}
					pattern = new ChartColorPattern(Color.black);
				}
				break;
			case 'T' :
			case 't' :
				int pattern_id;
				if (patternString.charAt(1) != '0')
					pattern_id = Integer
							.parseInt(patternString.substring(1, 3));
				else
					pattern_id = Integer
							.parseInt(patternString.substring(1, 3));

				colorStr = patternString.substring(3, 11);
				Color fg, bg;
				try
				{
					if (!colorStr.equals("No_Color"))
						fg = MiscTools.mapStringToColor(colorStr);
					else
						fg = null;
				}
				catch (Exception e)
				{
					colorStr = colorStr.length() >= 2 ? colorStr
							.substring(1) : colorStr;
					if (JRLog.isError(JRLog.W))
					{
						JRLog.error(JRLog.W,
								"Chart format color error, " 
								+ "Can not format string '" + colorStr + "' to color. " 
								+ "set this color to null.");
					}
					fg = null;
				}
				colorStr = patternString.substring(11, 19);
				try
				{
					if (!colorStr.equals("No_Color"))
						bg = MiscTools.mapStringToColor(colorStr);
					else
						bg = null;
				}
				catch (Exception e)
				{
					colorStr = colorStr.length() >= 2 ? colorStr
							.substring(1) : colorStr;
					if (JRLog.isError(JRLog.W))
					{
						JRLog.error(JRLog.W,
								"Chart format color error, " 
								+ "Can not format string '" + colorStr + "' to color. " 
								+ "set this color to null.");
					}
					bg = null;
				}
				pattern = new ChartTexturePattern(pattern_id,
						new ChartColorPattern(fg), new ChartColorPattern(bg));
				alpha = (float) (Integer.parseInt(patternString.substring(19))) / 100;
				((ChartTexturePattern) pattern).setAlpha(alpha);
				break;
			case 'G' :
			case 'g' :
				int pat = Integer.parseInt(patternString.substring(1, 3));

				colorStr = patternString.substring(3, 11);
				try
				{
					if (!colorStr.equals("No_Color"))
						fg = MiscTools.mapStringToColor(colorStr);
					else
						fg = null;
				}
				catch (Exception e)
				{
					colorStr = colorStr.length() >= 2 ? colorStr
							.substring(1) : colorStr;
					if (JRLog.isError(JRLog.W))
					{
						JRLog.error(JRLog.W,
								"Chart format color error, " 
								+ "Can not format string '" + colorStr + "' to color. " 
								+ "set this color to null.");
					}
					fg = null;
				}
				colorStr = patternString.substring(11, 19);
				try
				{
					if (!colorStr.equals("No_Color"))
						bg = MiscTools.mapStringToColor(colorStr);
					else
						bg = null;
				}
				catch (Exception e)
				{
					colorStr = colorStr.length() >= 2 ? colorStr
							.substring(1) : colorStr;
					if (JRLog.isError(JRLog.W))
					{
						JRLog.error(JRLog.W,
								"Chart format color error, " 
								+ "Can not format string '" + colorStr + "' to color. " 
								+ "set this color to null.");
					}
					bg = null;
				}
				// get start points.
				float spx, spy;
				spx = ((float) (Integer.parseInt(patternString.substring(19, 22)))) / 100;
				spy = 1 - ((float) (Integer.parseInt(patternString.substring(
						22, 25)))) / 100;

				float epx, epy;
				epx = ((float) (Integer.parseInt(patternString.substring(25, 28)))) / 100;
				epy = 1 - ((float) (Integer.parseInt(patternString.substring(
						28, 31)))) / 100;

				String strAlpha = patternString.substring(31);

				pattern = new ChartGradientPattern(pat);
				((ChartGradientPattern) pattern).setStartColor(new ChartColorPattern(fg));
				((ChartGradientPattern) pattern).setEndColor(new ChartColorPattern(bg));
				((ChartGradientPattern) pattern).setStartPoint(new Point2D.Float(spx, spy));
				((ChartGradientPattern) pattern).setEndPoint(new Point2D.Float(epx, epy));
				alpha = (float) (Integer.parseInt(strAlpha)) / 100;
				((ChartGradientPattern) pattern).setAlpha(alpha);
				break;
			case 'N' :
			case 'n' :
				pattern = null;
		}
		return pattern;
	}

	/**
	 * Map pattern string.
	 * 
	 * @param pattern <code>ChartFillPattern</code> object.
	 * @return the pattern string.
	 */
	public static String mapPatternString(ChartFillPattern pattern)
	{
		String colorStr, temp;
		String retStr = "";

		int ip;

		if (pattern == null)
			retStr += "n";
		else if (pattern instanceof ChartColorPattern)
		{
			retStr += "c";
			Color co = ((ChartColorPattern) pattern).getColor();
			if (co != null)
				retStr += MiscTools.mapColorToString(co);
			else
				retStr += "No_Color";
		}
		else if (pattern instanceof ChartTexturePattern)
		{
			retStr += "t";
			ip = ((ChartTexturePattern) pattern).getPattern();
			retStr += ip < 10 ? "0" : "";
			retStr += String.valueOf(new Integer(ip));
			Color fg = ((ChartTexturePattern) pattern).getForeground()
					.getColor();
			if (fg != null)
				retStr += MiscTools.mapColorToString(fg);
			else
				retStr += "No_Color";
			Color bg = ((ChartTexturePattern) pattern).getBackground()
					.getColor();
			if (bg != null)
				retStr += MiscTools.mapColorToString(bg);
			else
				retStr += "No_Color";
		}
		else if (pattern instanceof ChartGradientPattern)
		{
			retStr += "g";
			ip = ((ChartGradientPattern) pattern).getPattern();
			retStr += ip < 10 ? "0" : "";
			retStr += String.valueOf(new Integer(ip));
			Color scol = ((ChartGradientPattern) pattern).getStartColor()
					.getColor();
			if (scol != null)
				retStr += MiscTools.mapColorToString(scol);
			else
				retStr += "No_Color";
			Color ecol = ((ChartGradientPattern) pattern).getEndColor()
					.getColor();
			if (ecol != null)
				retStr += MiscTools.mapColorToString(ecol);
			else
				retStr += "No_Color";
			int startX = (int) (100
					* (((ChartGradientPattern) pattern).getStartPoint().getX()));
			int startY = (int) (100 * (1
					- ((ChartGradientPattern) pattern).getStartPoint().getY()));
			int endX = (int) (100
					* (((ChartGradientPattern) pattern).getEndPoint().getX()));
			int endY = (int) (100 * (1
					- ((ChartGradientPattern) pattern).getEndPoint().getY()));
			temp = startX < 10 ? "00" : (startX < 100 ? "0" : "");
			retStr += temp + String.valueOf(new Integer(startX));
			temp = startY < 10 ? "00" : (startY < 100 ? "0" : "");
			retStr += temp + String.valueOf(new Integer(startY));
			temp = endX < 10 ? "00" : (endX < 100 ? "0" : "");
			retStr += temp + String.valueOf(new Integer(endX));
			temp = endY < 10 ? "00" : (endY < 100 ? "0" : "");
			retStr += temp + String.valueOf(new Integer(endY));
		}
		if (pattern != null)
		{
			temp = "";
			int alpha = (int) (pattern.getAlpha() * 100);
			temp = alpha < 10 ? "00" : (alpha < 100 ? "0" : "");
			colorStr = temp + String.valueOf(new Integer(alpha));
			retStr += colorStr;
		}

		return retStr;
	}

	/**
	 * convert the objects' vector to fill patterns.
	 * 
	 * @param objects <code>java.util.Vector</code> of pattern strings.
	 * @return <code>ChartFillPattern</code> objects.
	 */
	public static ChartFillPattern[] mapPatterns(Vector objects)
	{
		ChartFillPattern[] retPatterns = null;
		if (objects != null)
		{
			int len = objects.size();
			retPatterns = new ChartFillPattern[len];
			for (int i = 0; i < len; ++i)
				retPatterns[i] = mapFillPattern((String) objects.get(i));
		}
		return retPatterns;
	}

	/**
	 * convert a list of pattern.
	 * 
	 * @param patterns <code>java.lang.String</code> of pattern strings.
	 * @return <code>ChartFillPattern</code> objects.
	 */
	public static ChartFillPattern[] mapPatterns(String patterns)
	{
		ChartFillPattern[] retPatterns = null;

		if (patterns != null)
		{
			StringTokenizer st = new StringTokenizer(patterns, "\u0007");
			int c = st.countTokens();
			if (c > 0)
			{
				retPatterns = new ChartFillPattern[c];
				for (int i = 0; i < c; i++)
					retPatterns[i] = mapFillPattern(st.nextToken());
			}
		}
		return retPatterns;
	}

	/**
	 * map to pattern list.
	 * 
	 * @param patterns <code>ChartFillPattern</code> objects.
	 * @return java.lang.String of pattern strings.
	 */
	public static String mapPatternList(ChartFillPattern[] patterns)
	{
		String retStr = "";
		if (patterns != null)
			for (int i = 0; i < patterns.length; ++i)
			{
				if (i != 0)
					retStr += "\u0007";
				retStr += mapPatternString(patterns[i]);
			}
		return retStr;
	}

	/**
	 * map to data filter.
	 * 
	 * @param filter java.util.Vector of filter strings.
	 * @return <code>ChartDataFilter</code> 
	 */
	public static ChartDataFilter mapChartDataFilter(Vector filter)
	{
		ChartDataFilter df = null;
		String tmpS;

		if (filter != null && filter.size() > 0)
		{
			int len = filter.size();
			df = new ChartDataFilter();
			Vector fs = new Vector();

			for (int i = 0; i < len; ++i)
			{
				tmpS = (String) filter.get(i);
				fs.add(new Object[] { Integer
						.parseInt(tmpS.substring(0, 1)), tmpS.substring(1) });
			}

			df.setFilters(fs);
		}

		return df;
	}

	/**
	 * map data filter to vector.
	 * @param df <code>ChartDataFilter</code> 
	 * @return java.util.Vector of filter strings
	 */
	public static Vector mapChartDataFilterToVector(ChartDataFilter df)
	{
		Vector retV = null;
		retV = new Vector();
		Vector filter = (Vector) df.getFilters();
		int len = filter.size();
		for (int i = 0; i < len; ++i)
			retV.add((((Object[]) filter.get(i))[0]).toString()
					+ ((Object[]) filter.get(i))[1]);
		return retV;
	}

	/**
	 * map to data filter.
	 * 
	 * @param filter java.lang.String.
	 * @return <code>ChartDataFilter</code> 
	 */
	public static ChartDataFilter mapChartDataFilter(String filter)
	{
		ChartDataFilter f = null;

		if (filter != null)
		{
			StringTokenizer st = new StringTokenizer(filter, "\u0007");
			int c = st.countTokens();
			if (c > 0)
			{
				String tmpS;
				f = new ChartDataFilter();
				Vector fs = new Vector();

				for (int i = 0; i < c; i++)
				{
					tmpS = st.nextToken();
					fs.add(new Object[] { Integer.parseInt(tmpS.substring(0, 1)), tmpS
							.substring(1) });
				}

				f.setFilters(fs);
			}
		}

		return f;
	}

	/**
	 * map data filter to string.
	 * 
	 * @param df <code>ChartDataFilter</code> 
	 * @return java.lang.String
	 */
	public static String mapFilterString(ChartDataFilter df)
	{
		String retStr = "";
		if (df != null)
		{
			for (int i = 0; i < ((Vector) df.getFilters()).size(); i++)
			{
				if (i != 0)
					retStr += "\u0007";
				Object[] tmp = (Object[]) ((Vector) df.getFilters()).get(i);
				retStr += tmp[0].toString() + tmp[1].toString();
			}
		}
		return retStr;
	}

	/**
	 * map to data filters.
	 * 
	 * @param filterVector <code>java.lang.String</code> 
	 * @return <code>ChartDataFilter[]</code> 
	 */
	public static ChartDataFilter[] mapChartDataFilters(String filterVector)
	{
		ChartDataFilter[] retFilter = null;
		if (filterVector != null)
		{
			StringTokenizer st = new StringTokenizer(filterVector,
					CHART_FILTER_SEPARATOR);
			int c = st.countTokens();
			if (c > 0)
			{
				retFilter = new ChartDataFilter[c];
				for (int i = 0; i < c; i++)
					retFilter[i] = mapChartDataFilter(st.nextToken());
			}
		}

		return retFilter;
	}

	/**
	 * map data filters to string.
	 * 
	 * @param filters <code>ChartDataFilter[]</code> 
	 * @return <code>java.lang.String</code> 
	 */
	public static String mapChartDataFilterList(ChartDataFilter[] filters)
	{
		String retStr = "";
		if (filters != null)
			for (int i = 0; i < filters.length; ++i)
			{
				if (i != 0)
					retStr += CHART_FILTER_SEPARATOR;
				retStr += mapFilterString(filters[i]);
			}
		return retStr;
	}

	/**
	 * map to icon style list.
	 * 
	 * @param styles <code>java.lang.String</code> of two-digit values.
	 * @return the icon style values.
	 */
	public static int[] mapIconStyles(String styles)
	{
		int count = styles.length() / 2;
		int[] retIStyle = null;

		if (count > 0)
			retIStyle = new int[count];

		for (int i = 0; i < count; ++i)
			retIStyle[i] = Integer.parseInt(styles.substring(2 * i, 2 * i + 2));

		return retIStyle;
	}

	/**
	 * map icon styles to string.
	 * 
	 * @param styles the icon style values.
	 * @return <code>java.lang.String</code> of two-digit values.
	 */
	public static String mapIconStyleList(int[] styles)
	{
		String retS = "";

		if (styles != null)
			for (int i = 0; i < styles.length; ++i)
			{
				if (styles[i] < 10)
					retS += "0";
				retS += styles[i];
			}

		return retS;
	}

	//************************************************************
	//                      Value Label
	//************************************************************

	/**
	 * map to value label position list.
	 * 
	 * @param position <code>java.lang.String</code> 
	 * @return the value label positions.
	 */
	public static int[] mapValueLabelPositions(String position)
	{
		int[] vlp = null;
		if (position != null)
		{
			StringTokenizer st = new StringTokenizer(position, "\u0007");
			int len = st.countTokens();
			vlp = new int[len];
			if (len > 0)
				for (int i = 0; i < len; ++i)
					vlp[i] = ((Integer) (VALUELABEL_POSITION_ENUMERATIONS
							.get(st.nextToken()))).intValue();
		}

		return vlp;
	}

	/**
	 * map value label positions to string.
	 * 
	 * @param positions the value label positions.
	 * @return <code>java.lang.String</code> 
	 */
	public static String mapValueLabelPositionList(int[] positions)
	{
		String retStr = "";
		if (positions != null)
			for (int i = 0; i < positions.length; ++i)
			{
				if (i != 0)
					retStr += "\u0007";
				retStr += VALUELABEL_POSITION_INTEGERS.get(new Integer(positions[i]));
			}
		return retStr;
	}

	public static String getDefaultPatternString()
	{
		ChartFillPattern[] textures = new ChartFillPattern[COLORLENGTH];
		for (int k = 0; k < textures.length; ++k)
			textures[k] = new ChartColorPattern(new Color(DEFAULTCOLORS[k]));

		return mapPatternList(textures);
	}
	
	public static String getDefaultAreaPatternString()
	{
		ChartFillPattern[] textures = new ChartFillPattern[COLORLENGTH];
		for (int k = 0; k < textures.length; ++k)
		{
			textures[k] = new ChartColorPattern(new Color(DEFAULTCOLORS[k]));
			textures[k].setAlpha(1.0f);
		}

		return mapPatternList(textures);
	}

	public static ChartDataFilter addFilter(ChartDataFilter filter, int scalelen,
			int dotpos)
	{
		String str = "";
		if (scalelen > 0 && dotpos > 0)
		{
			if (filter == null)
				filter = new ChartDataFilter();

			for (int i = 0; i < scalelen; ++i)
			{
				if (i == dotpos)
					str = str + ".";

				str = str + "#";
			}
			addFilter(filter, 1, groupDigits(str));
		}
		return filter;
	}
	
	/** appends a filter of the given type and pattern; nothing for a null filter. */
	private static void addFilter(ChartDataFilter filter, int type, String pattern)
	{
		if (filter != null)
			filter.getFilters().add(new Object[] { Integer.valueOf(type), pattern });
	}

	/** inserts a grouping comma after every third '#' of the integer part. */
    private static String groupDigits(String foramt)
	{
		int dot = foramt.indexOf(".");
		String intStr = "";
		String suffix = "";
		if (dot == -1)
			intStr = foramt;
		else
		{
			intStr = foramt.substring(0, dot);
			suffix = foramt.substring(dot, foramt.length());
		}

		String temp = "";
		int strLen = intStr.length();
		for (int i = 0; i < strLen; ++i)
		{
			if ((i % 3 == 0) && i != 0)
				temp = temp + ",";

			temp = temp + "#";
		}

		char[] charArray = temp.toCharArray();
		int len = temp.length();
		char[] re = new char[len];
		for (int i = 0; i < len; ++i)
		{
			re[i] = charArray[len - 1 - i];
		}

		return new String(re) + suffix;
	}
	
	public static String getDefaultLineSyleList()
	{
		StringBuffer lineStyle = new StringBuffer();
		for (int i = 0; i < 15; ++i)
		{
			lineStyle.append("1").append(",");
			lineStyle.append(0).append(",");
			lineStyle.append("180").append(";");
		}
		lineStyle.append("1").append(",");
		lineStyle.append(0).append(",");
		lineStyle.append("180");
		
		return lineStyle.toString();
	}
	
	public static String getDefaultQualitativeRangesColorListString(String type)
	{
		if (type == null)
			return null;
		int index = parseColorAt(type, 0);
		ChartFillPattern[] defaultColors = new ChartFillPattern[index];
		switch (index)
		{
			case 0 :
				defaultColors = new ChartFillPattern[3];
				defaultColors[0] = new ChartColorPattern(new Color(0x999999));
				defaultColors[1] = new ChartColorPattern(new Color(0xBFBFBF));
				defaultColors[2] = new ChartColorPattern(new Color(0xE5E5E5));
				break;
			case 1 :
				defaultColors[0] = new ChartColorPattern(new Color(0xA6A6A6));
				break;
			case 2 :
				defaultColors[0] = new ChartColorPattern(new Color(0xA6A6A6));
				defaultColors[1] = new ChartColorPattern(new Color(0xE5E5E5));
				break;
			case 3 :
				defaultColors[0] = new ChartColorPattern(new Color(0x999999));
				defaultColors[1] = new ChartColorPattern(new Color(0xBFBFBF));
				defaultColors[2] = new ChartColorPattern(new Color(0xE5E5E5));
				break;
			case 4 :
				defaultColors[0] = new ChartColorPattern(new Color(0x7F7F7F));
				defaultColors[1] = new ChartColorPattern(new Color(0xA6A6A6));
				defaultColors[2] = new ChartColorPattern(new Color(0xCCCCCC));
				defaultColors[3] = new ChartColorPattern(new Color(0xE5E5E5));
				break;
			case 5 :
				defaultColors[0] = new ChartColorPattern(new Color(0x7F7F7F));
				defaultColors[1] = new ChartColorPattern(new Color(0xA6A6A6));
				defaultColors[2] = new ChartColorPattern(new Color(0xCCCCCC));
				defaultColors[3] = new ChartColorPattern(new Color(0xE5E5E5));
				defaultColors[4] = new ChartColorPattern(new Color(0xF7F7F7));
				break;
			default :
				defaultColors[0] = new ChartColorPattern(new Color(0x7F7F7F));
				defaultColors[1] = new ChartColorPattern(new Color(0xA6A6A6));
				defaultColors[2] = new ChartColorPattern(new Color(0xCCCCCC));
				defaultColors[3] = new ChartColorPattern(new Color(0xE5E5E5));
				defaultColors[4] = new ChartColorPattern(new Color(0xF7F7F7));
		}
		return JetChartPropertyValues.mapPatternList(defaultColors);
	}
	
	public static String getDefaultComparativeMeasureColorListPatternString(String type)
	{
		int index = parseColorAt(type, 1);
		ChartFillPattern[] defaultColors = new ChartFillPattern[index];
		if(index==0)
		{
			defaultColors=new ChartFillPattern[1];
			defaultColors[0]=new ChartColorPattern(Color.black);
		}
		for(int m=0;m<index;m++)
		{
			if(m==0)
			{
				defaultColors[m]=new ChartColorPattern(Color.black);
			}
			else if(m==1)
			{
				defaultColors[m]=new ChartColorPattern(new Color(0x333333));
			}
			else if(m==2)
			{
				defaultColors[m]=new ChartColorPattern(new Color(0x666666));
			}
		}
		return JetChartPropertyValues.mapPatternList(defaultColors);
	}
	
	/** parses the ';' separated integers and returns the one at the given index. */
	private static int parseColorAt(String str, int index)
	{
		if (str == null)
			return 0;
		String[] colors = str.split(";");
		int[] colorIndex = new int[colors.length];
		for (int i = 0; i < colorIndex.length; i++)
			colorIndex[i] = Integer.parseInt(colors[i]);
		return colorIndex[index];
	}
	
	public static int[] mapVectorToIntArray(Vector v)
	{
		int[] ints = new int[v.size()];
		for (int i = 0; i < v.size(); i++)
		{
			ints[i] = Integer.parseInt(v.get(i).toString());
		}
		return ints;
	}
	
	public static Vector mapArrayToVector(int[] ints)
	{
		Vector v = new Vector();
		for (int j = 0; j < ints.length; j++)
		{
			v.add(ints[j] + "");
		}
		return v;
	}
	
	public static Vector getDefaultIndictorRangeNames()
	{
		Vector v = new Vector();
		v.add("True");
		v.add("False");
		v.add("Safety");
		v.add("Warning");
		v.add("Danger");
		return v;
	}
	
	public static Vector getDefaultIndictorMinValues()
	{
		Vector v = new Vector();
		v.add("True");
		v.add("False");
		v.add("");
		v.add("");
		v.add("");
		return v;
	}
	
	public static Vector getDefaultIndictorMaxValues()
	{
		Vector v = new Vector();
		v.add("True");
		v.add("False");
		v.add("");
		v.add("");
		v.add("");
		return v;
	}
	
	public static ChartFillPattern[] getDefaultIndictorColors()
	{
		ChartFillPattern[] defaultColors = new ChartFillPattern[5];
		defaultColors[0] = new ChartColorPattern(Color.green);
		defaultColors[1] = new ChartColorPattern(Color.red);
		defaultColors[2] = new ChartColorPattern(Color.green);
		defaultColors[3] = new ChartColorPattern(Color.yellow);
		defaultColors[4] = new ChartColorPattern(Color.red);
		return defaultColors;
	}
	
	public static Vector getDefaultIndictorImages()
	{
		Vector v = new Vector();
		v.add("\t");
		v.add("\t");
		v.add("\t");
		v.add("\t");
		v.add("\t");
		return v;
	}
	
	/** prefixes the value with the format category digit of the given type code. */
	public static String mergeToChartFormatString(int key, String value)
	{
		String result = null;
		if (value == null || value.equals(""))
			return result;
		switch (key)
		{

			case -26803 :
				result = 3 + value;
				break;
			case -7 :
			case -6 :
			case -5 :
			case -4 :
			case -3 :
			case -2 :
				result = 1 + value;
				break;
			case -1 :
			case 0 :
			case 1 :
				result = 3 + value;
				break;
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
				result = 1 + value;
				break;
			case 12 :
				result = 3 + value;
				break;
			case 91 :
			case 92 :
			case 93 :
				result = 2 + value;
				break;
			case 1111 :
			case 2003 :
			case 2004 :
			case 2005 :
				result = 3 + value;
				break;

			default :
				result = null;
		}
		return result;
	}
	
	public static ChartDefinition adjustChartDefinition(ChartDefinition definiton,
			Hashtable map)
	{
		ChartDefinition copy = definiton.getCopyInstance();
		String category = copy.getCategory();
		if (category != null && !category.equals(""))
		{
			category = (String) map.get(category);
			copy.setCategory(category);
		}
		String series = copy.getSeries();
		if (series != null && !series.equals(""))
		{
			series = (String) map.get(series);
			copy.setSeries(series);
		}
		String motionField = copy.getMotionField();
		if (motionField != null && !motionField.equals(""))
		{
			motionField = (String) map.get(motionField);
			copy.setMotionField(motionField);
		}
		copy.changeShowValueName(map);
		copy.changeUniqueKeysName(map);
		return copy;
	}
	
}
