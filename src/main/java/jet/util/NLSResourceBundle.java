package jet.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.util.nls.NLSBundle;
import jet.util.nls.NLSFontValue;
import jet.util.nls.NLSFontValueImpl;
import jet.util.nls.NLSValue;
import jet.util.nls.NLSValueImpl;

/**
 * This class is a resource bundle, it stores all data based on one specific locale. It loads
 * all resources from a Properties file of the corresponding locale.
 *
 */
public class NLSResourceBundle implements NLSBundle {
	/** the folder that contains NLS properties files. */
	protected static final String LCNLS_FOLDER = "LCNLS";
	/** the default NLS properties files folder. */
	protected static final String DEFNLS_FOLDER = ""; //$NON-NLS-1$

	/** the extension of properties resource bundle file */
	public static String PROPS_FILE_EXTENSION = ".properties"; //$NON-NLS-1$
	/** the concatenation character between specific name and locale name of a resource file. */
	public static String FILENAME_CONCAT_CHAR = "_"; //$NON-NLS-1$

	/** the key for encoding of properties file. */
	public static String KEY_ENCODING = "encoding"; //$NON-NLS-1$

	/**
	 * This is the container to store all resource contents.
	 */
	protected Properties propResources = new Properties();

	/**
	 * the encoding of properties file. This is used when loading properties file. If no encoding
	 * keyword/value pair was found in the properties file, use ISO-8859-1 character set.
	 */
	protected String strEncoding = null;

	/**
	 * This is the keyword used to store version information(copyright) in the properties file.
	 */
	protected static final String KEY_COPYRIGHT = "copyright"; //$NON-NLS-1$

	/**
	 * Indicates whether this is a new version file. It is used to determine whether to use 
	 * ISO-8859-1 to encode all resource text, provided all text here was saved in Latin charset.
	 * 
	 * For new version, the Latin or Unicode encoding codes are all stored into file.
	 */
	protected boolean isNewVersion = false;

	private Locale locale = null;
	/**
	 * Lookups that find nothing here fall back to this chain, but writes only ever change this
	 * bundle.
	 */
	private NLSResourceBundle parent = null;

	/**
	 * Constructor. Creates an empty new version resource bundle.
	 *
	 * @param locale a locale.
	 */
	protected NLSResourceBundle(Locale locale) {
		this.locale = locale;
		// A bundle built in memory holds Java strings already, so it is new version and its values
		// are never re-decoded.
		this.isNewVersion = true;
	}

	/**
	 * Get font for a given English name and size.
	 *
	 * @param strEnglishName the English font name.
	 * @param dblSize the font size, unit point(1 point = 1/72 inch).
	 */
	@Override
	public NLSFontValue getFont(String strEnglishName, double dblSize) {
		//convert to unit for look up
		int intSize = (int) ValueToUnit.convertPointToUnit(Math.round(dblSize));

		// The key is the English name and the size in converted units, joined by a comma. A size
		// is first rounded to whole points, so 10.4 and 10 hit the same entry that setFont stored.
		String strValue = get("FONT_TXT", strEnglishName + "," + intSize); //$NON-NLS-1$
		String strFontName = null;
		double dblFontSize = -1;

		// lastIndexOf keeps commas inside font names. A value that is missing or starts with a
		// comma is treated as no entry.
		int last = strValue == null ? -1 : strValue.lastIndexOf(",");
		if (last > 0) {
			try {
				strFontName = strValue.substring(0, last);
				int intFontSize = Integer.parseInt(strValue.substring(last + 1));
				//convert font size(unit) to point
				dblFontSize = ValueToUnit.convertUnitToInch(intFontSize) * 72;
			} catch (NumberFormatException ex) {
				// A malformed size counts as a missing entry: the parent is asked, else a font
				// with null name and size -1 is returned.
				if (parent != null) {
					return parent.getFont(strEnglishName, dblSize);
				}
				return new NLSFontValueImpl(null, -1, locale);
			}
		} else {
			if (parent != null) {
				return parent.getFont(strEnglishName, dblSize);
			}
			return new NLSFontValueImpl(null, -1, locale);
		}
		return new NLSFontValueImpl(strFontName, dblFontSize, locale);
	}

