/*
 * Resolves and renders a report field bound to a database column. getValue returns a preset value
 * if there is one, then a page-level value for page header and footer sections, then the column's
 * cell in a record. formatValueToString turns that value into text using the Format,
 * ValueDelimiter and DisplayNull properties, and the getText variants add NLS mapping and encoding
 * conversion. Serialization packs three flags into one byte set by beforeWrite, and
 * writeProperties then writes the optional fields that the byte announces. readProperties also
 * accepts older stream layouts, chosen by the stream's version number.
 */
package jet.datastream;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashSet;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbBinary;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;
import jet.datastream.util.DSTool;
import jet.formula.fArray;
import jet.util.DbValueFormat;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

public
class DSDBField extends DSField {
	/**
	 * Explicit text. When it is non-null, both getText methods return it unchanged, and it is
	 * serialized only when bit 1 of flagDsDb is set.
	 */
	protected
	String	sValue = null;
	/**
	 * Preset value that makes both getValue methods skip any lookup; it is written to the stream
	 * only when canBeSaveDbValue is true.
	 */
	protected DbValue	value = null;
	

	/**
	 * Version recorded by readProperties. It stays 0 unless the input is VersionControlable, and
	 * with 0 the RuntimeColumnName property is used.
	 */
	private int	fileVersion = 0;
	
    private boolean canBeSaveDbValue = false;
    private boolean paragraphSplitField = false;
	/**
	 * Value shown by getPreviousText; it is set only from outside through setPreviousValue.
	 */
	protected DbValue	previousValue = null;
	
	/**
	 * Bit 1 means sValue is present, bit 2 means a saved DbValue follows, and bit 4 marks a
	 * paragraph split field.
	 */
	protected byte flagDsDb = 0;
	
/**
 * Lookup order is preset value, then page-level value, then the cell in r, then the parent's
 * record; a cell found in r is blanked when its BLColumnName is on the security deny list.
 */
public	 DbValue	getValue(JRecord r)	{
		Object o = null;


		if( value != null )
			return	value;

		String	colName;
		// Versions 1 to 262144 name the column through ColumnName; 0 and any later version use
		// RuntimeColumnName.
		if( 262145 > fileVersion && fileVersion != 0 )
			colName = (String)getPropertyByName("ColumnName", r).getObject();
		else
			colName = (String)getPropertyByName("RuntimeColumnName", r).getObject();

		DbValue		dbValue = null;
		int	nType = 0;
		
		if ( section == null )//以下对section是否为空进行判断，是为了提高效率
			section = getSection();
		if (section != null)
			nType = section.getObjectType();
		
		if( nType == DSTemplatible.PAGE_FOOTER_PANEL 
				|| nType == DSTemplatible.PAGE_HEADER_PANEL 
				|| nType == DSTemplatible.SECTION_PAGEFOOTER
				|| nType == DSTemplatible.SECTION_PAGEHADER	)
			//页级别的section，从页级别获得
			dbValue = getPagelevel(colName, nType);

		if( dbValue != null )
			return	dbValue;
		
		if( r != null )
			dbValue= r.getCell(colName);
		// If r is null or lacks the column, the field's own record is used and returned at once,
		// so the deny-list check below does not apply to it.
		if ( dbValue == null && getParent() != null ) {
			JRecord pr = getRecord();
			return pr == null ? null : pr.getCell(colName);
		}
		// The value is blanked on a clone, so the record's cell keeps its data while this field
		// shows null, and later the DisplayNull text.
		if(dbValue != null) {
			Propertiable propColumnName = getPropertyByName("BLColumnName", r);
			if (propColumnName != null) {
				String columnName = (String) propColumnName.getObject();
				if (columnName != null) {
					int tableGrpIndex = getSubIdxOfRpt();
					short tableTempIndex = getParentContainerTemplateIndex();

					if (tableGrpIndex >= 0 && tableTempIndex != -1) {
						HashSet hSet = getCommunicator().getExportTimeInfo().getSecurityExportInfo().getDenyListByQualify(tableGrpIndex, tableTempIndex);
						if (hSet != null && hSet.contains(columnName)) {
							dbValue= (DbValue)dbValue.clone();
							dbValue.setNull();
						}
					}
				}
			}
		}
		return	dbValue;
	}
	

