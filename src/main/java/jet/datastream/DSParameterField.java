/*
 * Holds a report parameter's choices as two index-aligned lists, raw values and display texts,
 * along with its selected values, display flags and the current DbValue. The text getters format
 * that value with the Format property, map the result through an NLS bundle or a data-mapping
 * file, and may convert its encoding. Array values are joined with the ValueDelimiter and cached
 * in sValue, with showArray set. readProperties, writeProperties and propLength must handle the
 * same fields in the same order, and getRenderType picks the input widget from pType, the choice
 * count and the value's SQL type.
 */
package jet.datastream;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbBinary;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.render.Render;
import jet.datastream.render.RenderCreator;
import jet.datastream.util.DSTool;
import jet.formula.fArray;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

/**
 * field in a report section
 */
public class DSParameterField extends DSOtherField {

	/**
	 * Raw choice values; the entry at index i pairs with the display text at the same index in
	 * texts, and lookups map a value to its text through that index.
	 */
	private Vector values;
	/**
	 * Display texts for the choices. They can be added apart from values through addText, so every
	 * lookup checks the index against texts.size() before reading.
	 */
	private Vector texts;
	/**
	 * Values currently chosen; prepareSelectedValues fills it only when it is empty.
	 */
	private Vector selectedValues;
	/**
	 * When true, every text getter returns "All" without looking at the value.
	 */
	private boolean showAll;
	/**
	 * True when sValue holds the joined text of an array value; writeProperties writes sValue only
	 * in that case, and only while showAll is false.
	 */
	private boolean showArray;
	private boolean allowMultipleValues;
	private boolean allowTypeIn = false;
	private boolean referedBy = false;
	private boolean bindColumn = false;
	private boolean valid = true;
	private String nextLevel = "";
	private String pType = "";
	private String userFormat = "";
	/**
	 * Display texts that are already mapped. When this list is not empty, getText(DbValue,
	 * JRecord) joins these instead of formatting the array's elements.
	 */
	private Vector nlsTexts = new Vector();

	public DSParameterField() {
		super();
		values = new Vector();
		texts = new Vector();
		selectedValues = new Vector();
	}

	/**
	 * add a Entry(value,text)
	 */
	public void add(String value) {
		// The value also serves as its own text, so both lists grow by one and stay aligned.
		values.add(value);
		texts.add(value);
	}
	
	/**
	 * The render is built first, and only then is the cached record cleared.
	 */
	public Render getRender() {
		Render render = createRender();
		//clear cached value
		clearCacheRecord();
		return render;
	}
	

	/**
	 * Only values grows here, so a matching addText call is needed to keep the two lists aligned.
	 */
	public void addValue(String value) {
		values.add(value);
	}

	/**
	 * Maps a text through NLS and encoding conversion before adding it to texts. A null or empty
	 * text is added unchanged, which keeps its slot aligned with values.
	 */
	public void addText(String text) {
		if (text == null || text.equals("")) {
			texts.add(text);
			return;
		}
		
		String tmp = null;
		// An NLS bundle takes priority. Without one, the DataMappingFile property names a mapping,
		// which is looked up through the nlsManager field, or otherwise through getFieldNLSManager
		// when the name is not empty.
		if(nlsBundle != null){
			tmp = nlsBundle.getDataMapped(text);
			
		}else {
			Object obj = getPropertyByName("DataMappingFile");
			if (obj == null) {
				//not set
			} else {
				String name = (String) ((Propertiable) obj)
						.getObject();
				if (name != null) {
					if(nlsManager != null){
						tmp = nlsManager.getFieldBindNLSValue(name,text);
					}else if (name.length() == 0) {
					} else {
						JFieldValueNLSManager nlsManager = getFieldNLSManager();
						if(nlsManager != null)
							tmp = nlsManager.getFieldBindNLSValue(name,text);
					}
				}
			}
		}
		
		// A null mapping result means no entry was found, so the original text is kept.
		if (tmp != null) {
			text = tmp;
		}
		
		// In runtime-convert mode the encodings already stored are used. Otherwise they are read
		// from the Communicator and stored in the inherited fields, so a later call in runtime
		// mode would reuse them. A value of -1 for either encoding skips the conversion.
		if (isRuntimeConvert) {
			if (fromEncoding != -1 && toEncoding != -1) {
				text = Converter.convertString(text, fromEncoding, toEncoding);
			}
		} else {
			Communicator comm = getCommunicator();
			fromEncoding = comm.getFromEncoding();
			toEncoding = comm.getToEncoding();
			if (fromEncoding != -1 && toEncoding != -1) {
				text = Converter.convertString(text, fromEncoding, toEncoding);
			}
		}
		texts.add(text);
	}