	/**
	 * Get format for a given key.
	 *
	 * @param strKey the key of format.
	 * @return return a format of specified key.
	 */
	@Override
	public NLSValue getFormat(String strKey) {
		String strValue = get("FMT_TXT", strKey);
		// With no parent, a missing format yields an NLSValueImpl wrapping null rather than null
		// itself.
		if (strValue == null && parent != null) {
			return parent.getFormat(strKey);
		}
		return new NLSValueImpl(strValue, locale);
	}

	/**
	 * Get locale of this NLSBundle.
	 *
	 * @return locale of this NLSBundle.
	 */
	@Override
	public final Locale getLocale() {
		return locale;
	}

	/**
	 * Get text with translated content for specified English text. The text type must be one of
	 * the following: (LABEL, COLUMN_NAME, PROMPT_TEXT, TOC_NAME, OBJECT_TITLE,
	 * OBJECT_DISPTEXT, OBJECT_DESC, OBJECT_METAINFO).
	 *
	 * @param intType text type, 0 for label, 1 for column, 5 for prompt, 6 for toc, 7 for object
	 *            title, 8 for object description, 9 for uniview metadata, 10 for object display
	 *            text.
	 * @param strEngText the English text for being translated.
	 * @return text with translated content for specified English text.
	 */
	@Override
	public NLSValue getText(int intType, String strEngText) {
		String strValue = null;
		// Null or empty text is never looked up and never delegated, and the result wraps null.
		// Unlisted type codes also leave strValue null and fall through to the parent chain.
		if (strEngText != null && strEngText.length() != 0) {
			switch (intType) {
			case 0:
				strValue = get("LBL_TXT", strEngText);
				break;
			case 1:
				strValue = get("COL_TXT", strEngText);
				break;
			case 6:
				strValue = get("TOC_TXT", strEngText);
				break;
			case 7:
				strValue = get("OBJ_TITLE", strEngText);
				break;
			case 8:
				strValue = get("OBJ_DESCRIP", strEngText);
				break;
			case 9:
				strValue = get("UNV_METADATA", strEngText);
				break;
			case 5:
				//must convert text to upper case
				strValue = get("PARAM_PROMPTTXT", strEngText.toUpperCase());
				break;
			case 10:
				strValue = get("OBJ_DISP", strEngText);
				break;
			}

			if (strValue == null && parent != null) {
				return parent.getText(intType, strEngText);
			}
		}
		return new NLSValueImpl(strValue, locale);
	}

	/**
	 * Test whether this resource bundle is empty(without any contents, except encoding and
	 * version(copyright) information).
	 *
	 * @return true if this resource bundle is empty, otherwise, return false.
	 */
	@Override
	public boolean isEmpty() {
		int intSize = propResources.size();

		//remove strKeyEncoding & KEY_COPYRIGHT
		if (propResources.containsKey(KEY_ENCODING)) {
			intSize--;
		}

		if (propResources.containsKey(KEY_COPYRIGHT)) {
			intSize--;
		}

		boolean isEmpty = (intSize == 0);

		// Remaining keys count only when they carry a known type prefix; others are ignored.
		if (!isEmpty) {
			isEmpty = true;
			for (Iterator iter = propResources.keySet().iterator(); iter.hasNext();) {
				String strKey = (String) iter.next();
				if (strKey.startsWith("COL_TXT") ||
						strKey.startsWith("FONT_TXT") ||
						strKey.startsWith("FMT_TXT") ||
						strKey.startsWith("LBL_TXT") ||
						strKey.startsWith("PARAM_PROMPTTXT") ||
						strKey.startsWith("TOC_TXT") ||
						strKey.startsWith("OBJ_TITLE") ||
						strKey.startsWith("OBJ_DESCRIP") ||
						strKey.startsWith("OBJ_DISP") ||
						strKey.startsWith("UNV_METADATA")) {
					isEmpty = false;
					break;
				}
			}
		}

		//if it does not contain resources, get it from parent
		if (isEmpty && parent != null) {
			// The bundle is empty only if the whole parent chain is empty too.
			isEmpty = parent.isEmpty();
		}

		return isEmpty;
	}


