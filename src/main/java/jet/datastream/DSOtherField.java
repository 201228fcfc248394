/*
 * Holds a single database value for a report field and formats it as display text. Null values use
 * the DisplayNull text; other values use a Format pattern, the SQL type's default format, or the
 * value's own text. The value follows the superclass properties in the data stream: writeValue
 * always emits the newest layout, readValue accepts older layouts chosen by the stream's version
 * number, and valueLength must count exactly the bytes writeValue writes. Values passed to the
 * constructor or to setValue are stored as clones.
 */
package jet.datastream;

import com.mirevo.api.datatypes.Array;
import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.DecimalFormat;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbBinary;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine8.util.dataswap.ArrayTool;
import jet.datastream.util.DSTool;
import jet.ie.ArrayBaseDbArray;
import jet.util.DbValueFormat;
import jet.util.JRInterruptedException;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

public class DSOtherField extends DSDBField
{
	public DSOtherField()
	{
	}

	/**
	 * Stores a clone of v, so later changes to the caller's object do not reach this field.
	 */
	public DSOtherField(DbValue v)
	{
		value = (DbValue) v.clone();
	}

	public DbValue getValue()
	{
		return value;
	}

	/**
	 * A null argument clears the value, and getText(JRecord) then uses the DisplayNull text.
	 */
	public void setValue( DbValue dbv )
	{
		value = ( dbv == null? dbv : (DbValue) dbv.clone() );
	}

