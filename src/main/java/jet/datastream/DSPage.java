/*
 * Holds one laid-out page of a report result: an ordered list of result objects, the page and
 * printable rectangles, and two name-to-value tables kept for header and footer sections. read
 * rebuilds the children from a versioned binary stream, choosing each object's class with
 * createJRObjectResult, or with readUDO when type bit 0x1000 is set. write emits the page fields
 * in the order read consumes them for a version-0 stream, and length sums the same pieces. paint
 * needs the graphics clip: it stores the clip in clipBounds before setGeoProperties positions
 * attached shapes, then draws backgrounds, the table, shape interiors, containers and shape
 * outlines in that order. The search methods walk the child tree to find sub-report results by
 * template index.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.JResource;
import jet.connect.DbValue;
import jet.ie.PageDecl;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.JRInterruptedException;
import jet.util.VersionControlable;

public class DSPage implements DSContainable, Printable
{
	/**
	 * Stays -1 until a page number is passed to the constructor or to setPageNumber.
	 */
	int pageNumber = -1;
	/**
	 * Starts at the toolkit default and is replaced in paint by the first section's resolution;
	 * setGeoProperties uses it to convert attach positions to pixels.
	 */
	int resolution = Unit.getResolution();
	DataStream dataStream;
	Vector children = new Vector();
	Locale locale;
	TimeZone timeZone;
	/**
	 * Only setBeDirty and beDirty touch this flag; isDirty ignores it and asks the children
	 * instead.
	 */
	boolean dirty;
	boolean ignore;
	boolean lastPage = false;
	/**
	 * Created lazily. addHLevelValue keeps the first value stored under a name, while
	 * addFLevelValue and read let the last value win.
	 */
	Hashtable hLevelValues;
	Hashtable fLevelValues;
	/**
	 * setPageDescription changes this rectangle in place, so a Rectangle handed to setPageArea or
	 * setPrintableArea is changed by later calls to it.
	 */
	private Rectangle pageArea = new Rectangle(0, 0, 0, 0);
	private Rectangle printableArea = new Rectangle(0, 0, 0, 0);
	/**
	 * Only the accessors near the end of the class read or write these two sizes.
	 */
	private transient int availableWidth = 0;
	private transient int availableHeight = 0;
	/**
	 * Filled on first use by getImgInfo from the data stream's communicator.
	 */
	private ImgInfo imgInfo = null;
	/**
	 * A copy of the clip taken at the start of paint; setGeoProperties reads its height, so it is
	 * null until paint has run.
	 */
	Rectangle clipBounds;
	
	public DSPage(DataStream ds)
	{
		dataStream = ds;
	}
	
	public DSPage(DataStream ds, int pageNum)
	{
		dataStream = ds;
		pageNumber = pageNum;
	}
	
	/**
	 * @return dataStream.
	 */
	public DSDataStreamable getDataStream()
	{
		return dataStream;
	}
	
	/**
	 * Add a child.
	 * @param obj appended child
	 */
	@Override
	public void add(JRObjectResult obj)
	{
		// Order of appending is the order that paint, the searches and write later walk.
		children.addElement(obj);
		obj.setParent(this);
	}
	
	/**
	 * Keeps the first value given for a name: adding "a" with v1 and then with v2 leaves v1.
	 * Hashtable throws NullPointerException for a null name or value.
	 */
	public void addHLevelValue(String name, DbValue value)
	{
		if(hLevelValues == null)
			hLevelValues = new Hashtable();
				
		if(hLevelValues.get(name) == null)
			hLevelValues.put(name, value);
	}
	
	/**
	 * Unlike the header table, a later value replaces an earlier one under the same name.
	 */
	public void addFLevelValue(String name, DbValue value)
	{
		if(fLevelValues == null)
			fLevelValues = new Hashtable();
		
		fLevelValues.put(name, value);
	}
	
	public Object getHLevelValue(String name)
	{
		// Null means either that no value was ever added or that this name has no entry.
		if(hLevelValues == null)
			return null;
		
		return hLevelValues.get(name);
	}

	public Object getFLevelValue(String name)
	{
		if(fLevelValues == null)
			return null;

		return fLevelValues.get(name);
	}

	/**
	 * Remove a child.
	 * @param obj removed child
	 */
	@Override
	public void remove(JRObjectResult obj)
	{
		// The parent link is cleared only when the object was actually a child; removing a
		// stranger does nothing.
		int idx = children.indexOf(obj);
		if(idx >= 0)
		{
			children.removeElementAt(idx);
			obj.setParent(null);
		}
	}

	/**
	 * remove all children.
	 */
	@Override
	public void removeAll()
	{
		// Walks from the end so each removal leaves the indices still to be visited unchanged, and
		// detaches every child from this page.
		int idx = children.size() - 1;
		JRObjectResult child;
		while(idx >= 0)
		{
			child = (JRObjectResult) children.elementAt(idx);
			children.removeElementAt(idx);
			child.setParent(null);				
			idx--;
		}
	}

	/**
	 * Mutator method for pageNumber.
	 * @param value	The pageNumber to set.
	 */
	public void setPageNumber(int value)
	{
		this.pageNumber = value;
	}

	/**
	 * Accessor method for pageNumber.
	 * @return	The pageNumber.
	 */
	public int getPageNum()
	{
		return pageNumber;
	}

	public int size()
	{
		return children.size();
	}

	public JRObjectResult getObject(int index)
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1.
		return (JRObjectResult) children.elementAt(index);
	}

	/**
	 * This container's children.
	 * @return children
	 */
	@Override
	public Vector getChildren()
	{
		// Returns the live vector, so callers that add to it directly bypass setParent.
		return children;
	}

	/**
	 * A page is the top of its objects' parent chain.
	 */
	public Containable getParent()
	{
		return null;
	}

	public void read(DataInput dis) throws IOException, JRStopEngineException
	{
		int count;
		int objType;
		int version;
		int x;
		int y;
		int width;
		int height;
		
		JRObjectResult obj;
		String name;
		DbValue value;
		short cnt;

		// Only a stream that reports a version can carry the page rectangles and value tables. A
		// version of 0 is treated like the newest format in every check below. Without these
		// blocks the rectangles and tables keep their current values.
		if(dis instanceof VersionControlable)
		{
			version = ((VersionControlable) dis).getVersion();
			if(version >= 262145 || version == 0)
			{
				x = dis.readInt();		// x
				y = dis.readInt();		// y
				width = dis.readInt();	// width
				height = dis.readInt();	// height;
				pageArea = new Rectangle(x,y,width,height);	
	
				x = dis.readInt();		// x
				y = dis.readInt();		// y
				width = dis.readInt();	// width
				height = dis.readInt();	// height;
				printableArea = new Rectangle(x,y,width,height);					
			}				

			if(version >= 131082 || version == 0)
			{
				// Header Section-CurrentValue
				cnt = dis.readShort();
				// The count is a signed short, so zero or a negative count skips the loop. Unlike
				// addHLevelValue, put here lets a later duplicate name replace an earlier one.
				if(cnt > 0)
				{
					if(hLevelValues == null)
						hLevelValues = new Hashtable();
	
					for(short i = 0; i < cnt; i++)
					{
						name = dis.readUTF();
						value = DSOtherField.readValue(dis);
						hLevelValues.put(name, value);
					}
				}
	
				// Footer Section-CurrentValue
				cnt = dis.readShort();
				if(cnt > 0)
				{
					if(fLevelValues == null)
						fLevelValues = new Hashtable();
	
					for(short i = 0; i < cnt; i++)
					{
						name = dis.readUTF();
						value = DSOtherField.readValue(dis);
						fLevelValues.put(name, value);
					}
				}
			}			
		}

		// The child count is a short for older versioned streams and for unversioned streams, and
		// an int otherwise. write always uses the int form.
		if(dis instanceof VersionControlable)
		{
			version = ((VersionControlable) dis).getVersion();
			if(version < 131100
					&& version != 0)
				count = dis.readShort();
			else
				count = dis.readInt();
		}
		else
			count = dis.readShort();

		// Streams without a version read each type code as a short, like the count above.
		int version1 = (dis instanceof VersionControlable) ? ((VersionControlable) dis).getVersion() : 0;
		// Type codes use their own, different version threshold from the count, so a stream can
		// carry an int count with short type codes.
		boolean shortType = !(dis instanceof VersionControlable) || (version1 < 131097 && version1 != 0);
		for(int i = 0; i < count; i++)
		{
			if(shortType)
				objType = dis.readShort();
			else
				objType = dis.readInt();

			// Bit 0x1000 marks a user-defined object, whose class name comes from its template
			// instead of from the type code.
			if((objType & 0x1000) == 0)
			{
				// Children get this page's locale and time zone, so setLocale and setTimeZone must
				// be called before read for them to take effect.
				obj = createJRObjectResult(objType, locale,
						timeZone);
				obj.read(dis,
						dataStream);   
			}
			else
			{
				obj = readUDO(dis, dataStream);
			}
			obj.setParent(this);
			children.addElement(obj);
		}
	}

	/**
	 * Writes only the newest layout: both rectangles, the header and footer tables with short
	 * counts, then an int child count and each child. The (short) casts keep only the low 16 bits
	 * of each table size.
	 */
	public void write(DataOutput dout) throws IOException
	{
		//Page Area
		dout.writeInt(pageArea.x);			// x
		dout.writeInt(pageArea.y);			// y
		dout.writeInt(pageArea.width);	// width
		dout.writeInt(pageArea.height);	// height;

		//Printable Area
		dout.writeInt(printableArea.x);			// x
		dout.writeInt(printableArea.y);			// y
		dout.writeInt(printableArea.width);		// width
		dout.writeInt(printableArea.height);	// height;			

		//Header Section-CurrentValue
		dout.writeShort(hLevelValues == null ? 0 : (short)hLevelValues.size());
		if(hLevelValues != null)
		{
			Enumeration<String> it = hLevelValues.keys();
			String key;
			DbValue value;
			while(it.hasMoreElements())
			{
				key = it.nextElement();
				value = (DbValue)hLevelValues.get(key);
				dout.writeUTF(key);
				DSOtherField.writeValue(dout, value);
			}
		}

		//Footer Section-CurrentValue
		dout.writeShort(fLevelValues == null ? 0 : (short)fLevelValues.size());
		if(fLevelValues != null)
		{
			Enumeration<String> it = fLevelValues.keys();
			String key;
			DbValue value;
			while(it.hasMoreElements())
			{
				key = it.nextElement();
				value = (DbValue)fLevelValues.get(key);
				dout.writeUTF(key);
				DSOtherField.writeValue(dout, value);
			}
		}

		int cnt = children.size();
		dout.writeInt(cnt);
		for(int i = 0; i < cnt; i++)
		{
			JRObjectResult obj = (JRObjectResult)children.elementAt(i);
			obj.write(dout);
		}
	}

	/**
	 * Must match write byte for byte. An empty page with no tables gives 4 + 16 + 16 + 4 = 40
	 * bytes. Each table entry adds the 2-byte length prefix of writeUTF, the encoded key and the
	 * value's size.
	 */
	public int length()
	{
		// the two value counts
		int ret = 4;
		
		//Page Area
		ret += 16;			// x y width height

		//Printable Area
		ret += 16;		// x y width height

		//Header Section-CurrentValue
		if(hLevelValues != null)
		{
			Enumeration<String> it = hLevelValues.keys();
			String key;
			DbValue value;
			while(it.hasMoreElements())
			{
				key = it.nextElement();
				value = (DbValue)hLevelValues.get(key);
				ret += 2 + JRObjectResult.UTFLength(key);
				ret += DSOtherField.valueLength(value);
			}
		}

		//Footer Section-CurrentValue
		if(fLevelValues != null)
		{
			Enumeration<String> it = fLevelValues.keys();
			String key;
			DbValue value;
			while(it.hasMoreElements())
			{
				key = it.nextElement();
				value = (DbValue)fLevelValues.get(key);
				ret += 2 + JRObjectResult.UTFLength(key);
				ret += DSOtherField.valueLength(value);
			}
		}

		// The int child count that write emits before the children.
		ret += 4;

		Enumeration<JRObjectResult> it = children.elements();
		while(it.hasMoreElements())
		{
			JRObjectResult obj = it.nextElement();
			ret += obj.length();
		}

		return ret;
	}

	/*
	 * create the result object for the given object type
	 */
	public static JRObjectResult createJRObjectResult(int objType,
			Locale locale, 
			TimeZone timeZone)
	{
		// Order of the tests matters: bit tests run before most equality tests, so a code with bit
		// 0x2000 becomes a DSReference whatever its other bits are. A code such as 0x120 has both
		// 0x20 and 0x100 set and is resolved in the 0x20 group. Unknown codes throw in the 0x20
		// and 0x100 groups. In the 0x40 group they become DSChartPlatformChild, and in the 0x10000
		// group or at the end a plain JRObjectResult.
		JRObjectResult obj = null;

		if((objType & 0x2000) == 8192)
		{
			obj = new DSReference();
		}
		else if(objType == DSTemplatible.FORM)
		{
			obj = new DSForm();
		}
		else if(objType == DSTemplatible.OLE)
		{
			obj = new DSOLEObj();
		}
		else if((objType & 0x200) == 512)
		{
			obj = new DSSection();		
		}
		else if(objType == DSTemplatible.TOCGRP)
		{
			obj = new DSGroup();		
		}
		else if((objType & 0x20) == 32)
		{
			if(objType == DSTemplatible.SUB_REPORT ||
			   objType == DSTemplatible.COMPFLOAT ||
			   objType == DSTemplatible.SECTION_OBJECT )
			{
				obj = new DSSubReport();
				((DSContainer)obj).setLocale(locale);
				((DSContainer)obj).setTimeZone(timeZone);					
			}
			else if(objType == DSTemplatible.CROSS_TAB)
			{
				obj = new DSCrossTab();
				((DSContainer)obj).setLocale(locale);
				((DSContainer)obj).setTimeZone(timeZone);					
			}
			else if(objType == DSTemplatible.TEXTOBJECT)
			{
				obj = new DSTextObj();
				((DSContainer)obj).setLocale(locale);
				((DSContainer)obj).setTimeZone(timeZone);
			}
			else if(objType == DSTemplatible.MAP)
			{
				obj = new DSMap();
				((DSContainer)obj).setLocale(locale);
				((DSContainer)obj).setTimeZone(timeZone);
			}
			else if(objType == DSTemplatible.AREA)
			{
				obj = new DSArea();
				((DSContainer)obj).setLocale(locale);
				((DSContainer)obj).setTimeZone(timeZone);
			}
			else if(objType == DSTemplatible.AREA_LABEL)
			{
				obj = new DSAreaLabel();
				((DSAreaLabel)obj).setLocale(locale);
				((DSAreaLabel)obj).setTimeZone(timeZone);
			}
			else if(objType == DSTemplatible.AREA_DBFIELD)
			{
				obj = new DSAreaDBField();
				((DSAreaDBField)obj).setLocale(locale);
				((DSAreaDBField)obj).setTimeZone(timeZone);
			}
			else if(objType == DSTemplatible.REPORT_BODY)
			{
				obj = new DSBody();
			}
			else if(objType == DSTemplatible.SUBREPORT_BODY)
			{
				obj = new DSSubBody();
			}
			else if(objType == DSTemplatible.PARAGRAPH)
			{
				obj = new DSParagraph();
			}
			else if(objType == DSTemplatible.TABULAR)
			{
				obj = new DSTabular();
			}
			else if(objType == DSTemplatible.TABULAR_CELL)
			{
				obj = new DSTabularCell();
			}
			else if(objType == DSTemplatible.NEW_TABLE)
			{
				obj = new DSTableObject();
			}
			else if(objType == DSTemplatible.TABLE_CELL)
			{
				obj = new DSTableCell();
			}
			else if(objType == DSTemplatible.G_MAP)
			{
				obj = new DSGMap();
			}
			else if(objType == DSTemplatible.G_MARKER)
			{
				obj = new DSMarker();
			}
			else if(objType == DSTemplatible.GEO_MAP)
			{
				obj = new DSGeoMap();
			}
			else if(objType == DSTemplatible.TEXT_BOX)
			{
				obj = new DSTextBox();
			}
			else if(objType == DSTemplatible.MULTI_VALUE_BOX)
			{
				obj = new DSMultiValueContainer();
			}
			else if(objType == DSTemplatible.PARAMETER_FORM)
			{
				obj = new DSParameterForm();
			}
			else if(objType == DSTemplatible.NAVIGATE_CONTROL)
			{
				obj = new DSNavigateControl();
			}
			else
			{
				throw new RuntimeException("unKnow object:" + objType);
			}
		}
		else if((objType & 0x100) == 256)
		{
			switch(objType)
			{
			case DSTemplatible.DBFIELD:
				obj = new DSDBField();
				break;
			case DSTemplatible.MAPDBFIELD:
				obj = new DSOtherField();
				break;
			case DSTemplatible.PARAMETERFIELD:
				obj = new DSParameterField();
				break;
			case DSTemplatible.SYSTEMFIELD:
				obj = new DSSystemField();
				break;
			case DSTemplatible.TEXTFIELD:
				obj = new DSField();
				break;
			case DSTemplatible.BARCODEFIELD:
				obj = new DSBarcode();
				break;
			case DSTemplatible.MAPLABEL:
				obj = new DSLabel();
				break;
			case DSTemplatible.JETRPTCTFIELD:
				obj = new DSCTField();
				break;
			case DSTemplatible.TABLEFIELD:
				obj = new DSTableField();
				break;
			case DSTemplatible.MAP_TEXTFIELD:
				obj = new DSMapTextField();
				break;
			default:
				throw new RuntimeException("Error Object Type:" + objType);
			}
			((DSField)obj).setLocale(locale);
			((DSField)obj).setTimeZone(timeZone);
		}
		else if((objType & 0x40) == 64)
		{
			if(objType == DSTemplatible.CHARTPLATFORM)
			{
				obj = new DSChartPlatform();
			}
			else if(objType == DSTemplatible.CHARTCOORDINATEPAPER)
			{
				obj = new DSChartCoordinatepaper();
			}
			else if(objType == DSTemplatible.CHARTNODE)
			{
				obj = new DSChartCoordinatePaperChild();
			}
			else if(objType == DSTemplatible.CHARTORGNODE)
			{
				obj = new DSChartORGNode();
			}
			else if(objType == DSTemplatible.CHARTORGNODELINE)
			{
				obj = new DSChartCoordinatePaperChild();
			}
			else if(objType == DSTemplatible.CHARTHEATMAPGROUPRECT)
			{
				obj = new DSChartHeatMapGroupRect();
			}
			else
			{
				obj = new DSChartPlatformChild();
			}
		}
		else if(objType == DSTemplatible.PICTURE ||
				objType == DSTemplatible.MEDIAFIELD)
		{
			obj = new DSPicture();
		}
		else if(objType == DSTemplatible.POLYGONAL_LINE)
		{
			obj = new DSPolyLine();
		}
		else if((objType & 0x10) == 16)
		{
			obj = new DSShape();		
		}
		else if((objType & 0x4001) == 16385)
		{
			obj = new DSTable();
		}
		else if((objType & 0x4002) == 16386)
		{
			obj = new DSColumn();
		}
		else if((objType & 0x10000) == 65536)
		{
			// Control objects. An unknown code in this group yields a plain JRObjectResult instead
			// of an exception.
			switch(objType)
			{
				case DSTemplatible.INPUT:
					obj = new DSInputControlObject();
					break;
				case DSTemplatible.SELECT:		// Multi Select
					obj = new DSSelectControlObject();
					break;
				case DSTemplatible.GROUPCONTROLIMG:
					obj = new DSGroupControlImg();
					break;
				case DSTemplatible.FILTER_CONTROL:
					obj = new DSFilterControl();
					break;
				case DSTemplatible.NAVIGATE_BUTTON:
					obj = new DSNavigateButton();
					break;
				case DSTemplatible.SLIDER:
					obj = new DSSlider();
					break;
				default:
					obj = new JRObjectResult();
					break;
			}
		}
		else if(objType == DSTemplatible.TEXT_SEGMENT)
		{
			obj = new DSParagraphText();
		}
		else if(objType == DSTemplatible.CONTROL_SYMBOL)
		{
			obj = new DSControlSymbol();
		}
		else if((objType & 0x1000000) == 16777216)
		{
			obj = new DSTableRow();
		}
		else if(objType == DSTemplatible.CONTROL_SYMBOL)
		{
			obj = new DSControlSymbol();
		}
		else
		{
			obj = new JRObjectResult();
		}

		// Catches every container, including those whose branch above did not set locale and time
		// zone.
		if(obj instanceof DSContainer)
		{
			((DSContainer)obj).setLocale(locale);
			((DSContainer)obj).setTimeZone(timeZone);					
		}

		return obj;
	}

	/**
	 * Record layout: short template index, byte flag, and, from a version threshold on or at
	 * version 0, a boolean link flag followed by three ints when it is true. Then come an int
	 * length and that many property bytes. A JRInterruptedException is logged and rethrown. Any
	 * other failure is logged and replaced by a bare JRObjectResult. If the failure comes after
	 * readFully, the outer stream is already past this object's bytes.
	 */
	public static final JRObjectResult readUDO(DataInput dis, 
			DSDataStreamable dataStream)
	{
		JRObjectResult obj = null;
		try
		{
			short tmplIdx = dis.readShort();
	
			byte flag = dis.readByte();
			boolean linkRead = false;
			boolean hasLink = false;
			int[] link = null;
	
			if(dis instanceof VersionControlable)
			{
				int version = ((VersionControlable) dis).getVersion();
				if(version >= 263184
						|| version == 0)
				{
					linkRead = true;
					hasLink = dis.readBoolean();
					if(hasLink)
					{
						link = new int[] {dis.readInt(), dis.readInt(), dis.readInt()};
					}
				}
			}
	
			int len = dis.readInt();
			// A negative length makes the array allocation throw; that is caught below like any
			// other failure.
			byte[] bytes = new byte[len];
			dis.readFully(bytes);
			DSTemplatible tmpl = dataStream.getTemplate(tmplIdx);
			// The result class is named by the template's UDOResultName property and must have a
			// no-argument constructor for newInstance.
			String className = (String)tmpl.getPropertyByName("UDOResultName").getObject();
			obj = (JRObjectResult)Class.forName(className).newInstance();
			obj.setTemplateIndex(tmplIdx);
			obj.setTemplate(tmpl);
			obj.flag = flag;
			if(linkRead)
			{
				obj.setHasLink(hasLink);
				if(hasLink)
					obj.setLink(link[0], link[1], link[2]);
			}
			// Properties are parsed from a separate in-memory DataInputStream, which is not
			// VersionControlable. Version-dependent readers therefore take their unversioned path
			// here.
			obj.readProperties(new DataInputStream(new ByteArrayInputStream(bytes)), dataStream);
		}
		catch(JRInterruptedException e)
		{
			if(JRLog.isError(JRLog.E))
			{
				JRLog.error(JRLog.E, 2300080, e);
			}
			throw e;
		}
		catch(Exception e)
		{
			if(JRLog.isError(JRLog.E))
			{
				JRLog.error(JRLog.E, 2300077, e);
			}

			obj = new JRObjectResult();
		}

		return obj;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}	

	public Locale getLocale()
	{
		return locale;
	}

	public void setTimeZone(TimeZone timeZone)
	{
		this.timeZone = timeZone;
	}	

	public TimeZone getTimeZone()
	{
		return timeZone;
	}

	public void setIgnore(boolean value)
	{
		ignore = value;
	}
	
	public boolean isIgnore()
	{
		return ignore;
	}
	
	public boolean beDirty()
	{
		return dirty;
	}
	
	public void setBeDirty(boolean value)
	{
		dirty = value;
	}	

	/**
	 * True as soon as one child reports dirty. An empty page is never dirty, and the dirty field
	 * is not consulted.
	 */
	public boolean isDirty()
	{
		boolean ret = false;
		Enumeration<JRObjectResult> it = children.elements();
		while(it.hasMoreElements())
		{
			JRObjectResult obj = it.nextElement();
			if(obj.isDirty())
			{
				ret = true;
				break;
			}
		}
		
		return ret;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
	{
		// Moves the origin to the imageable corner but sizes the clip to the full page. The copy
		// is disposed in finally even if painting throws.
		g = g.create((int)pf.getImageableX(), (int)pf.getImageableY(), 
				(int)pf.getWidth(), (int)pf.getHeight());
		try
		{
			paint(g);
		}
		finally
		{
			g.dispose();
		}

		// Returns PAGE_EXISTS for every pageIndex, so the caller must limit how many pages it
		// requests.
		return PAGE_EXISTS;
	}

	public void paint(Graphics g)
	{
		DSSection section = null;
		Vector children = getChildren();

		// The first section child, if any, decides the resolution used for attach positions in
		// setGeoProperties.
		for(int i = 0; i < children.size(); i++)
		{
			if(children.elementAt(i) instanceof DSSection)
			{
				section = (DSSection)children.elementAt(i);
				break;
			}
		}

		if(section != null)
			resolution = section.getResolution();		
		
		// g must have a clip, because its bounds are cloned without a null check. The clone keeps
		// later clip changes from altering the stored copy.
		clipBounds = (Rectangle) g.getClipBounds().clone();
		Communicator comtor = dataStream.getCommunicator();
		try
		{
			// If the communicator has no header info entry 0, the index exception is logged and
			// painting continues without the page background.
			if(comtor.getHeaderInfo(0).background != null)
			{
				g.setColor(comtor.getHeaderInfo(0).background);
				g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width - 1, 
						clipBounds.height - 1);
			}
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			if(JRLog.isError(JRLog.E))
			{
				JRLog.error(JRLog.E, 2300086, e);
			}
		}
		
		// Must follow the clipBounds assignment, since the page's stop position defaults to the
		// clip height minus one.
		setGeoProperties();
		
		try 
		{
			int i, cnt = children.size();
			Vector shapes = new Vector();
			Vector containers = new Vector();
			DSTable table = null;
			int tabelWidth = -1;
			Rectangle bound;
	
			// Walks the children backwards, so containers are collected and their backgrounds
			// filled in reverse child order. A section gets a table width only when a DSTable
			// comes after it in children. If there are several tables, the one nearest the front
			// is the one painted.
			for(i = cnt - 1; i >= 0; i--)
			{
				Object obj = children.elementAt(i);
				if(obj instanceof JRVisiableResult)
				{
					bound = (Rectangle)((JRVisiableResult)obj).getBounds().clone();
					// A missing or non-Boolean Invisible value throws here and ends drawing
					// through the generic catch below.
					boolean isInv = (Boolean)((JRVisiableResult)obj).getPropertyByName(
							"Invisible").getObject();
					if(!isInv)
					{
						Object bgObj = ((JRVisiableResult)obj).getPropertyByName("Background").getObject();
						if(obj instanceof DSTable)
						{
							tabelWidth = bound.width;
							table = (DSTable)obj;
							if(bgObj != null)
							{
								g.setColor((Color)bgObj);
								g.fillRect(bound.x, bound.y, bound.width, bound.height);
							}
						}
						else if(obj instanceof DSContainer)
						{
							if(tabelWidth != -1 && obj instanceof DSSection)
							{
								((DSSection)obj).setTableWidth(tabelWidth);
							}
							containers.addElement(obj);
							if(bgObj != null)
							{
								g.setColor((Color)bgObj);
								g.fillRect(bound.x, bound.y, bound.width, bound.height);
							}							
						}
					}
				}
				else if(obj instanceof DSShape)
				{
					shapes.addElement(obj);
				}
			}
	
			DSShape shape = null;
			int idx;
			if(null != table)
			{
				bound = table.getBounds();
				Graphics g2 = g.create(bound.x, bound.y, bound.width, bound.height);
				try
				{
					table.paint(g2);
				}
				finally
				{
					g2.dispose();
				}
			}
			
			cnt = shapes.size();
			int cnt2 = containers.size();
			JRVisiableResult visObj = null;
			boolean isInv;
			for(idx = 0; idx < cnt; idx++)
			{
				shape = (DSShape)shapes.elementAt(idx);
				// isInv here holds whether the shape has a background color. Interiors are painted
				// only for shapes that have one and whose getInv is true.
				isInv = (Color)shape.getPropertyByName("Background").getObject() != null;
				if(isInv && shape.getInv())
				{
					bound = shape.getBounds();
					Graphics g2 = g.create(bound.x, bound.y, bound.width, bound.height);
					try
					{
						shape.paintInterior(g2);
					}
					finally
					{
						g2.dispose();
					}
				}
			}
			
			// Containers are drawn after shape interiors and before shape outlines, so outlines
			// end up on top of the container content.
			for(idx = 0; idx < cnt2; idx++)
			{
				visObj = (JRVisiableResult)containers.elementAt(idx);
				bound = visObj.getBounds();
				Graphics g2 = g.create(bound.x, bound.y, bound.width, bound.height);
				try
				{
					visObj.paint(g2);
				}
				finally
				{
					g2.dispose();
				}
			}
			
			for(idx = 0; idx < cnt; idx++)
			{
				shape = (DSShape)shapes.elementAt(idx);
				if(shape.getInv())
				{
					bound = shape.getBounds();
					Graphics g2 = g.create(bound.x, bound.y, bound.width, bound.height);
					try
					{
						shape.paintShape(g2);
					}
					finally
					{
						g2.dispose();
					}
				}
			}
		}
		catch(JRInterruptedException e)
		{
			if(JRLog.isError(JRLog.E))
			{
				JRLog.error(JRLog.E, 2300080, e);
			}
			throw e;
		}
		catch(Exception e)
		{
			if(JRLog.isError(JRLog.E))
			{
				JRLog.error(JRLog.E, 2300077, e);
			}
		}

		// When getIe returns 1, three centered text lines are drawn at least once and then
		// repeated diagonally until y passes the clip bottom. If one inch were 72 pixels, the
		// anchors would be (144,72), (360,216) and so on.
		if(dataStream.getIe() == 1)
		{
			int x = Unit.convertInchToPixel(2.0d);
			int y = Unit.convertInchToPixel(1.0d);

			do
			{
				g.setColor(Color.cyan);
				Font f1 = FontSets.getFont("*ArialNarrow", 0, 20);
				g.setFont(f1);
				String s1 = "JReport Evaluation Copy";
				Painter.drawText(g, s1, x - Toolkit.getDefaultToolkit().getFontMetrics(f1).stringWidth(s1) / 2, y);
	
				Font f2 = FontSets.getFont("*ArialNarrow", 0, 12);
				String s2 = "To purchase contact " + JResource.getMessage("Sale");
				g.setFont(f2);
				Painter.drawText(g, s2, x - Toolkit.getDefaultToolkit().getFontMetrics(f2).stringWidth(s2) / 2, y + 14);
	
				Font f4 = FontSets.getFont("*ArialNarrow", 0, 12);
				String s4 = JResource.getMessage("SalePhone") + " / " + JResource.getMessage("homeURL");
				g.setFont(f4);
				Painter.drawText(g, s4, x - Toolkit.getDefaultToolkit().getFontMetrics(f4).stringWidth(s4) / 2, y + 28);
				y += Unit.convertInchToPixel(2.0d);
				x += Unit.convertInchToPixel(3.0d);
			}
			while(y < (g.getClipBounds().y + g.getClipBounds().height));
		}
	}

	public void setLastPage(boolean value)
	{
		lastPage = value;
	}
		
    /**
     * Sets start to the bottom of the lowest visible page header that is not an underlay, and stop
     * to the top of the highest page footer, or to the clip height minus one. It then places each
     * visible arc, box, line, oval or round-box shape between its attach points. Sections are
     * recorded in ssVector as the loop reaches them, so a section must come before the shapes
     * attached to it in children; otherwise the shape is hidden with setInv(false).
     */
    protected void setGeoProperties()
	{
        int start = 0;
        int stop = clipBounds.height - 1;
        int cnt;
        
        JRObjectResult child;
        int index;

        Vector ssVector = new Vector();

        cnt = children.size();
        for(int j = 0; j < cnt; j++)
        {
            child = (JRObjectResult) children.elementAt(j);
            index = child.getObjectType();
            if((index & 0x200) == 512)
            {
                DSSection section = (DSSection) child;
                // Cast without a check, so a section must carry a Boolean Invisible and Underlay
                // property.
                boolean invisible = ((Boolean)section.getPropertyByName("Invisible").getObject()).booleanValue();
                if(!invisible)
                {
	                Rectangle bounds = section.getBounds();
	                boolean underlay = ((Boolean)section.getPropertyByName("Underlay").getObject()).booleanValue();
	                if(!underlay 
	                		&& index == DSTemplatible.PAGE_HEADER_PANEL)
	                {
	                	// A header at y 0 with height 50 makes start 50, so unattached shapes
	                	// begin below it.
	                	start = Math.max(start, bounds.y + bounds.height);
	                }
	                if(index == DSTemplatible.PAGE_FOOTER_PANEL)
	                	stop = Math.min(stop, bounds.y);
	                ssVector.addElement(section);
                }
            }
            else
            {
                if((index == DSTemplatible.ARCSHAPE) ||
                        (index == DSTemplatible.BOX) ||
                        (index == DSTemplatible.LINE) ||
                        (index == DSTemplatible.OVALSHAPE) ||
                        (index == DSTemplatible.ROUNDBOXSHAPE))
                {
                	// Failing to read Invisible is logged and the shape is laid out as if visible;
                	// only JRInterruptedException escapes.
                	try
					{
						boolean isInv = (Boolean)child.getPropertyByName("Invisible").getObject();
						if(isInv)
							continue;						
					}
					catch(JRInterruptedException e)
					{
						if(JRLog.isError(JRLog.E))
						{
							JRLog.error(JRLog.E, 2300080, e);
						}
						throw e;
					}
					catch(Exception e)
					{
						if(JRLog.isError(JRLog.E))
						{
							JRLog.error(JRLog.E, 2300077, e);
						}
					}
					
                    DSShape shape = (DSShape) child;
                    DSTemplatible pn = shape.getTemplate();
                    int llx = 0;
                    int lly = 0;
                    int urx = 0;
                    int ury = 0;
                    boolean isOK = true;
    
                    int topIdx = shape.getTopAttachIndex();
                    int bottomIdx = shape.getBottomAttachIndex();
                    // An attach index of -1 stretches the shape to the page header bottom or the
                    // footer top. When the top is unattached, llx stays 0, so TopAttachPosX is
                    // measured from the page edge.
                    if(topIdx == -1)
                    {
                        lly = start;                        
                    }
                    else
                    {
                    	JRObjectResult top = getObject(topIdx);
                    	if(top instanceof DSContainer
                    			&& ssVector.contains(top))
                    	{
                    		DSContainer container = (DSContainer)top;
                    		Rectangle rect = container.getBounds();
                    		llx = rect.x;
                    		// The attach position is made relative to the section's start,
                    		// converted to pixels and clamped to the section's last row. For
                    		// example, TopAttachPosY 300 with a start position of 100 gives an
                    		// offset of 200 units before conversion.
                    		int offsetY = ((Integer) pn.getPropertyByName
                                ("TopAttachPosY").getObject()).intValue() - container.getStartYPos();
                            lly =  rect.y + Math.min(Unit.convertUnitToPixel(offsetY, resolution), rect.height - 1);
                    	}
                    	else
                    	{
                    		isOK = false;
                    	}
                    }
    
                    if(bottomIdx == -1)
                    {
                    	ury = stop;
                    }
                    else
                    {
                    	JRObjectResult bottom = getObject(bottomIdx);
                    	if(bottom instanceof DSContainer
                    			&& ssVector.contains(bottom))
                    	{
                    		DSContainer container = (DSContainer)bottom;
                    		Rectangle rect = container.getBounds();
                    		urx = rect.x;
                    		int posY = ((Integer) pn.getPropertyByName
                                ("BottomAttachPosY").getObject()).intValue();
                    		int offsetY = posY - container.getStartYPos();
                    		ury =  rect.y + Math.min(Unit.convertUnitToPixel(offsetY, resolution), rect.height - 1);

                    		// A bottom attach position of exactly 0 pulls the end up one pixel,
                    		// unless that would separate it from a top already at the same y.
                    		if(posY == 0)
                    			if(lly != ury)
                    				ury = ury-1;
                    	}
                    	else
                    	{
                    		isOK = false;
                    	}
                    }                    		    
                    
                    if(isOK)
                    {
	                    llx = llx + Unit.convertUnitToPixel(((Integer) pn.getPropertyByName
	                                ("TopAttachPosX").getObject()).intValue(), this.resolution);
	                    urx = urx + Unit.convertUnitToPixel(((Integer) pn.getPropertyByName
	                                ("BottomAttachPosX").getObject()).intValue(), this.resolution);
	                    
	                    // Type 22 receives its two end points directly. All other types get
	                    // inclusive bounds, so llx 10 and urx 10 give a width of 1.
	                    if(index == 22)
	                    {
	                        shape.setCoordinates(llx, lly, urx, ury);
	                    }
	                    else
	                    {
	                        shape.setBounds(llx, lly, urx - llx + 1, ury - lly + 1);
	                    }
                    }
                    else
                    {
                    	// Hidden so that paint's getInv checks skip this shape in both shape
                    	// passes.
                    	shape.setInv(false);
                    }
                }
            }
        }
	}
	
	/**
	 * Returns the first section's record index minus one, so a section at record 5 gives 4. A page
	 * without sections gives -1.
	 */
	public int getFirstRIdx()
	{
		JRObjectResult child;
		int rIdx = -1;
		
		for(int i = 0; i < children.size(); i++)
		{
			child = (JRObjectResult)children.elementAt(i);
			if(child instanceof DSSection)
			{
				rIdx = ((DSSection)child).getRecordIndex() - 1;
				break;
			}
		}
		return rIdx;
	}
	
	public Rectangle getPageArea()
	{
		return pageArea; 
	}
	
	public Rectangle getPrintableArea()
	{
		return printableArea; 
	}

	public void setPageArea(Rectangle area)
	{
		this.pageArea = area;
	}

	public void setPrintableArea(Rectangle area)
	{
		this.printableArea = area;
	}

	/**
	 * Changes the existing rectangles in place. A width of 850 with left and right margins of 50
	 * gives a printable width of 750, starting at x 50.
	 */
	public void setPageDescription(PageDecl pageDecl)
	{
		//Page Area
		pageArea.x = 0;
		pageArea.y = 0;
		pageArea.width = pageDecl.width;		// width
		pageArea.height = pageDecl.height;	// height;
		
		//Printable Area
		printableArea.x = pageDecl.leftmargin;		// x
		printableArea.y = pageDecl.topmargin;			// y
		printableArea.width = pageDecl.width - pageDecl.rightmargin - pageDecl.leftmargin;		// width
		printableArea.height = pageDecl.height - pageDecl.topmargin - pageDecl.bottommargin;	// height;			
	}

	/**
	 * Scans from the last child and goes depth-first into containers before earlier siblings. A
	 * top-level match on template index alone is cast to DSSubReport, so such a match must be one.
	 * Deeper levels also require the SECTION_OBJECT type.
	 */
	public DSSubReport searchLastSubReport(short ref)
	{
		Vector children = getChildren();
		JRObjectResult child;
		DSSubReport subReport;
		
		for(int i = children.size() - 1; i >= 0; --i)
		{
			child = (JRObjectResult)children.elementAt(i);
			if(child.getTemplateIndex() == ref)
			{
				subReport = (DSSubReport)child;
				return subReport;
			}
			else
			{
				if(child instanceof DSContainer)
				{
					subReport = findLastSubReportIn((DSContainer)child, ref);
					if(subReport != null)
						return subReport;
				}
			}
		}
		return null;
	}

	private DSSubReport findLastSubReportIn(DSContainer parent, short ref)
	{
		Vector children = parent.getChildren();
		JRObjectResult child;
		DSSubReport subReport;
		
		for(int i = children.size() - 1; i >= 0; --i)
		{
			child = (JRObjectResult)children.elementAt(i);
			if(child.getObjectType() == DSTemplatible.SECTION_OBJECT &&
				child.getTemplateIndex() == ref)
			{
				subReport = (DSSubReport)child;
				return subReport;
			}
			else
			{
				if(child instanceof DSContainer)
				{
					subReport = findLastSubReportIn((DSContainer)child, ref);
					if(subReport != null)
						return subReport;
				}
			}
		}
		return null;
	}

	/**
	 * Like the single-argument form, but at every level the object must be a DSSubReport with both
	 * the template index and the sub-report index equal.
	 */
	public DSSubReport searchLastSubReport(short ref, int subReportIndex)
	{
		Vector children = getChildren();
		JRObjectResult child;
		DSSubReport subReport;
		
		for(int i = children.size() - 1; i >= 0; --i)
		{
			child = (JRObjectResult)children.elementAt(i);
			if(child instanceof DSSubReport && 
					child.getTemplateIndex() == ref &&
					((DSSubReport)child).getSubIdx() == subReportIndex)
			{
				subReport = (DSSubReport)child;
				return subReport;
			}
			else
			{
				if(child instanceof DSContainer)
				{
					subReport = findLastSubReportWithIndexIn((DSContainer)child, ref, subReportIndex);
					if(subReport != null)
						return subReport;
				}
			}
		}
		return null;
	}

	private DSSubReport findLastSubReportWithIndexIn(DSContainer parent, short ref, int subReportIndex)
	{
		Vector children = parent.getChildren();
		JRObjectResult child;
		DSSubReport subReport;
		
		for(int i = children.size() - 1; i >= 0; --i)
		{
			child = (JRObjectResult)children.elementAt(i);
			if(child instanceof DSSubReport && 
					child.getTemplateIndex() == ref &&
					((DSSubReport)child).getSubIdx() == subReportIndex)
			{
				subReport = (DSSubReport)child;
				return subReport;
			}
			else
			{
				if(child instanceof DSContainer)
				{
					subReport = findLastSubReportWithIndexIn((DSContainer)child, ref, subReportIndex);
					if(subReport != null)
						return subReport;
				}
			}
		}
		return null;
	}

	/**
	 * Scans from the first child and goes depth-first. A top-level child whose template index
	 * matches is cast to DSSubReport before its sub-report index is compared, so it must be one.
	 */
	public DSSubReport searchFirstSubReport(short ref, int subReportIndex)
	{
		Vector children = getChildren();
		int cnt = children.size();
		JRObjectResult child;
		DSSubReport subReport;
		
		for(int i = 0; i < cnt; i++)
		{
			child = (JRObjectResult)children.elementAt(i);
			if(child.getTemplateIndex() == ref && 
					((DSSubReport)child).getSubIdx() == subReportIndex)
			{
				subReport = (DSSubReport)child;
				return subReport;
			}
			else
			{
				if(child instanceof DSContainer)
				{
					subReport = findFirstSubReportWithIndexIn((DSContainer)child, ref, subReportIndex);
					if(subReport != null)
						return subReport;
				}
			}
		}
		return null;
	}

	/**
	 * Forward counterpart of searchLastSubReport(short). Top-level matches use the template index
	 * alone, and nested ones also need the SECTION_OBJECT type.
	 */
	public DSSubReport searchFirstSubReport(short ref)
	{
		Vector children = getChildren();
		int cnt = children.size();
		JRObjectResult child;
		DSSubReport subReport;
		
		for(int i = 0; i < cnt; i++)
		{
			child = (JRObjectResult)children.elementAt(i);
			if(child.getTemplateIndex() == ref)
			{
				subReport = (DSSubReport)child;
				return subReport;
			}
			else
			{
				if(child instanceof DSContainer)
				{
					subReport = findFirstSubReportIn((DSContainer)child, ref);
					if(subReport != null)
						return subReport;
				}
			}
		}
		return null;
	}

	/**
	 * Nested levels need the SECTION_OBJECT type as well as the template and sub-report indices,
	 * and the type test guards the cast.
	 */
	private DSSubReport findFirstSubReportWithIndexIn(DSContainer parent, short ref, int subReportIndex)
	{
		Vector children = parent.getChildren();
		int cnt = children.size();
		JRObjectResult child;
		DSSubReport subReport;
		
		for(int i = 0; i < cnt; i++)
		{
			child = (JRObjectResult)children.elementAt(i);
			if(child.getObjectType() == DSTemplatible.SECTION_OBJECT &&
				child.getTemplateIndex() == ref &&
				((DSSubReport)child).getSubIdx() == subReportIndex)
			{
				subReport = (DSSubReport)child;
				return subReport;
			}
			else
			{
				if(child instanceof DSContainer)
				{
					subReport = findFirstSubReportWithIndexIn((DSContainer)child, ref, subReportIndex);
					if(subReport != null)
						return subReport;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first nested SECTION_OBJECT with the template index, searching each container
	 * fully before its later siblings.
	 */
	private DSSubReport findFirstSubReportIn(DSContainer parent, short ref)
	{
		Vector children = parent.getChildren();
		int cnt = children.size();
		JRObjectResult child;
		DSSubReport subReport;
		
		for(int i = 0; i < cnt; i++)
		{
			child = (JRObjectResult)children.elementAt(i);
			if(child.getObjectType() == DSTemplatible.SECTION_OBJECT &&
					child.getTemplateIndex() == ref)
			{
				subReport = (DSSubReport)child;
				return subReport;
			}
			else
			{
				if(child instanceof DSContainer)
				{
					subReport = findFirstSubReportIn((DSContainer)child, ref);
					if(subReport != null)
						return subReport;
				}
			}
		}
		return null;
	}

	public int getAvailableHeight()
	{
		return availableHeight;
	}

	public void setAvailableHeight(int availableHeight)
	{
		this.availableHeight = availableHeight;
	}

	public int getAvailableWidth()
	{
		return availableWidth;
	}

	public void setAvailableWidth(int availableWidth)
	{
		this.availableWidth = availableWidth;
	}
	
	/**
	 * Fetched once from the main report's communicator. Passing null to setImgInfo makes the next
	 * call fetch it again.
	 */
	public ImgInfo getImgInfo()
	{
		if(null == imgInfo)
			imgInfo = dataStream.communicator.getImgInfoInMainRpt();
		return imgInfo;
	}

	public void setImgInfo(ImgInfo imgInfo)
	{
		this.imgInfo = imgInfo;
	}
}