	/**
	 * Set or change the font mapping strategy. If the specified English font name exists, the
	 * translated font name and font size will be overwrite, otherwise, it will be added to
	 * resource.
	 *
	 * @param strEngFontName English font name.
	 * @param dblEngFontSize the size of English font.
	 * @param strNewFontName the translated font name.
	 * @param dblNewFontSize the size of translated font.
	 */
	@Override
	public void setFont(String strEngFontName, double dblEngFontSize, String strNewFontName, double dblNewFontSize) {
		// Rounding before conversion mirrors getFont, so later lookups with nearby sizes find this
		// entry.
		dblEngFontSize = Math.round(dblEngFontSize);
		dblNewFontSize = Math.round(dblNewFontSize);

		//convert to unit
		int intEngFontSize = (int) ValueToUnit.convertPointToUnit(dblEngFontSize);
		int intNewFontSize = (int) ValueToUnit.convertPointToUnit(dblNewFontSize);

		put("FONT_TXT", strEngFontName + "," + intEngFontSize,
				strNewFontName + "," + intNewFontSize, true);
	}

	/**
	 * Set or change the format for a given key. If the specified key exists, the new format will
	 * overwrite it.
	 *
	 * @param strKey the key of format.
	 * @param strFormat the format for given key. If it is empty, it will be ignored.
	 */
	@Override
	public void setFormat(String strKey, String strFormat) {
		// An empty format leaves any earlier entry in place.
		if (strKey == null || strFormat.length() == 0) {
			return;
		}

		put("FMT_TXT", strKey,
				strFormat, true);
	}


	/**
	 * Set or change the English and translated contents. The text type must be one of the
	 * following: (LABEL, COLUMN_NAME, PROMPT_TEXT, TOC_NAME, OBJECT_TITLE,
	 * OBJECT_DISPTEXT, OBJECT_DESC, OBJECT_METAINFO).
	 *
	 * @param strKey the English name
	 * @param intType the corresponding text type of the name
	 * @param strValue the translated content
	 */
	@Override
	public void setText(int intType, String strKey, String strValue) {
		// Null or empty keys, and unlisted type codes, are ignored without an event.
		if (strKey == null || strKey.length() == 0) {
			return;
		}

		switch (intType) {
		case 0:
			put("LBL_TXT", strKey, strValue, true);
			break;
		case 1:
			put("COL_TXT", strKey, strValue, true);
			break;
		case 6:
			put("TOC_TXT", strKey, strValue, true);
			break;
		case 7:
			put("OBJ_TITLE", strKey, strValue, true);
			break;
		case 8:
			put("OBJ_DESCRIP", strKey, strValue, true);
			break;
		case 9:
			put("UNV_METADATA", strKey, strValue, true);
			break;
		case 5:
			put("PARAM_PROMPTTXT", strKey.toUpperCase(), strValue, true);
			break;
		case 10:
			put("OBJ_DISP", strKey, strValue, true);
			break;
		}
	}

	/**
	 * Set encoding of properties file.
	 *
	 * @param strEncoding the encoding of properties file.
	 */
	public void setEncoding(String strEncoding) {
		this.strEncoding = strEncoding;
	}

	/**
	 * Get encoding of properties file.
	 *
	 * @return the encoding of properties file.
	 */
	public String getEncoding() {
		return strEncoding;
	}


	/**
	 * Deep copy itself.
	 *
	 * @return a duplication of itself.
	 */
	@Override
	public NLSBundle duplicate() {
		NLSResourceBundle bundle = new NLSResourceBundle(locale);

		// Entries are copied into a new table, but the parent is shared, so the copy still falls
		// back to the same parent chain.
		bundle.propResources.putAll(propResources);
		// The constructor marks the copy as new version; this restores the source's actual mode.
		bundle.isNewVersion = isNewVersion;
		bundle.strEncoding = strEncoding;
		bundle.parent = parent;
		return bundle;
	}