	public Vector getTexts() {
		return texts;
	}
	
	public Vector getValues() {
		return values;
	}
	
	public void setSelectedValues(Vector values) {
		 selectedValues = values;
	}
	
	public Vector getSelectedValues() {
		 return  selectedValues;
	}

	public void setDBValue(DbValue value){
		this.value = value;
	}
	
	public DbValue getDBValue() {
		return value;
	}

	/**
	 * get text
	 */
	public String getText() {
		// The order matters: showAll wins first, then any cached sValue is returned as it is, with
		// no NLS mapping or encoding conversion applied.
		if (showAll) {
			return "All";
		}

		if (sValue != null) {
			return sValue;
		}

		DbValue val = getValue();
		String s = formatValueToString(val);
		// For an array the formatted string is cached before mapping, so later calls return this
		// cached form unmapped.
		if(val instanceof fArray) {
			sValue = s;
			showArray = true;
		}
		s = doNLSMapping(s);
		return doEncodingConvert(s);
	}
	/**
	 * Formats a value on its own, without a record. It uses the Format property or the SQL type's
	 * default format, then applies NLS mapping and encoding conversion. Unlike getText(DbValue,
	 * JRecord), it does not map values to texts.
	 */
	public String getFormatValer(DbValue val){
		String s;		
		if (val != null && !val.isNull()) {
			//format
			String format = (String)getPropertyByName("Format")
									.getObject();
			// An empty Format falls back to the type's default format. If that default is also
			// empty, null, or the literal "null", the value is formatted with toString.
			if (format.equals("")) {
				format = DataTypeUtils.getDefaultFormat(val.getSqlType());
			}
			if (format == null || format.equals("") || format.equalsIgnoreCase("null")) {
				s = val.toString();
			} else {
				//format the value
				DbValueFormat asc = null;
				// An interruption is logged and rethrown. Any other failure only logs a warning
				// and leaves asc null, so the branches below fall back to toString.
				try {
					asc =
						ReportFormat.getOneFormat(val.getSqlType(), format, getLocale(), getTimeZone());
				} catch (JRInterruptedException ie) {
					if (JRLog.isError(JRLog.E)) {					
				  		JRLog.error(JRLog.E, 2300027, ie);
					}
					throw ie;
				} catch (Exception e) {
					if (JRLog.isError(JRLog.W)) {					
						JRLog.error(JRLog.W, 3300027, new Object[]{getTemplate().getInstName(), format}, e);
					}
				}
				
				// A numeric SQL type with a DecimalFormat gets the rounding mode that DSTool
				// derives for this field.
				if(DSTool.isNumericSqlData(val.getSqlType()) && (asc instanceof DecimalFormat) ) {
					((DecimalFormat)asc).setRoundingMode(DSTool.getRoundingMode(this));
				}

				if (val instanceof DbArray) {
					String splitor = UpdLFString.getUpdString((String)getPropertyByName("ValueDelimiter").getObject());
					s = (asc == null) ? val.toString() : asc.format(val, splitor);
				} else if(val instanceof fArray) {
					// The delimiter defaults to a comma when the ValueDelimiter property is
					// absent.
					String splitor = ",";
					if(getPropertyByName("ValueDelimiter") != null){
						splitor = UpdLFString.getUpdString((String)getPropertyByName("ValueDelimiter").getObject());
					}
					s = null;
					DbValue[] tmp = ((fArray)val).value;
					// The elements are joined with the delimiter and no newline. For example,
					// values 1 and 2 with delimiter ";" give "1;2". If no format could be built,
					// the whole array's toString is used instead.
					if(tmp.length != 0){
						for(int i = 0; i < tmp.length ; i++){
							if(asc == null ){
								s = val.toString();
								break;
							}								
							if(i == 0){
								s = asc.format(tmp[i]);
							}else{
								String tmpS = asc.format(tmp[i]);
								s = s + splitor + tmpS;
							}
								
						}
					}else{
						// An empty array shows the DisplayNull text, or "" when that property is
						// absent or unreadable.
						s = null;
						try{
							Propertiable prop = getPropertyByName("DisplayNull");
							if(prop == null){
								s = "";
							}else{
								s = (String)prop.getObject();
							}
						} catch (JRInterruptedException ie) {
							if (JRLog.isError(JRLog.E)) {					
						  		JRLog.error(JRLog.E, 2300027, ie);
							}
							throw ie;			
						}catch (Exception e) {
							if(JRLog.isError(JRLog.E)){
								JRLog.error(JRLog.E, 3300024, e);
							}
						}
						if(s == null)
							s = "";
					}
					// The joined text is cached in sValue and showArray is set, so a later
					// getText() returns it directly.
					sValue = s;
					showArray = true;
				} else {
					s = (asc == null) ? val.toString() : asc.format(val);
				}
			}
		} else {
			//should be null
			s = null;
			// A null or SQL-null value shows DisplayNull, falling back to "".
			try{
				Propertiable prop = getPropertyByName("DisplayNull");
				if(prop != null){
					 s = (String)prop.getObject();
				}
			} catch (JRInterruptedException ie) {
				if (JRLog.isError(JRLog.E)) {					
			  		JRLog.error(JRLog.E, 2300027, ie);
				}
				throw ie;			
			}catch (Exception e) {
				if(JRLog.isError(JRLog.E)){
					JRLog.error(JRLog.E, 3300024, e);
				}
			}
			if(s == null)
				s = "";
		}
		// This mapping and encoding step repeats the one in addText, but a manager is looked up
		// only when the field has a parent.
		String tmpText = null;
		if(nlsBundle != null){
			tmpText = nlsBundle.getDataMapped(s);
		}else {
			String save_s = null;
			Propertiable dataF = getPropertyByName("DataMappingFile");
			if (dataF != null) {
				save_s = (String)dataF.getObject();
			}
			if(save_s != null){
				if (nlsManager != null) {
					tmpText = nlsManager.getFieldBindNLSValue(save_s, s);
				} else if (save_s.length() != 0 ) {
					if (getParent() != null) {
						JFieldValueNLSManager nlsManager = getFieldNLSManager();
						if (nlsManager != null) {
							tmpText = nlsManager.getFieldBindNLSValue(save_s, s);
						}
					}
				}
			}
		}
		
		if(tmpText != null){
			s = tmpText;
		}
		if (isRuntimeConvert) {
			if (fromEncoding != -1 && toEncoding != -1) {
				s = Converter.convertString(s, fromEncoding, toEncoding);
			}
		} else {
			Communicator comm = getCommunicator();
			fromEncoding = comm.getFromEncoding();
			toEncoding = comm.getToEncoding();
			if (fromEncoding != -1 && toEncoding != -1) {
				s = Converter.convertString(s, fromEncoding, toEncoding);
			}
		}
		return s;
	}