	/**
	 * Variant without a record argument. It needs a parent, reads from getRecord(), logs a warning
	 * when no record exists, and has no deny-list check.
	 */
	public DbValue
	getValue() {
		Object	o = null;


		if( value != null )
			return	value;
		
		if (getParent() == null)
			return null;

		String	colName;
		if( 262145 > fileVersion && fileVersion != 0 )
			colName = (String)getPropertyByName("ColumnName").getObject();
		else
			colName = (String)getPropertyByName("RuntimeColumnName").getObject();

		
		int	nType = 0;
		DbValue		dbValue = null;
		if ( section == null ) //以下对section是否为空进行判断，是为了提高效率
			section = getSection(); 
		if (section != null)
			nType = section.getObjectType();

		if( nType == DSTemplatible.PAGE_FOOTER_PANEL 
				|| nType == DSTemplatible.PAGE_HEADER_PANEL 
				|| nType == DSTemplatible.SECTION_PAGEFOOTER
				|| nType == DSTemplatible.SECTION_PAGEHADER	)
			//页级别的section，从页级别获得
			dbValue = getPagelevel(colName, nType);

		if( dbValue != null )
			return	dbValue;

		JRecord r = getRecord();
		if (r == null) {
            if (JRLog.isTrace(JRLog.W) && getTemplate() != null) 
				JRLog.trace(JRLog.W, "DBField can not find record, return null value."  + getTemplate().getInstName());
			return null;
		}
		dbValue = r.getCell(colName);
		return	dbValue;
	}


	/**
	 * A non-null string overrides all formatting in both getText methods and is also serialized.
	 */
	@Override
	public void
	setStringValue(String s) {
		this.sValue = s;
	}


	/**
	 * An interruption is logged and rethrown. Any other failure of the paragraph check silently
	 * falls back to the formatted value.
	 */
	@Override
	public	String	getText()	{
		if( sValue != null )
			return sValue;
		try {
			if (getParent() != null && getParent() instanceof DSParagraph) {
				DirtyFieldInParagraphManager df = getCommunicator().getDirtyFieldInParagraphLayoutManager();
				if (df == null) {
					df = new DirtyFieldInParagraphManager();
					getCommunicator().setDirtyFieldInParagraphLayoutManager(df);
				}
				if (df.isDirtyFInP(this))
					return df.getTrueText(this);
			}
		} catch (JRInterruptedException jex){
            if(JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2300027, jex);
            throw jex;
        } catch (Exception e){
			//have no idea what to do in this case... just go on...
			return formatText();
		}
		return formatText();
	}

	

	/**
	 * Same as getText(), except that other failures are traced and the value is formatted from r
	 * rather than the field's own record.
	 */
	@Override
	public	String	getText(JRecord r)	{
		if( sValue != null )
			return	sValue;
		try {
			if (getParent() != null && getParent() instanceof DSParagraph) {
				DirtyFieldInParagraphManager df = getCommunicator().getDirtyFieldInParagraphLayoutManager();
				if (df == null) {
					df = new DirtyFieldInParagraphManager();
					getCommunicator().setDirtyFieldInParagraphLayoutManager(df);
				}
				if (df.isDirtyFInP(this))
					return df.getTrueText(this);
			}
		} catch (JRInterruptedException jex){
            if(JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2300027, jex);
            throw jex;
        } catch (Exception e){
			//have no idea what to do in this case... just go on...
			if( JRLog.isError(JRLog.W) )
			    JRLog.trace(JRLog.W, 2300038, e);
		}
		return	formatRecordText(r);
	}


	/**
	 * Formats getValue() directly, bypassing both sValue and the dirty-field check that getText
	 * performs.
	 */
	public String getDirtyTextInParagraph() {
		return formatText();
	}


	/**
	 * Always applies NLS mapping and then encoding conversion, unlike formatText.
	 */
	private	String	formatRecordText(JRecord r)	{
		DbValue	val = getValue(r);
		String s = formatValueToString(val);
		s = doNLSMapping(s);
		s = doEncodingConvert(s);
		return s;
	}


	/**
	 * A detached field with no NLS manager returns the raw formatted string without mapping or
	 * conversion.
	 */
	private	String	formatText()	{
		DbValue val = getValue();
		String s = formatValueToString(val);
		if(getParent() == null && nlsManager == null) {
			return s;
		}
		return doEncodingConvert(doNLSMapping(s));
	}
	
	/**
	 * Only the low three bits are cleared, so bits above them are kept. For example, sValue set,
	 * nothing saved and a split field give 1|4 = 5.
	 */
	@Override
	protected void beforeWrite(){
		super.beforeWrite();
		flagDsDb &= ~7;
		flagDsDb |= (sValue != null) ? 1 : 0;
		flagDsDb |= canBeSaveDbValue ? 2 : 0;
		flagDsDb |= paragraphSplitField ? 4 : 0;
	}