	/**
	 * Merge contents in specified resource bundle with this resource bundle. The contents will be
	 * overwrite or kept in your selection. It also raise content updating event if it finds
	 * update operation from the merging.
	 *
	 * @param bundle the source resource bundle.
	 * @param isSourceFirst true if the source contents are kept.
	 */
	public final void mergeWith(NLSResourceBundle bundle, boolean isSourceFirst) {
		boolean hasUpdate = false;

		for (Iterator iter = bundle.propResources.entrySet().iterator(); iter.hasNext();) {
			Map.Entry info = (Map.Entry) iter.next();

			if (isSourceFirst) {
				propResources.put(info.getKey(), info.getValue());
				hasUpdate = true;
			} else {
				if (!propResources.containsKey(info.getKey())) {
					propResources.put(info.getKey(), info.getValue());
					hasUpdate = true;
				}
			}
		}

		if (hasUpdate) {
			// One general event is fired for the whole merge, not one per entry.
			fireContentUpdated();
		}
	}

	/**
	 * This method is the core method to get the replacing relation between two string based
	 * content. The relation is expressed by a Map, which its keys are English texts those will
	 * be replaced and values are the corresponding translated text of that English text.
	 *
	 * @param intType the type of replace mapping. It can be of following types: (LABEL, COLUMN_NAME,
	 * PROMPT_TEXT, TOC_NAME, OBJECT_TITLE, OBJECT_DISPTEXT, OBJECT_DESC,
	 * OBJECT_METAINFO, IMAGE_FILE_NAME, FONT).
	 * @return replacing relation between two string based content. The relation is expressed by
	 * a Map, its key is original string and its value is replaced string.
	 */
	@Override
	public Map<String, String> getReplaceMapping(int intType) {
		// Codes 2 (format) and 4 (font) are accepted here but not by getText or setText. Any other
		// unlisted code yields an empty map.
		switch (intType) {
		case 0:
			return getReplaceMapping("LBL_TXT");
		case 1:
			return getReplaceMapping("COL_TXT");
		case 6:
			return getReplaceMapping("TOC_TXT");
		case 7:
			return getReplaceMapping("OBJ_TITLE");
		case 8:
			return getReplaceMapping("OBJ_DESCRIP");
		case 9:
			return getReplaceMapping("UNV_METADATA");
		case 4:
			return getReplaceMapping("FONT_TXT");
		case 2:
			return getReplaceMapping("FMT_TXT");
		case 5:
			return getReplaceMapping("PARAM_PROMPTTXT");
		case 10:
			return getReplaceMapping("OBJ_DISP");
		default:
			return new Hashtable<String, String>(); //should not happen
		}
	}

	/**
	 * Get replace mapping for a given indicator.
	 *
	 * @param strIndicator the indicator of replace mapping.
	 * @return replace mapping for a given indicator.
	 */
	protected final Map<String, String> getReplaceMapping(String strIndicator) {
		Map<String, String> replaceMap = new Hashtable<String, String>();

		for (Iterator iter = propResources.entrySet().iterator(); iter.hasNext();) {
			Map.Entry info = (Map.Entry) iter.next();
			String key = (String) info.getKey();

			if (key.startsWith(strIndicator)) {
				replaceMap.put(decodeKey(key.substring(strIndicator.length() + 1)),
						decodeValue((String) info.getValue()));
			}
		}
		return replaceMap;
	}

	/**
	 * Set replace mapping
	 *
	 * @param intType the type of replace mapping. It can be of following types: (LABEL, COLUMN_NAME,
	 * PROMPT_TEXT, TOC_NAME, OBJECT_TITLE, OBJECT_DISPTEXT, OBJECT_DESC,
	 * OBJECT_METAINFO, IMAGE_FILE_NAME, FONT).
	 * @param map the source replacing relation.
	 */
	@Override
	public final void setReplaceMapping(int intType, Map<String, String> map) {
		setReplaceMapping(intType, map, true);
	}