	/**
	 * Record-aware formatting: the Format and null-display properties are read against rec. Array
	 * elements and single values are mapped to their display texts through the values and texts
	 * lists. No encoding conversion happens here.
	 */
	public String getText(DbValue val, JRecord rec) {
		if (showAll) {
			return "All";
		}
		String s = null;
		if (val != null && !val.isNull()) {
			// A binary value is never formatted and returns the fixed placeholder "DbBinary".
			if (val instanceof DbBinary) {
				return "DbBinary";
			}
			String format = (String) getPropertyByName("Format", rec)
				.getObject();
			if (format.equals("")) {
				format = DataTypeUtils.getDefaultFormat(val.getSqlType());
			}
			if (format == null || format.equals("") || format.equalsIgnoreCase("null")) {
				s = val.toString();
			} else {
				//format the value
				DbValueFormat asc = null;
				try {
					asc =
						ReportFormat.getOneFormat(val.getSqlType(), format, getLocale(), getTimeZone());
				} catch (JRInterruptedException ie) {
					if (JRLog.isError(JRLog.E)) {					
				  		JRLog.error(JRLog.E, 2300027, ie);
					}
					throw ie;
				} catch (Exception e) {
					if (JRLog.isError(JRLog.W)) {					
				  		JRLog.error(JRLog.W, 3300027, new Object[]{getTemplate().getInstName(), format}, e);
				  	}
				}

				if (val instanceof DbArray) {
					String splitor = UpdLFString.getUpdString((String)getPropertyByName("ValueDelimiter").getObject());
					s = (asc == null) ? val.toString() : asc.format(val, splitor);
				} else if(val instanceof fArray) {
					// The comma default is always replaced by the ValueDelimiter text, or by ""
					// when that property is absent, so an array with no delimiter joins with
					// newlines only.
					String splitor = ",";
					
					String tmpSp = "";
					Propertiable prop = getPropertyByName("ValueDelimiter");

					if(prop != null){
						tmpSp = UpdLFString.getUpdString((String)prop.getObject());
					}
					//replace the '\n' since '\n' is used to join the texts of the array
					tmpSp = tmpSp.replace('\n',' ');
					splitor = tmpSp;
					s = null;
					DbValue[] tmp = ((fArray)val).value;
					if(tmp.length == 0){
						
						s = null;
						try{
							Propertiable nullProp = getPropertyByName("DisplayNull");
							if(nullProp == null){
								s = "";
							}else{
								s = (String)nullProp.getObject();
							}
						} catch (JRInterruptedException ie) {
							if (JRLog.isError(JRLog.E)) {					
						  		JRLog.error(JRLog.E, 2300027, ie);
							}
							throw ie;			
						}catch (Exception e) {
							if(JRLog.isError(JRLog.E)){
								JRLog.error(JRLog.E, 3300024, e);
							}
						}
						if(s == null){
							s = "";
						}
							
					}else{
				
						// Pre-mapped nlsTexts take priority over the array's elements. With
						// entries A and B and delimiter ";", the result is ";A\n;B". A single
						// entry gives just "A".
						if (nlsTexts.size() > 0) {
							//nls is set
							for (int i = 0; i < nlsTexts.size(); i++) {
								if (i == 0) {
									//first value
									if (nlsTexts.size() > 1) {
										s = splitor + (String)nlsTexts.get(i);
									} else {
										s = (String)nlsTexts.get(i);
									}
								} else {
									s = s + '\n' + splitor + (String)nlsTexts.get(i);
								}
							}							
						} else {
							// Each element is formatted, NLS-mapped, and then swapped for its
							// display text when the mapped string appears in values. With values
							// ["1","2"], texts ["One","Two"], delimiter ";" and elements 1 and 2,
							// the result is ";One\n;Two".
							StringBuffer buf = new StringBuffer();
							//do nls mapping
							for(int i = 0; i < tmp.length ; i++){
								if(asc == null ){
									buf.append(val.toString());
									break;
								}
								// The delimiter goes before the first element only when there is
								// more than one element. Every later element starts with a newline
								// and then the delimiter.
								if (tmp[i] != null && !tmp[i].isNull()) {
									if(i == 0){
										//first value
										s = asc.format(tmp[i]);
										s = doNLSMapping(s);
										//map values to texts
										int index = values.indexOf(s);
										if(index >= 0 && index < texts.size()){
											s = (String)texts.elementAt(index);
										}
										if(tmp.length > 1){
											//more than one values
											buf.append(splitor);
										}
										buf.append(s);
									}else{
										String tmpS = asc.format(tmp[i]);
										tmpS = doNLSMapping(tmpS);
										//map values to texts
										int index = values.indexOf(tmpS);
										if(index >= 0 && index < texts.size()){
											tmpS = (String)texts.elementAt(index);
										}
										buf.append('\n');
										buf.append(splitor);
										buf.append(tmpS);
									}
								}else {
									//value is null
									Object nullValue = null;	
									String displayNull = "";
									try {
										nullValue = getPropertyByName("DisplayNull",rec);
										if (nullValue != null) {
											displayNull = nullValue.toString();
										}
									} catch (JRInterruptedException ie) {
										if (JRLog.isError(JRLog.E)) {					
									  		JRLog.error(JRLog.E, 2300027, ie);
										}
										throw ie;			
									} catch (Exception e) {
										displayNull = "";
									} 
									// s is set only when the first element was formatted, so a
									// null element gets the newline prefix only after that
									// happens.
									if (s != null) {
										buf.append('\n');
										buf.append(splitor);
										buf.append(displayNull);
									} else {
										buf.append(splitor);
										buf.append(displayNull);
									}
								}									
							}
							s = buf.toString();
						}
					}
					
					sValue = s;
					showArray = true;
				} else {
					s = (asc == null) ? val.toString() : asc.format(val);
					// A single value is replaced by its display text when it is among the choices,
					// and only that mapped text is cached in sValue.
					int index = values.indexOf(s);
					if(index >= 0 && index < texts.size()){
						s = (String)texts.elementAt(index);
						sValue = s;
					}
				}
			}
		} else {
			try {
				Propertiable nullValue = getPropertyByName("DisplayNull");
				if (nullValue == null) {
					s = "";
				}else{
					s = (String)nullValue.getObject();
				}
			} catch (JRInterruptedException ie) {
				if (JRLog.isError(JRLog.E)) {					
			  		JRLog.error(JRLog.E, 2300027, ie);
				}
				throw ie;			
			} catch (Exception e) {
				if(JRLog.isError(JRLog.E)){
					JRLog.error(JRLog.E, 3300024, e);
				}
			} 
			if(s == null)
				s = "";
		}
		// The same NLS mapping as in addText is applied to the final string. Encoding conversion
		// is not done here.
		String tmpText = null;
		if(nlsBundle != null){
			tmpText = nlsBundle.getDataMapped(s);
		} else {
			String save_s = null;
			Propertiable dataF = getPropertyByName("DataMappingFile");
			if (dataF != null) {
				save_s = (String)dataF.getObject();
			}
			if(save_s != null){
				if (nlsManager != null) {
					tmpText = nlsManager.getFieldBindNLSValue(save_s, s);
				} else if (save_s.length() != 0 ) {
					JFieldValueNLSManager nlsManager = getFieldNLSManager();
					if (nlsManager != null) {
						tmpText =nlsManager.getFieldBindNLSValue(save_s, s);
					}
				}
			}
		}
		
		if(tmpText != null){
			s = tmpText;
		}
		return s;
	}