	/**
	 * Binary values give "". An empty Format falls back to the SQL type's default. Formats
	 * starting with "X", empty, or "null" use toString. The result is never null.
	 */
	public String formatValueToString(DbValue v) {
		String	s = null;
		if( v != null && !v.isNull() ) {
			if( v instanceof DbBinary ) {
				return "";
			}
			String	fmt = (String)getPropertyByName("Format").getObject();
			if( fmt == null || fmt.equals("") )
				fmt = DataTypeUtils.getDefaultFormat(v.getSqlType());
			if( fmt != null && !fmt.startsWith("X") && !fmt.equals("") && !fmt.equalsIgnoreCase("null") ) {
				DbValueFormat	format = null;

				try {
					format = ReportFormat.getOneFormat(v.getSqlType(), fmt, getLocale(), getTimeZone());
				} catch (JRInterruptedException jex){
					if(JRLog.isError(JRLog.E))
					    JRLog.error(JRLog.E, 2300027, jex);
					throw jex;
				} catch( Exception e ) {
	                if(JRLog.isError(JRLog.W))
	                    JRLog.error(JRLog.W, 3300023, new Object[] { getTemplate().getInstName() , fmt}, e);
				}

				// set rounding mode for numeric format
				if (DSTool.isNumericSqlData(v.getSqlType()) && (format instanceof DecimalFormat)) {
					((DecimalFormat) format).setRoundingMode(DSTool.getRoundingMode(this));
				}

				// With no ValueDelimiter property, the array shows a single space. Otherwise each
				// element is formatted, NLS-mapped and joined, so ["a", null, "c"] with "," gives
				// "a,,c".
				if( v instanceof DbArray ) {
					Propertiable pp = getPropertyByName("ValueDelimiter");
					if (pp == null)
						s = " ";
					else {
						String sDelimiter = (String) pp.getObject();
						sDelimiter = UpdLFString.getUpdString(sDelimiter);
						if(format != null) {
							String[] res = format.formatArray((DbArray)v);
							for( int i = 0; i < res.length; i++ ) {
								if( res[i] == null )
									res[i] = "";
								if( i == 0 ) {
									s = doNLSMapping(res[i]);
								} else {
									s += sDelimiter + doNLSMapping(res[i]);
								}
							}
						}
						else
							s = v.toString();
					}
				} else if( v instanceof fArray ) {
					// fArray elements are joined with a comma unless ValueDelimiter is set.
					// Without a usable format, the whole array's toString is used instead.
					String delimiter = ",";
					if (getPropertyByName("ValueDelimiter") != null) {
						delimiter = (String) getPropertyByName("ValueDelimiter").getObject();
						delimiter = UpdLFString.getUpdString(delimiter);
					}
					DbValue values[] = ((fArray)v).value;
					if( values.length != 0 ) {
						for( int i = 0, n = values.length; i < n; i++ ) {
							if( format == null ) {
								s = v.toString();
								break;
							}
							if( i == 0 ) {
								s = doNLSMapping(format.format(values[i]));
							} else {
								String t = doNLSMapping(format.format(values[i]));
	                            s += (delimiter + t);
	                        }
						}
					} else {
	                    // An empty fArray shows the DisplayNull text, or "" when it cannot be
	                    // read.
	                    s = null;
						try{
							Propertiable displayProp = getPropertyByName("DisplayNull");
							s = (String)displayProp.getObject();
						} catch (JRInterruptedException jex){
							if(JRLog.isError(JRLog.E))
								JRLog.error(JRLog.E, 2300027, jex);
							throw jex;
						} catch (Exception e){
							if(JRLog.isError(JRLog.E))
								JRLog.error(JRLog.E, 3300024, e);
						}
						if (s == null)
							s = "";
					}
				} else {
					// A formatter that rejects the value with IllegalArgumentException falls back
					// to toString.
					try {
						s = (format != null) ? format.format(v) : v.toString();
					} catch(IllegalArgumentException e) {
						s = v.toString();
					}
				}
			} else {
				s = v.toString();
			}
		} else { // value is null
			// A null value shows the DisplayNull property, or "" when that property is missing.
			s = null;
			try{
				Propertiable displayProp = getPropertyByName("DisplayNull");
				if (displayProp == null)
					s = "";
				else 
					s = (String)displayProp.getObject();
			} catch (JRInterruptedException jex){
				if(JRLog.isError(JRLog.E))
					JRLog.error(JRLog.E, 2300027, jex);
				throw jex;
			} catch (Exception e){
				if(JRLog.isError(JRLog.E))
					JRLog.error(JRLog.W, 3300024, e);
			}
		}
		if (s == null) 
			s = "";
		return s;
	}



	/**
	 * Prefers BLColumnName and falls back to ColumnName; returns null when neither is available.
	 */
	@Override
	public 
	String	getDataEntity() {
		String cn = null;
		String	colName = null;
		Propertiable p = getPropertyByName("BLColumnName");
		
		if( p != null ){
			colName = (String)p.getObject();
		}

		if (colName == null) {
			p = getPropertyByName("ColumnName");
			if( p != null ){
				cn = (String)p.getObject();
			}
		} else
			cn = colName;

		return	cn;
	}



	@Override
	public Object
	copyObject()	{
		
		return	dup(new DSDBField());
	}