	/**
	 * Set replace mapping
	 *
	 * @param intType the type of replace mapping. It can be of following types: (LABEL, COLUMN_NAME,
	 * PROMPT_TEXT, TOC_NAME, OBJECT_TITLE, OBJECT_DISPTEXT, OBJECT_DESC,
	 * OBJECT_METAINFO, IMAGE_FILE_NAME, FONT).
	 * @param map the source replacing relation.
	 * @param isSourceFirst source replacing relation overwrite the original one.
	 */
	@Override
	public void setReplaceMapping(int intType, Map<String, String> map, boolean isSourceFirst) {
		switch (intType) {
		case 0:
			setReplaceMapping("LBL_TXT", map, isSourceFirst);
			break;
		case 1:
			setReplaceMapping("COL_TXT", map, isSourceFirst);
			break;
		case 6:
			setReplaceMapping("TOC_TXT", map, isSourceFirst);
			break;
		case 7:
			setReplaceMapping("OBJ_TITLE", map, isSourceFirst);
			break;
		case 8:
			setReplaceMapping("OBJ_DESCRIP", map, isSourceFirst);
			break;
		case 9:
			setReplaceMapping("UNV_METADATA", map, isSourceFirst);
			break;
		case 4:
			setReplaceMapping("FONT_TXT", map, isSourceFirst);
			break;
		case 2:
			setReplaceMapping("FMT_TXT", map, isSourceFirst);
			break;
		case 5:
			setReplaceMapping("PARAM_PROMPTTXT", map, isSourceFirst);
			break;
		case 10:
			setReplaceMapping("OBJ_DISP", map, isSourceFirst);
			break;
		}
	}

	/**
	 * Clear replace mapping
	 *
	 * @param intType the type of replace mapping.
	 */
	@Override
	public void clearReplaceMapping(int intType) {
		switch (intType) {
		case 0:
			clearReplaceMapping("LBL_TXT");
			break;
		case 1:
			clearReplaceMapping("COL_TXT");
			break;
		case 6:
			clearReplaceMapping("TOC_TXT");
			break;
		case 7:
			clearReplaceMapping("OBJ_TITLE");
			break;
		case 8:
			clearReplaceMapping("OBJ_DESCRIP");
			break;
		case 9:
			clearReplaceMapping("UNV_METADATA");
			break;
		case 4:
			clearReplaceMapping("FONT_TXT");
			break;
		case 2:
			clearReplaceMapping("FMT_TXT");
			break;
		case 5:
			clearReplaceMapping("PARAM_PROMPTTXT");
			break;
		case 10:
			clearReplaceMapping("OBJ_DISP");
			break;
		}
	}

	/**
	 * Update replace mapping
	 *
	 * @param strIndicator the indicator of replace mapping.
	 * @param mapSource the source replacing relation.
	 * @param isSourceFirst source replacing relation overwrite the original one.
	 */
	protected final void setReplaceMapping(String strIndicator, Map<String, String> mapSource, boolean isSourceFirst) {
		//if need to overwrite, clear the old mapping
		if (isSourceFirst) {
			// Overwriting clears the whole type first, so entries missing from the source
			// disappear. Otherwise existing entries win and only new keys are added.
			clearReplaceMapping(strIndicator);
		}

		for (Iterator iter = mapSource.entrySet().iterator(); iter.hasNext();) {
			Map.Entry info = (Map.Entry) iter.next();
			put(strIndicator, (String) info.getKey(), (String) info.getValue(), isSourceFirst);
		}
	}