	/**
	 * For an array value, returns one formatted, NLS-mapped and encoding-converted text per
	 * element, or "All" when showAll is set. It also caches their joined form in sValue. For any
	 * other value it returns null.
	 */
	public Vector getMutiTexts() {
		Vector texts = null;

		if (value instanceof fArray) {
			texts = new Vector();
			if (showAll) {
				texts.add("All");
			} else {
				String str = null;
				DbValue[] values = ((fArray)value).value;
				if(values.length == 0){
					try{
						str = (String)getPropertyByName("DisplayNull").getObject();
					} catch (JRInterruptedException ie) {
						if (JRLog.isError(JRLog.E)) {					
					  		JRLog.error(JRLog.E, 2300027, ie);
						}
						throw ie;			
					}catch (Exception e) {
						if(JRLog.isError(JRLog.E)){
							JRLog.error(JRLog.E, 3300024, e);
						}
					}
					
					if(str == null){
						texts.add("");
					} else {
						texts.add(str);
					}
				}else{
					
					for (DbValue value : values) {
						texts.add(doEncodingConvert(
								doNLSMapping(formatValueToString(value))));
					}
				}
			}
			// joinTexts also maps each text that matches a value to its display text before
			// caching the result.
			sValue = joinTexts(texts);
		}
		// The value is cleared on every call, whether it was an array or not, so getValue returns
		// null afterwards.
		value = null;
		return texts;
	}