	/**
	 * Copies superclass state and the save flag. The preset value is cloned only when it is saved;
	 * otherwise d.value is left untouched.
	 */
	public DSDBField
	dup(DSDBField d)	{
		super.dup(d);

    	d.canBeSaveDbValue = this.canBeSaveDbValue;
    	if(canBeSaveDbValue) {
			d.value = (DbValue)value.clone();
		} 
		return	d;
	}


	/**
	 * Reads only the superclass properties and skips this class's own block.
	 */
	protected void readPorpertiesForV8ParameterField(DataInput	in, DSDataStreamable	parent)		throws JRStopEngineException, IOException {
		super.readProperties(in, parent);
	}

	
	/**
	 * Versions 131094 to 262160 read a boolean, where false means a UTF sValue follows, and 262145
	 * to 262160 also read explicit save and split booleans. Above 262160, or version 0, the flag
	 * byte drives all three. For example, version 200000 reads only the sValue block.
	 */
	@Override
	protected void
	readProperties(DataInput	in, DSDataStreamable	parent)		throws IOException, JRStopEngineException {
		super.readProperties(in, parent);
		if(in instanceof VersionControlable){
			int version = ((VersionControlable)in).getVersion();
			fileVersion = version;
			if ( version > 262160 || version == 0)
				flagDsDb =  in.readByte();
			
			if( version >= 131094 && version <= 262160) {
				if( !in.readBoolean() )
					sValue = in.readUTF();
			} else if ( version > 262160 || version == 0) {
				if ( (flagDsDb & 1) != 0)
					sValue = in.readUTF();
			}

			if ( version >= 262145 && version <= 262160) {
                canBeSaveDbValue = in.readBoolean();
				if(canBeSaveDbValue) {
					value =  DSOtherField.readValue(in);
				}

                paragraphSplitField = in.readBoolean();
			} else if ( version > 262160 || version == 0) {
                canBeSaveDbValue = (flagDsDb & 2) != 0;
				if(canBeSaveDbValue) {
					value =  DSOtherField.readValue(in);
				}

                paragraphSplitField = (flagDsDb & 4) != 0;
			}
		}
	}




	/**
	 * Always writes the flag-byte layout that readProperties expects for versions above 262160 or
	 * 0.
	 */
	@Override
	protected void
	writeProperties(DataOutput	out)		throws IOException {
		super.writeProperties(out);

		out.writeByte(flagDsDb);
		
		if( sValue != null )
			out.writeUTF(sValue);
		if(canBeSaveDbValue) {
			DSOtherField.writeValue(out, value);
		}
	}


	/**
	 * Must match writeProperties byte for byte: 1 for the flag byte, and for sValue the 2-byte
	 * writeUTF length prefix plus UTFLength.
	 */
	@Override
	protected int
	propLength()	{
		int	orig = super.propLength();
		orig++;

		if( sValue != null ) {
			orig += 2 + UTFLength(sValue);
		}
		if(canBeSaveDbValue) {
			orig += DSOtherField.valueLength(value);
		}
		return	orig;
	}



	/**
	 * Normalizes an empty or "null" Format to null; unlike formatValueToString, it applies no type
	 * default.
	 */
	public	String	getFormat()	{
		String fmt = (String)getPropertyByName("Format").getObject();
		if( fmt == null || fmt.equals("") || fmt.equalsIgnoreCase("null") )
			fmt = null;

		return	fmt;
	}



	/**
	 * A non-null value makes getValue return it for any record; null restores the normal lookup.
	 */
	public void
	setValue(DbValue v)		{
		value = v;
	}


	public
	String	getObjectName()	{
		return	getTemplate().getInstName();
	}

	
	/**
	 * The enclosing table row's chain takes precedence over the section's.
	 */
	public	GroupInfo[]	getGroupInfoChain()	{
		DSTableRow	row = getTableRow();
		if( row != null )
			return	row.getGroupInfoChain();

		return	getSection().getGroupInfoChain();
	}

	
	public void setCanBeSaveDbValue(boolean v) {
	     this.canBeSaveDbValue = v;
	}
	
	public void setIsParapraphSplitField(boolean v) {
        this.paragraphSplitField = v;
    }
	
	public boolean isParagraphSplitField() {
	     return this.paragraphSplitField;
	}
	
	public void setPreviousValue(DbValue v){
		this.previousValue = v;
	}
	
	public DbValue getPreviousValue(){
		return this.previousValue ;
	}
	
	/**
	 * Formats previousValue with NLS mapping and encoding conversion; when it is unset, the
	 * current text is returned.
	 */
	@Override
	public String     getPreviousText(){
        if(previousValue != null){
            return doEncodingConvert(doNLSMapping(formatValueToString(previousValue)));
        }
        return getText();
	}
	
	public boolean isCanBeSaveDbValue() {
		 return	this.canBeSaveDbValue;
	}

}