	/**
	 * Put a pair of English text and translated content to resource bundle. If overwrite
	 * parameter is true, the original relation for given English text will be overwritten, if it
	 * exists.
	 *
	 * @param indicator the indicator of NLS type.
	 * @param engText the original text.
	 * @param newText the new text.
	 * @param overwrite overwrite flag. True indicates to overwrite the original one and false
	 * means to keep it.
	 */
	protected final void put(String indicator, String engText, String newText, boolean overwrite) {
		//the original and new text will be still the user input, not encoded string.
		if (indicator.equals("PARAM_PROMPTTXT")) {
			// Prompt keys are upper-cased on every write path so case-insensitive lookups in
			// getText match.
			engText = engText.toUpperCase();
		}

		// The stored key is the indicator, '_' and the escaped English text. For example, LBL_TXT
		// with "a=b c" becomes "LBL_TXT_a_eb_sc". getReplaceMapping strips indicator.length() + 1
		// characters to undo this.
		String encoded_indicator = indicator + "_" + convertKey(engText);

		if (overwrite) {
			// newText must not be null, since the backing Properties is a Hashtable and rejects
			// null values.
			propResources.put(encoded_indicator, newText);
			// Listeners get the unescaped text. With overwrite false, an existing key is kept and
			// no event fires.
			fireContentUpdated(indicator, engText, newText);
		} else {
			if (!propResources.containsKey(encoded_indicator)) {
				propResources.put(encoded_indicator, newText);
				fireContentUpdated(indicator, engText, newText);
			}
		}
	}

	/**
	 * Remove one type of replacing relations.
	 *
	 * @param indicator the indicator of NLS type.
	 */
	protected final void clearReplaceMapping(String indicator) {
		// Keys are snapshotted first so removing entries does not disturb iteration over the live
		// key set.
		List keys = new Vector(propResources.keySet());
		List removeKeys = new Vector(keys.size());
		for (Iterator iter = keys.listIterator(); iter.hasNext();) {
			String key = (String) iter.next();
			if (key.startsWith(indicator)) {
				removeKeys.add(key);
			}
		}
		for (Iterator iter = removeKeys.listIterator(); iter.hasNext();) {
			propResources.remove(iter.next());
		}

		// The event fires only when something was actually removed.
		if (removeKeys.size() > 0) {
			fireContentUpdated();
		}
	}

	/**
	 * Reset parent resource bundle.
	 *
	 * @param parent
	 */
	protected final void resetParent(NLSResourceBundle parent) {
		this.parent = parent;
	}

	/**
	 * Reset locale.
	 * 
	 * @param locale
	 */
	protected final void resetLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Load a bundle of properties from the given stream.
	 *
	 * @param in the stream to read properties from; nothing is loaded if it is null.
	 * @throws IOException if reading from the stream fails.
	 */
	protected final void load(InputStream in) throws IOException{
		if (in == null) {
			return;
		}
		
		// Reading into a separate Properties first means a failed read throws before the current
		// contents are cleared.
		Properties props = new Properties();
		props.load(in);
		
		propResources.clear();		
		this.isNewVersion = false;
		this.strEncoding = "8859_1"; //$NON-NLS-1$
		
		for (Iterator iter = props.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object o_key = entry.getKey();
			Object o_value = entry.getValue();
			if (o_key instanceof String && o_value instanceof String) {
				String key = (String) o_key;
				// Prompt keys are upper-cased on load so that getText and put, which upper-case
				// too, find them. Two file keys differing only in case collapse into one, and
				// which value wins depends on hash order.
				if (key.startsWith("PARAM_PROMPTTXT")) {
					//prompt text keys are stored in upper case
					String orgName = decodeKey(key.substring("PARAM_PROMPTTXT".length() + 1));
					String newKey = "PARAM_PROMPTTXT" + "_" + convertKey(orgName.toUpperCase());
					propResources.put(newKey, o_value);
				} else {
					propResources.put(key, o_value);
					if (key.equals(NLSResourceBundle.KEY_COPYRIGHT)) {
						this.isNewVersion = "Example Vendor".equalsIgnoreCase((String) o_value); 
					} else if (key.equals(KEY_ENCODING)) {
						this.strEncoding = (String) o_value;
					}
				}
			}
		}
		
		props.clear();
		props = null;
		
		fireContentUpdated();
	}
	