	/**
	 * Joins the texts with the ValueDelimiter. If reading that property fails with anything other
	 * than an interruption, the default of a single space is used. With texts ["1","2"], values
	 * ["1","2"], display texts ["One","Two"] and delimiter ",", the result is "One,Two".
	 */
	private String joinTexts(Vector texts) {
		String splitor = " ";
		
		try{
			splitor = UpdLFString.getUpdString((String)getPropertyByName("ValueDelimiter").getObject());
		} catch (JRInterruptedException ie) {
			if (JRLog.isError(JRLog.E)) {					
		  		JRLog.error(JRLog.E, 2300027, ie);
			}
			throw ie;			
		} catch (Exception e) {} 

		StringBuffer s = new StringBuffer();
		if (texts != null) {
			for (int i = 0; i < texts.size(); i++) {
				if (i > 0) 
					s.append(splitor);
				String text = (String)texts.get(i);
				// A text that matches a choice value is written as that choice's display text; any
				// other text is written unchanged.
				int index = values.indexOf(text);
				if(index >= 0 && index < this.texts.size()){
					s.append((String)this.texts.elementAt(index));
				}else{
					s.append(text);
				}
			}
		}
		return s.toString();
	}

	
	protected void readProperties(
		DataInput in,
		DSDataStreamable ds)
		throws IOException, JRStopEngineException {
		// The stream must implement VersionControlable, since the cast fails otherwise.
		int version = ((VersionControlable) in).getVersion();

		// Version 262145 has its own parent reader. Other versions use the normal parent read and
		// read this class's fields only when the version is newer than 262145 or is 0, which every
		// check here treats as current.
		if (version == 262145) {
			super.readPorpertiesForV8ParameterField(in, ds);
			readVersionedFields(in, ds, version);
			return;
		} else {
			super.readProperties(in, ds);
			if (version > 262145 || version == 0) {
				readVersionedFields(in, ds, version);
			}		
		}
	}

