/*
 * Computes and formats the values of report system fields by walking up the parent chain from this
 * field to the nearest section, table cell, page, subreport or report body. getValue returns the
 * stored value unless it is null or holds a null value, in which case computeSystemValue derives
 * one from the FieldType property: a record index, a print date or time, page numbers, page totals
 * or a formatted "N of M" string. For types 17 and 18 a total record count is fetched from the
 * Communicator by queryID instead. propLength calls resolveQueryValue, which stores a pending
 * total as the negated queryID, and readProperties turns that negative value back into queryID.
 * getRender lays out word-wrapped lines for system field types so their size follows the current
 * value.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbInteger;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.convert.EnumerationInfo;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.render.RenderCreator;
import jet.datastream.render.RenderText;
import jet.datastream.render.RenderUtil;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.VersionControlable;

/**
 * Text field whose content is computed from report state rather than read from a data column,
 * except for the query totals kept through queryID.
 */
public class DSSystemField extends DSOtherField
	implements SystemVariableConstants
{
	/**
	 * Query whose record total this field shows; -1 means no query, and getValue then never takes
	 * the query path.
	 */
	protected	int		queryID		= -1;

	/**
	 * Set once resolveQueryValue has stored the negative placeholder, so getValue keeps refreshing
	 * through adjustString even though value is then non-null.
	 */
	private boolean forceQueryValue = false;

	public DSSystemField()															{ super();}

	/**
	 * A value given here is returned by getValue as is, unless it is null or isNull() reports
	 * true.
	 */
	public DSSystemField(DbValue val)
	{
		super();
		value = val;
	}

	/**
	 * Returns null for field types not handled below, such as 17 and 18, so that getValue falls
	 * back to the stored value.
	 */
	private DbValue computeSystemValue()
	{
		DbValue	val 		= null;
		int		fieldType	= -1;

		Propertiable	p = getPropertyByName("FieldType");

		// the field type is stored either as an EnumerationInfo or as an Integer
		if (p instanceof EnumerationInfo) {
			fieldType = ((EnumerationInfo) p).intValue();
		}
		else {
			fieldType = ((Integer) p.getObject()).intValue();
		}

		// The walk stops at the first match: a section gives its recordIndex, made relative to the
		// subreport's first record when the section sits in a subreport (recordIndex 12 with
		// getBegRecord 10 gives 2). A paragraph, text box, tabular or tabular cell that does not
		// inherit data gives 1, a table cell gives its record's index, and the report body gives
		// 1.
		if (fieldType == 8)
		{
			val = new DbInteger(DbValue.INTEGER_DESC);

			int recordIndex;
			DSContainer i = (DSContainer) getParent();

			while (true)
			{
				if (i instanceof DSSection)
				{
					recordIndex = ((DSSection) i).recordIndex;
					Containable parentobj = ((DSSection) i).getParent();
					if  (parentobj instanceof DSSubReport)
					{
						recordIndex = recordIndex - ((DSSubReport)parentobj).getBegRecord();
					}
					break;
				}

				if (i instanceof DSParagraph
					|| i instanceof DSTextBox
					|| i instanceof DSTabular
					|| i instanceof DSTabularCell)
				{
					Propertiable p2 = i.getPropertyByName("dataInherit");
					//if the parent does not inherit the section data, then the
					//record number is 1
					if (!((Boolean) p2.getObject()).booleanValue())
					{
						recordIndex = 1;
						break;
					}
				}
				else if (i instanceof DSTableCell)
				{
					// Threads whose name contains "paging" read the table cell's synchronized
					// record instead of its current record.
					if (Thread.currentThread().getName().indexOf("paging") != -1)
					{
						recordIndex = ((DSTableCell) i).getSynRecord().getRecordIndex();
						break;
					}
					else
					{
						recordIndex = ((DSTableCell) i).getRecord().getRecordIndex();
						break;
					}
				}
				else if (i.getObjectType() == DSTemplatible.REPORT_BODY)
				{
					recordIndex = 1;
					break;
				}

				i = (DSContainer) i.getParent();
			}

			((DbInteger) val).set(recordIndex);
			return val;
		}

		// Without a section, the climb goes to the report body and sets the date only when that
		// body's data stream is a DSSubStream; otherwise the DbDate is returned without a value
		// being set.
		if (fieldType == 2)
		{
			val = new DbDate(DbValue.DATE_DESC);
			DSSection sec = getSection();

			if (sec == null)
			{
				DSContainer i = (DSContainer) getParent();

				for (; ; )
				{
					if (i.getObjectType() == DSTemplatible.REPORT_BODY)
					{
						DSDataStreamable dstr = ((DSBody) i).getDataStream();
						if (dstr instanceof DSSubStream)
						{
							java.util.Date d = ((DSSubStream) dstr).getPrintDate();
							((DbDate) val).set(d.getTime());
						}

						break;
					}

					i = (DSContainer) i.getParent();
				}
			}
			else
			{

				java.util.Date d = ((DSSubStream) sec.getDataStream()).getPrintDate();
				((DbDate) val).set(d.getTime());
			}
		}
		else if (fieldType == 3)
		{
			// Same lookup as the date branch, but the print date is stored as a time value.
			val = new DbTime(DbValue.TIME_DESC);
			DSSection sec = getSection();

			if (sec == null)
			{
				DSContainer i = (DSContainer) getParent();


				for (; ; )
				{
					if (i.getObjectType() == DSTemplatible.REPORT_BODY)
					{
						DSDataStreamable dstr = ((DSBody) i).getDataStream();
						if (dstr instanceof DSSubStream)
						{
							java.util.Date d = ((DSSubStream) dstr).getPrintDate();
							((DbTime) val).set(d.getTime());
						}
						break;
					}

					i = (DSContainer) i.getParent();
				}
			}
			else
			{
				java.util.Date d = ((DSSubStream) sec.getDataStream()).getPrintDate();
				((DbTime) val).set(d.getTime());
			}
		}
		else if (fieldType == 12)
		{
			// The page number comes from the nearest subreport if it reports a positive number,
			// otherwise from the nearest enclosing page. This matches getCurrentPageNumber.
			DbChar 		chr 	= new DbChar(DbValue.CHAR_DESC);
			val = new DbInteger(DbValue.INTEGER_DESC);
			Containable i = getParent();

			while (i != null && !(i instanceof DSPage) && !(i instanceof DSSubReport))
				i = ((JRObjectResult)i).getParent();

			if (i != null && i instanceof DSSubReport){ //for subreport
				int pageNo = ((DSSubReport)i).getPageNum();
				if(pageNo > 0){
					((DbInteger)val).set(pageNo);
				}else{
					while (i != null && !(i instanceof DSPage))
						i = ((JRObjectResult)i).getParent();
					if(i != null)
						((DbInteger) val).set(((DSPage) i).getPageNum());
				}
			}else if(i != null){
				((DbInteger) val).set(((DSPage) i).getPageNum());
			}

			String format = (String) getPropertyByName("Format").getObject();

			// When the format contains a page token, the integer result is replaced by formatted
			// text. For example "Page <N>" on page 3 gives "Page 3".
			if (format.indexOf("@") >= 0 || format.indexOf("<N>") >= 0)
			{
				int ival = ((DbInteger) val).value;
				// Passing -1 as the total leaves any total token in the format as literal text.
				String tempstr = parsePageNOfM(ival, -1, format);
				chr.set(tempstr);
				val = chr;
			}
		}
		else if (fieldType == 13)
		{
			// Page total from getTotalPages; -1 when it could not be found.
			val = new DbInteger(DbValue.INTEGER_DESC);
			((DbInteger) val).set(getTotalPages());
		}
		else if (fieldType == 16)
		{
			// Combines the subreport-aware current page with the total page count, for example
			// "Page 3 of 10".
			val = new DbChar(DbValue.CHAR_DESC);
			int pageno = getCurrentPageNumber();
			int num = getTotalPages();
			String format = (String) getPropertyByName("Format").getObject();
			((DbChar) val).set(parsePageNOfM(pageno, num, format));
		}
		else if (fieldType == 19)
		{
			// Like type 12, but subreports are ignored and the number always comes from the
			// enclosing DSPage.
			DbChar 		chr 	= new DbChar(DbValue.CHAR_DESC);
			val = new DbInteger(DbValue.INTEGER_DESC);
			Containable i = getParent();

			while (i != null && !(i instanceof DSPage))
				i = ((JRObjectResult)i).getParent();

			if (i != null)
			{
				((DbInteger) val).set(((DSPage) i).getPageNum());
			}

			String format = (String) getPropertyByName("Format").getObject();

			if (format.indexOf("@") >= 0 || format.indexOf("<N>") >= 0)
			{
				int ival = ((DbInteger) val).value;
				String tempstr = parsePageNOfM(ival, -1, format);
				chr.set(tempstr);
				val = chr;
			}
		}
		else if (fieldType == 20)
		{
			val = new DbInteger(DbValue.INTEGER_DESC);
			((DbInteger) val).set(getSectionPageCount());
		}
		else if (fieldType == 21)
		{
			// Page number of the enclosing DSPage paired with the section page count.
			val = new DbChar(DbValue.CHAR_DESC);
			int pageno = getPageNumberOfPage();
			int num = getSectionPageCount();
			String format = (String) getPropertyByName("Format").getObject();
			((DbChar) val).set(parsePageNOfM(pageno, num, format));
		}

		return val;
	}

	private static String[] splitFormat(String format)
	{
		java.util.ArrayList temp = new java.util.ArrayList();
		String regex = null;

		if (format.indexOf("@") >= 0)
		{
			regex = format;
			int index = regex.indexOf("@");

			while (index >= 0)
			{
				temp.add(regex.substring(0, index));

				if (regex.regionMatches(true, index, "@pageNumber", 0, "@pageNumber".length()))
				{
					temp.add("@pageNumber");
					regex = regex.substring(index + "@pageNumber".length());
				}
				else if (regex.regionMatches(true, index, "@totalPageNumber", 0, "@totalPageNumber".length()))
				{
					temp.add("@totalPageNumber");
					regex = regex.substring(index + "@totalPageNumber".length());
				}
				else
				{
					temp.add("@");
					regex = regex.substring(index + 1);
				}

				index = regex.indexOf("@");
			}

			if (regex.length() > 0)
			{
				temp.add(regex);
			}
		}
		else if (format.indexOf("<N>") >= 0 || format.indexOf("<M>") >= 0)
		{
			regex = format;
			int index = regex.indexOf("<");

			while (index >= 0)
			{
				temp.add(regex.substring(0, index));

				if (regex.regionMatches(true, index, "<N>", 0, "<N>".length()))
				{
					temp.add("<N>");
					regex = regex.substring(index + "<N>".length());
				}
				else if (regex.regionMatches(true, index, "<M>", 0, "<M>".length()))
				{
					temp.add("<M>");
					regex = regex.substring(index + "<M>".length());
				}
				else
				{
					temp.add("<");
					regex = regex.substring(index + 1);
				}

				index = regex.indexOf("<");
			}

			if (regex.length() > 0)
			{
				temp.add(regex);
			}
		}
		else
		{
			// With no tokens in the format, the format text is ignored and the pieces of "Page
			// @pageNumber of @totalPageNumber" are used.
			temp.add("Page ");
			temp.add("@pageNumber");
			temp.add(" of ");
			temp.add("@totalPageNumber");
		}

		return (String[]) temp.toArray(new String[temp.size()]);
	}

	/**
	 * Returns -1 when no subreport or page encloses this field.
	 */
	private int getCurrentPageNumber()
	{
		int pageno = -1;
		Containable i = getParent();

		while (i != null && !(i instanceof DSPage) && !(i instanceof DSSubReport))
			i = ((JRObjectResult)i).getParent();

		if (i != null && i instanceof DSSubReport){ //for subreport
			int pageNo = ((DSSubReport)i).getPageNum();
			if(pageNo > 0){
				pageno = pageNo;
			}else{
				while (i != null && !(i instanceof DSPage))
					i = ((JRObjectResult)i).getParent();
				if(i != null)
					pageno = ((DSPage) i).getPageNum();
			}
		}else if(i != null){
			pageno = ((DSPage) i).getPageNum();
		}

		return pageno;
	}

	/**
	 * Uses only the nearest DSPage, ignoring any subreport in between.
	 */
	private int getPageNumberOfPage()
	{
		int pageno = -1;
		Containable i = getParent();

		while (i != null && !(i instanceof DSPage))
			i = ((JRObjectResult)i).getParent();

		if (i != null)
		{
			pageno = ((DSPage) i).getPageNum();
		}

		return pageno;
	}

	/**
	 * The climb stops at a page or subreport. An ancestor that is not a JRObjectResult stops it
	 * with a warning, and since that object matches neither branch the result is -1. A subreport's
	 * positive checkTotalPageNum wins; otherwise this field's own communicator page count is used.
	 * JRInterruptedException is logged and rethrown, while other exceptions are only traced and
	 * leave num as computed so far.
	 */
	private int getTotalPages()
	{
		int num = -1;
		DSSection section = null;

		try
		{
			Containable i = getParent();

			while (i != null && !(i instanceof DSPage)
				&& !(i instanceof DSSubReport))
			{
				if ((i instanceof JRObjectResult))
				{
					i = ((JRObjectResult)i).getParent();
				}
				else
				{
					if (JRLog.isTrace(JRLog.W))
					{
						JRLog.trace(JRLog.W, 3300028);
					}
					break;
				}
			}

			if (i instanceof DSSubReport) {

				DSSubReport s = (DSSubReport)i;

				// a positive total reported by the subreport takes precedence
				int totalPNum = s.checkTotalPageNum(getCommunicator());

				if(totalPNum > 0) {
					return totalPNum;
				}
				num =  getCommunicator().getPageNum();
			}
			else if (i instanceof DSPage)
			{
				DSPage ipage = (DSPage) i;
				DSDataStreamable ds = ipage.getDataStream();
				if (ds != null)
				{
					Communicator comm = ds.getCommunicator();
					if (comm != null)
					{
						num = comm.getPageNum();
					}
					else
					{
						if (JRLog.isTrace(JRLog.W))
						{
							JRLog.trace(JRLog.W, 3300029);
						}
					}
				}
				else
				{
					if (JRLog.isTrace(JRLog.W))
					{
						JRLog.trace(JRLog.W, 3300030);
					}
				}
			}
		}
		catch (JRInterruptedException ie)
		{
			if (JRLog.isError(JRLog.E))
			{
				JRLog.error(JRLog.E, 2300027, ie);
			}
			throw ie;
		}
		catch (Exception e)
		{
			if (JRLog.isTrace(JRLog.W))
			{
				JRLog.trace(JRLog.W, 3300031, e);
			}
		}

		if (section != null)
		{
			num = section.getDataStream().getCommunicator().getPageNum();
		}

		return num;
	}

	/**
	 * A DSPage reached first gives its data stream's page count. A DSSection reached first stops
	 * the climb, and the section returned by validateDSSection, if not null, supplies the page
	 * count instead. A non-JRObjectResult ancestor ends the search with a warning and -1.
	 */
	private int getSectionPageCount()
	{
		int num = -1;
		DSPage page = null;
		DSSection section = null;

		try
		{
			Containable i = getParent();

			while (i != null)
			{
				if (i instanceof DSPage)
				{
					page = (DSPage) i;
					DSDataStreamable dstr = page.getDataStream();
					num = dstr.getCommunicator().getPageNum();
					break;
				}

				if ((i instanceof JRObjectResult))
				{
					if ((i instanceof DSSection))
					{
						section = validateDSSection((DSSection) i);
						break;
					}
				}
				else
				{
					if (JRLog.isTrace(JRLog.W))
					{
						JRLog.trace(JRLog.W, 3300032);
					}
					break;
				}

				i = ((JRObjectResult)i).getParent();
			}
		}
		catch (JRInterruptedException ie)
		{
			if (JRLog.isError(JRLog.E))
			{
				JRLog.error(JRLog.E, 2300027, ie);
			}
			throw ie;
		}
		catch (Exception e)
		{
			if (JRLog.isTrace(JRLog.W))
			{
				JRLog.trace(JRLog.W, 3300032, e);
			}
		}

		if (section != null)
		{
			num = section.getDataStream().getCommunicator().getPageNum();
		}

		return num;
	}

	public DbValue getValue()
	{
		// Query path: adjustString refreshes value from the communicator and may set it to null
		// while totals are not ready. When the total is -1, value is left unchanged, which can be
		// the negative placeholder.
		if ((queryID != -1 && value == null) || forceQueryValue)
		{
			// the field type is stored either as an EnumerationInfo or as an Integer
			Propertiable	p = getPropertyByName("FieldType");
			int		fieldType = -1;

			if (p instanceof EnumerationInfo) {
				fieldType = ((EnumerationInfo) p).intValue();
			}
			else {
				fieldType = ((Integer) p.getObject()).intValue();
			}

			adjustString(fieldType, getCommunicator());

			return value;
		}

		DbValue	v = value;

		if (value == null || value.isNull())
		{
			v = computeSystemValue();

			// Keeps the stored value, possibly a null DbValue, when the field type is not one
			// computeSystemValue handles.
			if (v == null)
				v = value;
		}

		return v;
	}

	public Object copyObject()
	{
		return dup(new DSSystemField());
	}

	/**
	 * Copies queryID into the target, then lets super.dup copy the remaining state.
	 */
	public DSSystemField dup(DSSystemField to)
	{
		to.queryID = queryID;
		super.dup(to);
		return to;
	}

	/**
	 * A missing value is shown as the DisplayNull property resolved against the given record, or
	 * "NULL" if that lookup fails or yields null. The text then goes through NLS mapping and after
	 * that encoding conversion.
	 */
	public String getText(JRecord record)
	{
		String	s = null;
		DbValue	val = getValue();
		if (val == null)
		{
			try
			{
				s = (String) getPropertyByName("DisplayNull", record).getObject();
			}
			catch (JRInterruptedException ie)
			{
				if (JRLog.isError(JRLog.E))
				{
					JRLog.error(JRLog.E, 2300027, ie);
				}
				throw ie;
			}
			catch (Exception e)
			{
				if (JRLog.isError(JRLog.E))
				{
					JRLog.error(JRLog.E, 3300024, e);
				}
			}

			if (s == null)
				s = "NULL";
		}
		else
		{
			s = formatValueToString(val);
		}
		return doEncodingConvert(doNLSMapping(s));
	}

	/**
	 * Same as getText(JRecord), but DisplayNull is read without a record.
	 */
	public String getText()
	{
		String s = null;
		DbValue val = getValue();

		if (val == null)
		{
			try
			{
				s = (String) getPropertyByName("DisplayNull").getObject();
			}
			catch (JRInterruptedException ie)
			{
				if (JRLog.isError(JRLog.E))
				{
					JRLog.error(JRLog.E, 2300027, ie);
				}
				throw ie;
			} catch (Exception e)
			{
				if (JRLog.isError(JRLog.E))
				{
					JRLog.error(JRLog.E, 3300024, e);
				}
			}

			if (s == null)
				s = "NULL";
		}
		else
		{
			s = formatValueToString(val);
		}

		return doEncodingConvert(doNLSMapping(s));
	}

	/**
	 * System field types format previousValue instead of recomputing; all other types return the
	 * current text.
	 */
	public String getPreviousText()
	{
		String	s = null;
		int		fieldType = ((Integer) getPropertyByName("FieldType").getObject()).intValue();

		switch (fieldType)
		{
			case 2	    : case 3 :
			case 8      : case 12:
			case 13     : case 16:
			case 17     : case 18:
			case 19     :
			case 20     :
			case 21     :
						s = formatValueToString(previousValue);
						break;

			default	    :
						s = getText();
		}

		return s;
	}

	/**
	 * Replaces page tokens from splitFormat with n and total tokens with m, leaving a token as
	 * literal text when its number is -1. Example: n=3, m=10, "<N>/<M>" splits to ["", "<N>", "/",
	 * "<M>"] and gives "3/10".
	 */
	public static String parsePageNOfM(int n, int m, String format)
	{
		String resultStr = "";
		String fStr = "";
		String[] tempArray = splitFormat(format);

		for (int i = 0; i < tempArray.length; i++)
		{
			fStr = tempArray[i];

			if ((fStr.equalsIgnoreCase("@pageNumber") || fStr.equalsIgnoreCase("<N>")) && n != -1)
				fStr = String.valueOf(n);
			else if ((fStr.equalsIgnoreCase("@totalPageNumber") || fStr.equalsIgnoreCase("<M>")) && m != -1)
				fStr = String.valueOf(m);

			resultStr += fStr;
		}

		return resultStr;
	}

	public void paint(Graphics g)
	{
		// The render is rebuilt before painting so that it reflects the current computed value.
		createRender();

		super.paint(g);
	}

	public jet.datastream.render.Render getRender()
	{
		// Outside a paragraph, system field types with renderType absent or 0 relayout their
		// wrapped lines from the current text before the render is created, so size and line
		// breaks follow the computed value.
		if (!(getParent() instanceof DSParagraph))
		{
			int fieldtype = ((Integer) getPropertyByName("FieldType").getObject()).intValue();

			if (fieldtype == 8 || fieldtype == 2 || fieldtype == 3 || fieldtype == 12 || fieldtype == 16 ||
				fieldtype == 13	|| fieldtype == 19 || fieldtype == 20 || fieldtype == 21 ||
				fieldtype == 17 || fieldtype == 18) //for get the value of recno and update size and position
			{
				Propertiable p = getPropertyByName("renderType");

				if (p == null || ((Integer)p.getObject()).intValue() == 0)
				{
					String s = toString();

					if (s != null && s.length() != 0)
					{
						s = guitools.Painter.adjustString(s);

						boolean isWordWrap = RenderUtil.getBooleanPropertyByName(this, "WordWrap");
						if (isWordWrap)
						{
							layoutLines(s);
						}
					}
				}
			}
		}
		else
		{
			// Inside a paragraph, width, height and, for render type 0, line positions are taken
			// from render instead of from a new layout.
			if (render != null)
			{
				// The new render takes size and, for text renders, line positions from the
				// existing render rather than relaying out.
				jet.datastream.render.Render r = createRender();
				r.setWidth(render.getWidth());
				r.setHeight(render.getHeight());
				if (getRenderType() == RenderCreator.TEXT)
					((RenderText)r).setEveryLinePos(((RenderText)render).getEveryLinePos());
				clearCacheRecord();
				return r;
			}
		}

		jet.datastream.render.Render r = createRender();
		clearCacheRecord();
		return r;
	}

	/**
	 * Lays out s at the field's font and usable width, then records where each line starts in s
	 * and how long it is, together with the first and last line indexes.
	 */
	private void layoutLines(String s)
	{
		java.util.Vector lines = new java.util.Vector();

		int resolution = getResolution();

		//set font attribute
		String fontName = RenderUtil.getStringPropertyByName(this, "FontFace");
		int fontStyle = Font.PLAIN;
		if (RenderUtil.getBooleanPropertyByName(this, "Bold"))
		{
			fontStyle |= Font.BOLD;
		}
		if (RenderUtil.getBooleanPropertyByName(this, "Italic"))
		{
			fontStyle |= Font.ITALIC;
		}
		int fontSize = RenderUtil.getIntPropertyByName(this, "FontSize");
		// The font size property is in report units and is converted to pixels at the current
		// resolution before the font is built.
		fontSize = Unit.convertUnitToPixel(fontSize, resolution);

		Font font = FontSets.getFont(fontName, fontStyle, fontSize);

		int leftmargin;
		int rightmargin;

		int borderwidth = 0;
		int linespace = 0;
		int shadowwidth = 0;
		boolean isShadow = false;

		leftmargin = RenderUtil.getIntPropertyByName(this, "LeftLine");
		rightmargin  = RenderUtil.getIntPropertyByName(this, "RightLine");
		borderwidth  = RenderUtil.getIntPropertyByName(this, "BorderWidth");
		isShadow = RenderUtil.getBooleanPropertyByName(this, "Shadow");

		if (isShadow)
		{
			shadowwidth =
				Unit.convertInchToUnit(0.045777);
		}

		// a double line takes three times the border width
		if (leftmargin != 0)
			linespace = (leftmargin == 5)?3 * borderwidth:borderwidth;

		// The right side replaces rather than adds to the left side's space: LeftLine 1 and
		// RightLine 5 with BorderWidth 2 gives linespace 6.
		if (rightmargin != 0)
			linespace = (rightmargin == 5)?
					3 * borderwidth:
					borderwidth;

		// Usable width is the field width minus border space and shadow, converted to pixels to
		// match the font.
		int rwidth = getWidth() - (linespace + shadowwidth);
		int originWidth = Unit.convertUnitToPixel(rwidth, resolution);
		Painter.layoutText(lines, s, originWidth, font);

		int[][] lineBreakPos = new int[lines.size()][2];
		int tempLen = 0;

		// Each row holds the line's start offset in s and its length. The search starts at the end
		// of the previous match, so characters dropped between lines are skipped. Example: "ab cd"
		// split as "ab " and "cd" gives {0,3} and {3,2}.
		for (int k = 0; k < lines.size(); k++)
		{
			String lineStr = (String)lines.elementAt(k);
			lineBreakPos[k][0] = s.indexOf(lineStr, tempLen);
			lineBreakPos[k][1] = lineStr.length();
			tempLen = lineBreakPos[k][0] + lineBreakPos[k][1];
		}
		setLineBreakPos(lineBreakPos);

		setStartLine(0);
		// With no lines the end line becomes -1.
		setEndLine(lines.size() - 1);
	}

	protected void writeProperties(DataOutput dos)
		throws IOException
	{
		// Nothing is added here; the query placeholder reaches the stream through propLength
		// resolving value first.
		super.writeProperties(dos);
	}

	protected void readProperties(DataInput dis, DSDataStreamable ds)
		throws IOException, JRStopEngineException
	{
		super.readProperties(dis, ds);

		int fileVersion = ((VersionControlable) dis).getVersion();

		// Only files at or above this version, or version 0, carry a query id encoded as a
		// negative value.
		if (fileVersion >= 262176 || fileVersion == 0)
		{
			restoreQueryID(ds);
		}
	}

	/**
	 * Acts only for types 17 and 18, with 17 requesting the pre-run total. A total of -1 leaves
	 * value unchanged. While totals are not ready, value becomes null, so getText shows the
	 * DisplayNull text.
	 */
	private void adjustString(int fieldType, Communicator comm)
	{
		if (fieldType == 17 || fieldType == 18)
		{
			boolean isPreRun = (fieldType == 17);

			if (!comm.totalRecordsNull())
			{
				int result = comm.getTotalRecordsOfQuery(queryID, isPreRun);
				if (result != -1)
				{
					value = new DbInteger(DbValue.INTEGER_DESC);
					((DbInteger) value).set(result);
				}
			}
			else
			{
				//totalRecords is not ready
				value = null;
			}
		}
	}

	/**
	 * Example: a stored value of -4 sets queryID to 4 and then asks the communicator for that
	 * query's total.
	 */
	private void restoreQueryID(DSDataStreamable ds)
	{
		// the field type is stored either as an EnumerationInfo or as an Integer
		Propertiable	p = getPropertyByName("FieldType");
		int				fieldType = -1;

		if (p instanceof EnumerationInfo) {
			fieldType = ((EnumerationInfo) p).intValue();
		}
		else {
			fieldType = ((Integer) p.getObject()).intValue();
		}

		// a negative stored value holds the query id
		if ((fieldType == 17 || fieldType == 18) &&
			value instanceof DbInteger)
		{
			int id =((DbInteger) value).get();
			if (id < 0)
			{
				queryID = Math.abs(id);
				adjustString(fieldType, ds.getCommunicator());
			}
		}
	}

	/**
	 * Runs only when there is a query but no value yet. It tries to fetch the total, and if that
	 * is not available it stores -queryID (queryID 4 becomes -4), which restoreQueryID reverses
	 * when reading.
	 */
	private void resolveQueryValue()
	{
		if (value != null || queryID == -1)
			return;

		// the field type is stored either as an EnumerationInfo or as an Integer
		Propertiable	p = getPropertyByName("FieldType");
		int				fieldType = -1;
	
		if (p instanceof EnumerationInfo) {
			fieldType = ((EnumerationInfo) p).intValue();
		}
		else {
			fieldType = ((Integer) p.getObject()).intValue();
		}

		adjustString(fieldType, getCommunicator());

		if (value == null)
		{
			// store the query id as a negative value until the total is known
			value = new DbInteger(DbValue.INTEGER_DESC);
			forceQueryValue = true;
			((DbInteger) value).set(queryID * -1);
		}
	}

	protected int propLength()
	{
		// Resolves the value before the inherited length is computed, so that the length accounts
		// for the fetched total or the placeholder.
		resolveQueryValue();
		return super.propLength();
	}

	public int getQueryID()
	{
		return queryID;
	}

	/**
	 * Setting -1 turns the query path in getValue off, unless forceQueryValue is already set.
	 */
	public void setQueryID(int newQueryID)
	{
		queryID = newQueryID;
	}
}