	/**
	 * Store all properties to file.
	 *
	 */
	//TODO internationalize the output
	public void store(OutputStream out) throws IOException {
		// The writer flushes on each println, so the header line reaches the stream before
		// Properties.store writes the entries.
		OutputStreamWriter osWriter = new OutputStreamWriter(out, "8859_1");
		PrintWriter pw = new PrintWriter( osWriter, true );
		
		if (locale != null) {
			pw.println(headerPrefix + locale);
		}
		
		propResources.store(out,  comments);

		pw.println(separatorTop);
		pw.println(encodingNote);
		pw.println(separatorBottom);

		// This records strEncoding, or the platform default encoding when it is unset. Keys already in
		// propResources are written again here, and Properties.load keeps the later occurrence.
		pw.println(KEY_ENCODING + keyValueSeparator +
				(strEncoding != null ? strEncoding : System.getProperty("file.encoding")));
		if (this.isNewVersion) {
			pw.println(KEY_COPYRIGHT + keyValueSeparator + "Example Vendor");
		}
	}

	/**
	 * Parse the returned font value text into font name and font size.
	 *
	 * @param strText font value text.
	 * @return the returned font value is a array of Strings, its first element is font name and
	 * the second one is font size text.
	 */
	public static String[] parseFontValueTexts(String strText) {
		// The text must contain a comma, otherwise substring throws. This splits at the first
		// comma, whereas getFont splits at the last.
		int intIndex = strText.indexOf(",");

		String[] strValues = new String[2];

		strValues[0] = strText.substring(0, intIndex);
		strValues[1] = strText.substring(intIndex + ",".length());

		return strValues;
	}

	/**
	 * Build the font name and font size into a keyword/value text.
	 *
	 * @param strFontName font name.
	 * @param strFontSize font size.
	 * @return the font name-font size text used in bundle.
	 */
	public static String buildFontValueText(String strFontName, String strFontSize) {
		return strFontName + "," + strFontSize;
	}

	/* processing string encoding */
	/**
	 * Decode a string using predefined encoding.
	 *
	 * @param strValue the value for being decoded.
	 * @return the decoded string.
	 */
	protected final String decodeValue(String strValue) {
		//new version does not need to be decoded to the file's charset.
		if (isNewVersion) {
			// New-version values are kept exactly as Properties read them.
			return strValue;
		}

		final int MAX_CHAR = 256;
		if (strValue != null) {
			int len = strValue.length();
			for (int i = 0; i < len; i++) {
				// Any character at or above MAX_CHAR means the value already holds non-Latin text, so it
				// is returned without re-decoding.
				if (strValue.charAt(i) >= MAX_CHAR) {
					return strValue; //return, if already contains unicode char
				}
			}
			try {
				// Old-version files were read by Properties as ISO-8859-1, one char per byte, so
				// taking those bytes back and decoding them with strEncoding restores multi-byte
				// text. For example, a two-byte UTF-8 character read as two Latin chars becomes
				// one char again when strEncoding is UTF-8. An unknown encoding name leaves the
				// value as read, and null passes through.
				strValue = new String( strValue.getBytes( "8859_1" ), strEncoding );
			} catch (UnsupportedEncodingException ex) {
				// skip the exception here.
			}
		}
		return strValue;
	}

	/* processing string encoding */
	/**
	 * Encode a key by escaping '=', ':', ' ' and '_' with a '_' prefixed code.
	 *
	 * @param strKey the key for being encoded.
	 * @return the encoded string.
	 */
	protected final String convertKey(String strKey) {
		int len = strKey.length();
		StringBuffer buffer = new StringBuffer(len);
		for (int i = 0; i < len; i++) {
			char c = strKey.charAt(i);
			if (c == '=') {
				buffer.append('_');
				buffer.append('e');
			} else if (c == ':') {
				buffer.append('_');
				buffer.append('c');
			} else if (c == ' ') {
				buffer.append('_');
				buffer.append('s');
			} else if (c == '_') {
				buffer.append('_');
				// '_' is doubled so decodeKey can tell a literal underscore from an escape. For
				// example, "a_b c" becomes "a__b_sc".
				buffer.append('_');
			} else {
				buffer.append(c);
			}
		}

		return buffer.toString();
	}