	/**
	 * Reads in exactly the order writeProperties writes: the option flags and strings, then the
	 * showAll and showArray block, then three counted string lists. Fields missing from the
	 * stream's version keep their current values.
	 */
	private void readVersionedFields(
		DataInput in,
		DSDataStreamable ds,
		int version)
		throws IOException, JRStopEngineException {
		
		// The five flags and three strings exist only from version 262656 on, or in version 0.
		if(version >= 262656 || version == 0){
				
			allowMultipleValues = in.readBoolean();
			allowTypeIn = in.readBoolean();
			referedBy = in.readBoolean();
			bindColumn = in.readBoolean();
			valid = in.readBoolean();
			nextLevel = in.readUTF();		
			pType = in.readUTF();
			userFormat = in.readUTF();
		}
		// sValue is present only when showAll is false and showArray is true, which matches the
		// conditions in writeProperties.
		if(version >= 262400 || version == 0){
			showAll = in.readBoolean();
			if(!showAll){
				showArray = in.readBoolean();
				if(showArray)
					sValue = in.readUTF();
			}
		}
		// Each list is stored as an int count followed by that many UTF strings, and a new Vector
		// replaces the old list.
		int valueSize = in.readInt();
		values = new Vector(valueSize);
		if (valueSize != 0) {
			for (int i = 0; i < valueSize; i++) {
				values.add(in.readUTF());
			}
		}

		int textSize = in.readInt();
		texts = new Vector(textSize);
		if (textSize != 0) {
			for (int i = 0; i < textSize; i++) {
				texts.add(in.readUTF());
			}
		}

		int selectedValueSize = in.readInt();
		
		selectedValues = new Vector(selectedValueSize);
		if (selectedValueSize != 0) {
			for (int i = 0; i < selectedValueSize; i++) {
				selectedValues.add(in.readUTF());
			}
		}
		// Streams older than 262176 (other than 0) end with an optional serialized value behind a
		// boolean flag.
		if(version < 262176 && version != 0){
			//value from old version
			if (in.readBoolean())
				value = DSOtherField.readValue(in);
		}
	}

	/**
	 * An array value is dropped before the parent writes, so the parent does not serialize it. Its
	 * text survives in sValue when showArray is set.
	 */
	protected void writeProperties(DataOutput out) throws IOException {
		if(value instanceof fArray){
			value = null;
		}
		// The fields below must stay in the same order as readVersionedFields and the same byte
		// counts as propLength.
		super.writeProperties(out);

		out.writeBoolean(allowMultipleValues);
		out.writeBoolean(allowTypeIn);
		out.writeBoolean(referedBy);
		out.writeBoolean(bindColumn);
		out.writeBoolean(valid);
		out.writeUTF(nextLevel);
		out.writeUTF(pType);
		out.writeUTF(userFormat);
		// sValue is written only when showAll is false and showArray is true.
		out.writeBoolean(showAll);
		if(!showAll){
			out.writeBoolean(showArray);
			if(showArray)
				out.writeUTF(sValue);
		}
		int valueSize = values.size();
		out.writeInt(valueSize);
		for (int i = 0; i < valueSize; i++) {
			out.writeUTF((String)values.get(i));
		}

		int textSize = texts.size();
		out.writeInt(textSize);
		for (int i = 0; i < textSize; i++) {
			out.writeUTF((String)texts.get(i));
		}

		int selectedValueSize = selectedValues.size();
		out.writeInt(selectedValueSize);
		for (int i = 0; i < selectedValueSize; i++) {
			out.writeUTF((String)selectedValues.get(i));
		}
	}
	/**
	 * Counts the bytes that writeProperties emits. The array value is cleared first in the same
	 * way, so the parent's length agrees with what the parent writes.
	 */
	protected int propLength() {
				
		if(value instanceof fArray){
			value = null;
		}
		int length = super.propLength();

		// Each writeBoolean counts as one byte, and each writeUTF counts as a 2-byte length prefix
		// plus the string's UTF length.
		length+=1;
		length+=1;
		length+=1;
		length+=1;
		length+=1;
		length+=2+UTFLength(nextLevel);
		length+=2+UTFLength(pType);
		length+=2+UTFLength(userFormat);
		length+=1;
		if(!showAll){
			length+=1;
			if(showArray)
				length+=2+UTFLength(sValue);
		}
		// Each list count is a 4-byte int, followed by each string's prefix and bytes.
		length+=4;
		int valueSize = values.size();
		for(int i = 0; i < valueSize;i++){
			length+=2+UTFLength((String)values.get(i));
		}

		length+=4;
		int textSize = texts.size();
		for(int i = 0; i < textSize;i++){
			length+=2+UTFLength((String)texts.get(i));
		}

		length+=4;
		int selectedValueSize = selectedValues.size();
		for(int i = 0; i < selectedValueSize; i++){
			length+=2+UTFLength((String)selectedValues.get(i));
		}
		
		return length;
	}