	/**
	 * check the value and get the render's text.
	 * @return the text to display; "NULL" if value is null and displayNull is null
	 */
	public String getText(JRecord rec)
	{
		String out = null;
		DbValue v = getValue();

		if ( v == null||v.isNull() )
		{
		    out = null;
		    // The DisplayNull property is evaluated for the given record; an interruption is
		    // logged and rethrown, while any other failure is logged and leaves the text as NULL.
		    try {
                out = (String) getPropertyByName("DisplayNull", rec).getObject();
            } catch (JRInterruptedException e) {
                if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, 2300027, e);
                }
                throw e;
            } catch(Exception e1) {
                if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, 3300024, e1);
                }
            }
			if(null == out)
			    out = "NULL";
		}
		else
		{
		    String pattern = (String) getPropertyByName("Format", rec).getObject();
			// Format lookup order: the Format property, then the default format for the value's
			// SQL type, then the value's own text when both are empty or equal to the word null in
			// any case.
			if (pattern == null || pattern.equals("")){
				pattern = DataTypeUtils.getDefaultFormat( v.getSqlType());
			}

			if (pattern == null || pattern.equals("") || pattern.equalsIgnoreCase("null")){
				out = v.toString();
			}
			else{
				DbValueFormat f = null;
				try {
					f = ReportFormat.getOneFormat(v.getSqlType(), pattern, getLocale(), getTimeZone());
				}
                catch (JRInterruptedException jie) {
                    if (JRLog.isError(JRLog.E)) {
                        JRLog.error(JRLog.E, 2300027, jie);
                    }
                    throw jie;
                }
				catch(Exception e) {
					// without a format the value's own text is used
				}

				// Numeric values formatted with a DecimalFormat get the rounding mode configured
				// for this field.
				if ( DSTool.isNumericSqlData( v.getSqlType() ) && ( f instanceof DecimalFormat) )
				    ((DecimalFormat) f).setRoundingMode( DSTool.getRoundingMode(this) );

				if (v instanceof DbArray) {
					// Array values are formatted with the ValueDelimiter property, after
					// UpdLFString processing, passed to the format.
					String delim = (String) getPropertyByName("ValueDelimiter").getObject();
					delim = UpdLFString.getUpdString(delim);
					if (f != null){
						out = f.format(v, delim);
					}
					else{
						out = v.toString();
					}

				}
				else{
					if (f != null){
						out = f.format(v);
					}
					else{
						out = v.toString();
					}

				}
			}
		}
		// Every branch, including the null text, goes through NLS mapping and then encoding
		// conversion.
		out = doNLSMapping(out);
		out = doEncodingConvert(out);
		return out;

	}

	public String getText()
	{
		// Uses the inherited formatter without a record and returns an empty string instead of
		// null.
		String out = formatValueToString(getValue());
		out = doNLSMapping(out);
		out = doEncodingConvert(out);
		return ( out == null? "":out );
	}

	protected void readPorpertiesForV8ParameterField(DataInput d, DSDataStreamable instream)
	throws JRStopEngineException, IOException
	{
        super.readPorpertiesForV8ParameterField(d, instream);
	}

	/**
	 * The value is read after the superclass properties, matching the order of writeProperties and
	 * the count in propLength.
	 */
	protected void readProperties(DataInput d, DSDataStreamable instream)
	throws java.io.IOException, JRStopEngineException
	{
		super.readProperties(d, instream);
		value = readValue(d);
	}

	/**
	 * Reads a value in the layout written by writeValue or in an older one; the stream must
	 * implement VersionControlable, and version 0 is handled like the newest version. Returns null
	 * when an old stream below version 131084 marks the value null, since no type is stored then.
	 */
	static DbValue readValue(DataInput d) throws java.io.IOException
	{
		DbValue value = null;

		boolean n = d.readBoolean();
		int ver = ((VersionControlable)d).getVersion();

		DbColDesc desc = null;

		// A type, and so a value object, is present unless an old stream marked the value null.
		if( ver >= 131084 || ver == 0 || !n)
		{
			int type = d.readInt();
			// Newer streams always carry a name flag; between versions 262145 and 262656 only
			// non-null values have one; older streams store no name.
			if( ver >= 262656|| ver == 0)
			{
				boolean hasName = d.readBoolean();
				if( hasName )
				{
					String name = d.readUTF();
					desc = new DbColDesc( name, type, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown );
				}
				else
				{
					desc = new DbColDesc( null, type, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown );
				}

			}
			else
			{
				if( !n && ( ver >=262145 || ver == 0) )
				{
					boolean hasName = d.readBoolean();
					if( hasName )
					{
						String name = d.readUTF();
						desc = new DbColDesc( name, type, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown );
					}
					else
					{
						desc = new DbColDesc( null, type, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown );
					}
				}
				else
				{
					desc = new DbColDesc( null, type, 0, 0, java.sql.ResultSetMetaData.columnNullableUnknown );
				}
			}
			value = DbValue.makeDbValue( desc );
		}

		if( !n )
		{
			String s = null;
            boolean isarray = false;
            if (ver >= 263424 || ver == 0)
                isarray = d.readBoolean();

            // Array values are stored as a byte length plus the bytes; the value is rebuilt from a
            // descriptor marked as an array, and a conversion failure is logged, leaving the array
            // unset.
            if (isarray) {
                int arrayBytesLength = d.readInt();
                byte[] arrayBytes = new byte[arrayBytesLength];
                d.readFully(arrayBytes, 0, arrayBytesLength);
                Array inputArray = ArrayTool.bytes2Array(arrayBytes);
                if (desc != null) {

                    desc.setArray(true);

                    value = DbValue.makeDbValue( desc );
                    try {
                        ((DbArray) value).set(inputArray);
                    } catch (DSException e) {
                        if (JRLog.isError(JRLog.E)) {
                            JRLog.error(JRLog.E, 2300047, e);
                        }
                    }
                }
            } else {
    			// Streams before version 262400 store text as an encoding name, a byte length and
    			// raw bytes; an empty name or one starting with X is not applied, and an unknown
    			// encoding yields an empty string. Streams before 131094 store no text, so it
    			// stays null.
    			if( ver < 262400 && ver != 0)
    			{
    				if( ver >= 131094 )
    				{
    					String str_encoding = d.readUTF();
    					if( str_encoding != null && !str_encoding.equals("") && !str_encoding.startsWith("X"))
    					{
    						desc.setEncodingName( str_encoding );
    					}

    					int len = d.readInt();
    					byte[] bytes = new byte[ len ];
    					d.readFully( bytes, 0, len );

    					String encoding = desc.getEncodingName();
    					if( encoding != null && !encoding.equals("") )
    					{
    						try
    						{
    							s = new String( bytes, encoding );
    						}
    						catch (JRInterruptedException jie) {
    			                if (JRLog.isError(JRLog.E)) {
    			                    JRLog.error(JRLog.E, 2300027, jie);
    			                }
    			                throw jie;
    			            }
                            catch( Exception e )
    						{
    							s = "";
    						}

    					}
    					else
    					{
    						s = new String( bytes );
    					}
    				}
    			}
    			else
    			{
    				//UTF
    				s = d.readUTF();
    			}

                // for DECIMAL, drop a leading '$'
                if (desc.getSqlType() == java.sql.Types.DECIMAL && s != null && s.length() > 0 && s.charAt(0) == '$') {
                    s = s.substring(1);
                }

                if (value != null) {
                    // From version 263936 on, binary values carry an int length and raw bytes
                    // after the text, and those bytes become the value instead of the text.
                    if (ver < 263936 && ver != 0) {
                        value.setValue(s);
                    } else {
                        if (value instanceof DbBinary) {
                            int len = d.readInt();
                            byte[] objBytes = new byte[len];
                            d.readFully(objBytes);
                            ((DbBinary) value).set(objBytes);
                        } else {
                            value.setValue(s);
                        }
                    }
                }
            }
		}
		else
		{
			// A null flag leaves a typed value set to null, so the column type survives the round
			// trip.
			if( value != null )
			{
				value.setNull();
			}
		}
		return value;
	}

	protected void writeProperties( DataOutput d )
	throws java.io.IOException
	{
		super.writeProperties( d );
		writeValue( d, value );
	}

	protected int propLength()
	{
		int len = super.propLength();
		len += valueLength( value );
		return len;
	}

	/**
	 * Always writes the newest layout: null flag, SQL type (-7 for a missing value), name flag and
	 * name, then for non-null values an array flag followed by either the array bytes or the UTF
	 * text plus, for binary values, an int length and the bytes.
	 */
	static void writeValue( DataOutput d, DbValue value ) throws java.io.IOException {
        String colName = null;
        boolean n = false;
        boolean isarray = false;

        boolean hasName = false;
        int type = -7;

        if (value == null) {
            n = true;
        } else {
            n = value.isNull();
            isarray = value.desc.isArray();
            type = value.getSqlType();
            colName = value.desc.colName;
            if (colName != null) {
                hasName = true;
            }
        }

        d.writeBoolean(n);
        d.writeInt(type);

        d.writeBoolean(hasName);
        if (hasName) {
            d.writeUTF(colName);
        }

        if (!n) {
            d.writeBoolean(isarray);
            if (isarray) {
                ArrayBaseDbArray arrayBaseDbArray = new ArrayBaseDbArray((DbArray) value);
                byte[] arrayBytes = new byte[0];
                // If the array conversion fails, the error is logged and a zero length is written,
                // so the stream stays readable.
                try {
                    arrayBytes = ArrayTool.array2Bytes(arrayBaseDbArray);
                } catch (DSException e) {
                    if (JRLog.isError(JRLog.E)) {
                        JRLog.error(JRLog.E, 2300048, e);
                    }
                }
                d.writeInt(arrayBytes.length);
                d.write(arrayBytes);
            } else {
                String s = value.toString();
                if (s == null) {
                    s = "";
                }

                d.writeUTF(s);

                if (value instanceof DbBinary) {
                    byte[] bytes = ((DbBinary) value).get();
                    d.writeInt(bytes.length);
                    d.write(bytes);
                }
            }
        }
	}

	/**
	 * Must stay in step with writeValue; for a non-null, unnamed, non-array, non-binary value with
	 * text 42, the count is 1+4+1+1+2+2 = 11 bytes.
	 */
	static int valueLength( DbValue value )
	{
		int len = 0;
		boolean n = false;
		boolean hasName = false;
		String s = null;
		boolean isarray = false;
		if( value == null )
		{
	    	n = true;
		}
		else
		{
			n = value.isNull();
			isarray = value.desc.isArray();
			s = value.desc.colName;
			hasName = ( s!= null );
		}

		len += 1;    //n
		len += 4;    //type
		len += 1;    //hasName flag
		if( hasName )
		{
			len += 2 + UTFLength( s );  //name
		}

		if( !n )
		{
		    len += 1;    //isarray
            if( isarray )
            {
                // The array is converted to bytes here only to measure it, the same conversion
                // that writeValue performs.
                ArrayBaseDbArray arrayBaseDbArray = new ArrayBaseDbArray((DbArray) value);
                byte[] arrayBytes = new byte[0];
                try {
                    arrayBytes = ArrayTool.array2Bytes(arrayBaseDbArray);
                } catch (DSException e) {
                    if (JRLog.isError(JRLog.E)) {
                        JRLog.error(JRLog.E, 2300046, e);
                    }
                }

                len += 4;
                len += arrayBytes.length * 1;
            }
            else
            {
		        s = value.toString();
    			if( s==null )
                {
    				s = "";
    			}
    			len += 2 + UTFLength( s );
                //Checked for Binary_Object (BLOB): length...
                if (value instanceof DbBinary) {                    
                    byte[] bytes = ((DbBinary) value).get();
                    len += 4;
                    len += bytes.length * 1;
                }
            }
		}

		return len;
	}

    /**
     * Creates a new field and fills it through dup.
     */
    public Object copyObject( ) {
        return dup( new DSOtherField() );
    }

    /**
     * Copies this field's state into r; the value is shared.
     */
    public DSOtherField dup( DSOtherField r ) {
        super.dup( r );
        r.value = value;
        return r;
    }
}