	/**
	 * Decode a key encoded by {@link #convertKey(String)}.
	 *
	 * @param strKey the key for being decoded.
	 * @return the decoded string.
	 */
	protected final String decodeKey(String strKey) {

		int pos = strKey.indexOf('_');
		// A key with no '_' or only a trailing one has nothing to unescape.
		if (pos < 0 || pos == strKey.length() - 1) {
			return strKey;
		}
		StringBuilder strBuffer = new StringBuilder();
		do {
			strBuffer.append(strKey.substring(0, pos)); // append the words before '_'
			char c = strKey.charAt(pos + 1);
			if (c == '_') {
				strBuffer.append('_');
				strKey = strKey.substring(pos + 2);
			} else if (c == 's') {
				strBuffer.append(' ');
				strKey = strKey.substring(pos + 2);
			} else if (c == 'e') {
				strBuffer.append('=');
				strKey = strKey.substring(pos + 2);
			} else if (c == 'c') {
				strBuffer.append(':');
				strKey = strKey.substring(pos + 2);
			} else {
				strBuffer.append(strKey.charAt(pos));
				strKey = strKey.substring(pos + 1);
			}
			pos = strKey.indexOf('_');
		} while (pos >= 0);

		strBuffer.append(strKey);

		return strBuffer.toString();
	}

	/**
	 * Clear all resources in bundle.
	 */
	public void clear() {
		propResources.clear();
		if (strEncoding != null) {
			propResources.put(KEY_ENCODING, strEncoding);
		}
		propResources.put(KEY_COPYRIGHT, "Example Vendor"); // will always new mode.
		fireContentUpdated();
	}

	/** the comments passed to the properties store.*/
	private static String comments = null;
	/** the header of comments.*/
	private static String headerPrefix = "#JReport Resources of ";
	/** the separator line above the encoding note.*/
	private static String separatorTop = "# ---------------------------------------------------------- #"; //$NON-NLS-1$
	/** the note about the encoding entry.*/
	private static String encodingNote = "# Note: You must provide correct encoding after 'encoding='. #"; //$NON-NLS-1$
	/** the separator line below the encoding note.*/
	private static String separatorBottom = "# ---------------------------------------------------------- #"; //$NON-NLS-1$
	/** the separator between key and value.*/
	private static String keyValueSeparator = "="; //$NON-NLS-1$

	/**
	 * Get value by a given key and specified indicator.
	 *
	 * @param indicator the indicator of NLS type.
	 * @param strKey the key of replace mapping.
	 * @return the value in resource bundle.
	 */
	final String get(String indicator, String strKey) {
		// A missing key gives null, which decodeValue passes through.
		return decodeValue(propResources.getProperty(indicator + "_" + convertKey(strKey)));
	}

	/**
	 * Build the full resource contents based on a dynamic top-down-accumulated approach.
	 *
	 */
	protected final Properties buildAFullContents() {
		List rscsStack = new Vector();
		rscsStack.add(propResources);

		NLSResourceBundle ancestor = parent;
		while (ancestor != null) {
			rscsStack.add(ancestor.propResources);
			ancestor = ancestor.parent;
		}

		int intSize = rscsStack.size();
		Properties tmpRscs = new Properties();

		// Ancestors are applied root first, so entries from nearer bundles overwrite inherited
		// ones. The result is a new Properties, and no bundle is changed.
		for (int i = intSize - 1; i >= 0; i--) {
			tmpRscs.putAll((Map) rscsStack.get(i));
		}

		return tmpRscs;
	}

	/**Fire event that resource bundle was updated.*/
	protected void fireContentUpdated() {
	}

	/**
	 * Fire event that resource bundle was updated.
	 * @param indicator the indicator of NLS type.
	 * @param engText the English text.
	 * @param newText the translated text.
	 */
	protected void fireContentUpdated(String indicator, String engText, String newText) {
	}

	@Override
	public String searchKeyByValue(String openValue) {
		//TODO search keys with given value
		throw new UnsupportedOperationException(this + ": " + openValue);
	}
}