	public void setValue(DbValue value) {
		this.value = value;
	}

	public DbValue getValue() {
		return value;
	}

	public Object copyObject() {
		return dup(new DSParameterField());
	}

	/**
	 * Copies only the fields assigned here. The three vectors are shared by reference, so adding a
	 * choice to one field also adds it to the copy.
	 */
	public DSParameterField dup(DSParameterField field) {
		super.dup(field);

		field.value = value;
		field.texts = texts;
		field.values = values;
		field.sValue = sValue;
		field.showAll = showAll;
		field.showArray = showArray;
		field.selectedValues = selectedValues;
		return field;
	}
	public void setShowAll(boolean showAll){
		this.showAll = showAll;
	}
	
	public void setStrValue(String value){
		this.sValue = value;
	}
	
	/**
	 * Uses the parent render unless the renderType property is set to RENDER_ADAPTIT. In that case
	 * a concrete render is built from getRenderType and given the image observer.
	 */
	protected Render createRender(){
		Object tmp = getPropertyByName("renderType");
		
		if(tmp == null ){ // render type has not been set before
			return super.createRender();
		} else {
			cachedRenderType = (Integer)((Propertiable) tmp).getObject();
			// The property's value is stored in the inherited cachedRenderType as it is read.
			if(cachedRenderType.intValue() != RenderCreator.RENDER_ADAPTIT ){
				return super.createRender();
			}
			//for the render type is automatic
			Render render = RenderCreator.createConcreteRender(getRenderType(),this);
			render.setImageObserver(getImageObserver());
			return render;
		}
	}
	/**
	 * Picks the input widget. Multiple values always gets the multi-select, and an unset or
	 * non-adaptive renderType defers to the parent. For example, with adaptive type, pType "Date",
	 * no value and no choices, the result is DATE_INPUT.
	 */
	public int getRenderType(){
		
		Object tmp = getPropertyByName("renderType");
		if(allowMultipleValues){
			return RenderCreator.MULTIPLE_VALUES_SELECT;
		}
		if(tmp == null){ // render type has not been set before
			return super.getRenderType();
		}else{
			cachedRenderType = (Integer)((Propertiable) tmp).getObject();
			boolean isDate = pType.equalsIgnoreCase("Date")
				|| pType.equalsIgnoreCase("DateTime")
				|| pType.equalsIgnoreCase("Time");
			if(cachedRenderType.intValue() != RenderCreator.RENDER_ADAPTIT){
				return super.getRenderType();
			}
			// A column-bound parameter that is not a date type always shows a drop-down list.
			if (bindColumn && (!isDate)) {
				return RenderCreator.DROPDOWNLIST;
			}
			// With no value, the choice is driven by pType alone: Boolean gives a checkbox, date
			// types give a date input (with a drop-down when choices exist), and the rest give a
			// list or a text field.
			if (value == null || value.isNull()) {
				//default renderType
				if (pType.equalsIgnoreCase("Boolean")) {
					return RenderCreator.CHECKBOX;
				} else if (
					pType.equalsIgnoreCase("Date")
						|| pType.equalsIgnoreCase("DateTime")
						|| pType.equalsIgnoreCase("Time")) {
					if (values.size() > 0) {
						return RenderCreator.DATE_INPUT_DROPDOWN;
					} else {
						return RenderCreator.DATE_INPUT;
					}
				} else if (values.size() > 0) {
					return RenderCreator.DROPDOWNLIST;
				} else {
					return RenderCreator.TEXTFIELD;
				}
			}
			
			// When a value is present, only BIT has its own case; every other SQL type goes
			// through the default branch.
			int sqlType = value.getSqlType();
			switch(sqlType){

				// A Boolean pType with zero or one choice gives a checkbox. With no choices the
				// result is a date input or a text field. Otherwise a date with type-in gives a
				// date drop-down, and anything else gives a list.
				default:
					int size = values.size();
					if(size == 0 || size == 1){
						if (pType.equalsIgnoreCase("Boolean")) {
							return RenderCreator.CHECKBOX;						
						}
					}
						
					if(size == 0){
//						 editable date single box
						if (isDate) {
							return RenderCreator.DATE_INPUT;
						}
//						maybe this parameter must input by user
						return RenderCreator.TEXTFIELD;
					}
					if (isDate && allowTypeIn) {
						return RenderCreator.DATE_INPUT_DROPDOWN;
					}
					return RenderCreator.DROPDOWNLIST;				
	
				// BIT renders like a Boolean parameter.
				case java.sql.Types.BIT:
					return RenderCreator.CHECKBOX;
			}								
		}
	}
	public boolean isAllowMultipleValues()
	{
		return allowMultipleValues;
	}

	public void setAllowMultipleValues(boolean allowMultipleValues)
	{
		this.allowMultipleValues = allowMultipleValues;
	}

	public boolean isAllowTypeIn()
	{
		return allowTypeIn;
	}

	public void setAllowTypeIn(boolean b)
	{
		allowTypeIn = b;
	}

	public boolean isReferedBy()
	{
		return referedBy;
	}

	public void setReferedBy(boolean b)
	{
		referedBy = b;
	}
	
	public String getNextLevel()
	{
		return nextLevel;
	}

	public void setNextLevel(String nextLevel)
	{
		this.nextLevel = nextLevel;
	}
	public boolean isShowAll(){
		return showAll;
	}
	public void setBindColumn(boolean b) {
		bindColumn = b;
	}
	public boolean isValid(){
		return valid;
	}
	public void setValid(boolean v){
		valid = v;
	}

	public String getPType()
	{
		return pType;
	}

	public void setPType(String pType)
	{
		this.pType = pType;
	}
	public String getUserFormat()
	{
		return userFormat;
	}

	public void setUserFormat(String userFormat)
	{
		this.userFormat = userFormat;
	}

	public void setTexts(Vector texts){
		this.texts = texts;
	}

	public void setShowArray(boolean show){
		this.showArray = show;
	}

	/**
	 * Fills the selection only if it is empty, taking the array elements and then the strings in
	 * values1 that appear among the choices. A value in both sources is added twice.
	 */
	public Vector prepareSelectedValues(DbValue value1, Vector values1)
	{
		// Once the selection holds anything, later calls return it unchanged, so "All" is inserted
		// at most once per filling.
		if (this.selectedValues.isEmpty()) {
			if (value1 != null && !value1.isNull()) {
				if (value1 instanceof fArray) {
					DbValue[] tmp = ((fArray)value1).value;
					if (tmp != null) {
						for (int i = 0; i < tmp.length; i++) {
							String value = tmp[i].toString();
							if (this.values.contains(value)) {
								selectedValues.add(value);
							}
						}
					}
				}
			}
			
			if (values1 != null && !values1.isEmpty()) {
				for (int i = 0; i < values1.size(); i++) {
					String value = (String) values1.get(i);
					if (this.values.contains(value)) {
						selectedValues.add(value);
					}
				}
			}
			
			// "All" is put at index 0 of the selection, values and texts together, which keeps
			// values and texts aligned.
			if (showAll) {
				selectedValues.add(0, "All");
				values.add(0, "All");
				texts.add(0, "All");
			}
		}
		return selectedValues;
	}
	/**
	 * The texts added here are used as they are, with no mapping or conversion.
	 */
	public void addNlsText(String nlsText){
		nlsTexts.add(nlsText);
	}
}
