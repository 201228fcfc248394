/*
 * Turns raw chart values (numbers, dates, other objects) into display strings by running them
 * through configured filters, each an Object[] of a type constant and a pattern string. init
 * splits these into five lists (scales, number formats, date formats, mappings, text lengths), and
 * filter applies them in a fixed order: scale, number format, date format, mappings, truncation.
 * The text can then be replaced by a lookup in one of two JFieldValueNLSManager instances, chosen
 * by the categoryOrSeries argument, the data mapping file and the used* flags with their prefix
 * vectors. Parsing runs once, on the first filter or usedTextFormat call, and is cached in
 * parsedFilters, so later changes to filters, locale or rounding mode do not reach the parsed
 * formats. Each distinct successful lookup is recorded once in dataMappingFilterErrors.
 */
package chart.data;

import chart.util.ChartMath;

import com.mirevo.util.JRLog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;

public class ChartDataFilter implements Cloneable {

  /**
   * Type codes read from filter[0] in init; each also indexes BUILTIN_FILTERS and the matching row
   * of BUILTIN_PATTERNS.
   */
  public final static int SCALE = 0;
  public final static int NUMBER = 1;
  public final static int DATATIME = 2;
  public final static int TEXT = 3;
  public final static int MAPPING = 4;
  
  private static final String[] BUILTIN_FILTERS = 
  {"Scale", "Number", "Date/Time", "Text", "Mapping"};
  
  /**
   * The first row's positions are the scale codes that scaleIndexOf returns and scale() reads:
   * Logarithm=0, Hundreds=1, Thousands=2, Millions=3, Billions=4, Trillions=5.
   */
  private static final String[][] BUILTIN_PATTERNS = 
  {{"Logarithm", "Hundreds", "Thousands", "Millions", "Billions", "Trillions"}, 
	  
   {"0","#,##0", "#,##0;-#,##0", "0.00","#,##0.00", "#,##0.00;-#,##0.00", "0.00E00", "##0.0E0",
	"$0","$#,##0", "$#,##0;-$#,##0", "$0.00","$#,##0.00", "$#,##0.00;-$#,##0.00", "$0.00E00", "$##0.0E0",
	"0%", "0.00%"},

   {"G", "yyyy", "yy", "yyyy G", "MM", "MMM", "MMMMMMMM", "dd/MM/yy", "dd-MMM-yy", "dd-MMM", "MMM-yy", "MMM yyyy", "dd", "DDD", "ww", "W", "EEE", "EEEEEE",
   "HH", "kk", "KK a", "hh a", "mm", "hh:mm a", "ss", "hh:mm:ss", "hh:mm:ss a", "mm:ss", "MMMMM dd yyyy G (EEEEEE) hh:mm:ss aa z"   
   },
   
   {"Default Length"},
   
   {"One-to-One Mapping", "Range Mapping", "Text Mapping", "Prefix", "Suffix"}
  };
  
  private static final String[][] BUILTIN_PATTERNS_COPY = 
  {{"Logarithm", "Hundreds", "Thousands", "Millions", "Billions", "Trillions"}, 
	  
   {"0","#,##0", "#,##0;-#,##0", "0.00","#,##0.00", "#,##0.00;-#,##0.00", "0.00E00", "##0.0E0",
	"$0","$#,##0", "$#,##0;-$#,##0", "$0.00","$#,##0.00", "$#,##0.00;-$#,##0.00", "$0.00E00", "$##0.0E0",
	"0%", "0.00%"},
   
   {"Default Length"},
   
   {"One-to-One Mapping", "Range Mapping", "Text Mapping", "Prefix", "Suffix"}
  };
  
  // the matrix of filters and corresponding patterns
  private Vector filters;
  
  // filters that have been parsed into 5 lists, maybe empty
  private List parsedFilters;
  
  // if 10-based logarithmic scale is used, false by default
  private boolean logScale;
  
  private TimeZone timeZone;
  private Locale locale;
  private RoundingMode roundingMode;
  
  private JFieldValueNLSManager dataMappingManager = null;
  private JFieldValueNLSManager catalogDataMappingManager = null;
  private String dataMappingFile;
  
  private Vector categoryNlsPrefix;
  private Vector seriesNlsPrefix;  
  private Vector valuesNlsPrefix;
  
  private Vector dataMappingFilterErrors;
  
  /**
   * Pick which NLS prefix vector filter reads for the catalog lookup, tested in the order
   * category, series, values.
   */
  boolean usedCategory = false;
  boolean usedSeries = false;
  boolean usedShowValue = false;
  /**
   * Set true by updateDataMappingFlag unless a date/time filter exists; when true, filter keeps a
   * copy of a Date value so its toString can serve as the lookup key.
   */
  boolean dataMappingFlag = false;
  

  public ChartDataFilter() {
    super();
    
    filters = new Vector();
  }
  
  /**
   * The vector is kept by reference; its entries must be Object[] {Integer type, String pattern}.
   */
  public ChartDataFilter(Vector filters) {
    super();
    
    this.filters = filters;
  }
  
  public void setFilters(Vector filters) {
    this.filters = filters;
  }
  
  public List getFilters() {
    return this.filters;
  }
  
  public boolean isLogScale() {
    return logScale;
  }
  
  public void setLogScale(boolean logScale) {
    this.logScale = logScale;
  }
  
  /**
   * Only transforms when logScale is set, which init does when the first scale filter is
   * Logarithm.
   */
  public Number log10Scale(Number n) {
    if (logScale) {
      n = ChartMath.log10(n);
    }
    return n;
  }
  
  /**
   * Null or an empty scale list returns n unchanged; otherwise the result is always a Double. In
   * log mode the value is raised to a power of ten and the list is not read; otherwise every code
   * divides in turn, so [2, 2] takes 5,000,000 to 5,000 and then to 5. Codes 0 and -1 fall through
   * the switch.
   */
  public Number scale(Number n, List scales) {
    int size = scales.size();
    if (n == null || size <= 0)
      return n;
    
    double gettedValue = n.doubleValue();
    
    if (logScale)
      gettedValue = ChartMath.power10(gettedValue);
    else {
      for (int i=0; i<size; i++) {
        switch (((Integer)scales.get(i)).intValue()) {
          case 1: 
            gettedValue /= 100;
            break;
            
          case 2: 
            gettedValue /= 1000;
            break;
            
          case 3: 
            gettedValue /= 1000000;
            break;
            
          case 4: 
            gettedValue /= 1000000000;
            break;
            
          case 5: 
            gettedValue /= 1000000000000L;
            break;
        }
      }
    }
    
    return new Double(gettedValue);
  }
  
  /**
   * Only the first number format is used. With none, non-whole values get two decimals (2.5 gives
   * "2.50"), while whole ones stay Number objects for the Double-to-Long step in filter.
   */
  private Object formatNumber(Number n, List numFormats) {
    if (n == null)
      return null;
    Object retStr = n;
    if (numFormats.size()>0){
	    DecimalFormat formater = (DecimalFormat)numFormats.get(0);
	    if (formater != null)
	    	retStr = formater.format(n);
    }else if(isNotWhole(n.doubleValue())==true){
    	DecimalFormat formater = new DecimalFormat("0.00");
	    if (formater != null)
	    	retStr = formater.format(n);
    }
    return retStr;
  }
  
  private boolean isNotWhole(double num){
	  // Values within 0.00001 of an integer count as whole, so 3.000001 stays unformatted.
	  if(Math.abs(num - Math.round(num)) < 0.00001){
		  return false;
	  }else{
		  return true;
	  }
  }
  
  private String formatDate(Date date, List dateFormats) {
	if (date == null) 
      return null;
	
	// Fallback text when no date format is configured.
	String gettedStr = date.toLocaleString();
	if (dateFormats.size()>0){
	    SimpleDateFormat formater = (SimpleDateFormat)dateFormats.get(0);
	    
	    if (formater != null){
		    // The time zone is set on the cached formatter itself, so it stays set for later
		    // calls.
		    if (timeZone != null) 
		    	formater.setTimeZone(timeZone);
		
		    gettedStr = formater.format(date);
	  }
    }
    
    return gettedStr;
  }
  
  /**
   * The mapping kind is told by array length from parseMapping: 3 range, 2 prefix/suffix, 4 text,
   * any other length (5) one-to-one. All mappings run in list order, so a later match overwrites
   * an earlier one and prefix/suffix act on the current value. Range and one-to-one mappings match
   * the index i, not the value.
   */
  private Object applyMappings(Object str, int i, List mappings) {
    Object value = str;
    int size = mappings.size();
    if (size <= 0)
      return value;
    
    for (int j=0; j<size; j++) {
      Object[] mapping = (Object[])mappings.get(j);
      if (mapping != null) {
	      if (mapping.length == 3) {
    	      int minIndex = ((Integer)mapping[0]).intValue();
	          int maxIndex = ((Integer)mapping[1]).intValue();
	          // A -1 upper bound makes the range open-ended, so {3}:{-1} covers 3 and above;
	          // min/max also make {5}:{2} cover 2 to 5.
	          if (maxIndex == -1)
		          maxIndex = Integer.MAX_VALUE;
	          String pattern = (String)mapping[2];
	          if (i != Integer.MIN_VALUE && i >= Math.min(minIndex, maxIndex) && i <= Math.max(minIndex, maxIndex))
		          value = pattern;
	      }
	      else if (mapping.length == 2){
	    	  String type = (String)mapping[0];
	    	  String pattern = (String)mapping[1];
	    	  
	    	  if (type.equals("Pre")){
	    		  value = prefix(value,pattern);
	    	  }
	    	  else{
	    		  value = suffix(value,pattern);
	    	  }
	      }
	      else if( mapping.length == 4){
	    	  String nums = (String)mapping[0];
	    	  String formatString = (String)mapping[1];
	    	  
	    	  
	    	  // Text mappings compare the string form of the current value with the text before
	    	  // '~'.
	    	  if (nums != null && formatString != null && value!= null && value.toString().equals(nums))
	    		  value = formatString;
	      }
	      else {
	          int key = ((Integer)mapping[0]).intValue();
	          String pattern = (String)mapping[1];
	          if (i == key)
		          value = pattern;
	      }
      }
    }
    
    return value;
  }
  
  /**
   * A Double goes through a default DecimalFormat, so 1234.5678 becomes "1,234.568" in a locale
   * with comma grouping. Any failure except JRInterruptedException, e.g. a null value, yields just
   * the text; the interruption is rethrown so cancellation still propagates.
   */
  private String prefix(Object value,String str){
	  try{
		    if (value instanceof Double){
		    	String num = new DecimalFormat().format(value);
		    	return str + num;
		    }
		    else if (value instanceof Date){
		    	return str + ((Date) value).toLocaleString();
		    }
		    else{
		    	return str + value.toString();
		    }
	  } catch (JRInterruptedException e){
		    throw e;
	  } catch (Exception e) { 
		    return str;
	  }
  }
  
  /**
   * Same handling as prefix, with the text placed after non-Date values.
   */
  private String suffix(Object value,String str){
	  try{
		    if (value instanceof Double){
		    	String num = new DecimalFormat().format(value);
		    	return num + str;
		    }
		    else if (value instanceof Date){
		    	return str + ((Date) value).toLocaleString();
		    }
		    else{
		    	return value.toString() + str;
		    }
	  } catch (JRInterruptedException e){
		    throw e;
	  } catch (Exception e) { 
		    return str;
	  }
  }
  
  /**
   * Only the first length is used; it comes from patternLength, so the built-in "Default Length"
   * pattern cuts text to 14 characters and an empty pattern leaves it whole.
   */
  private Object truncateText(Object value, List lengths) {
    if (value == null) 
      return null;
    
    Object truncated = value;
    if (lengths.size()>0) {
      int maxLength = ((Integer)lengths.get(0)).intValue();
      String str = truncated.toString();
      truncated = str.substring(0, Math.min(maxLength, str.length()));
    }
    
    return truncated;
  }
  

  /**
   * Uses index 0, so range and one-to-one mappings match as if for the first item.
   */
  public String filter(Object value) {
    return filter(value, 0);
  }
  
  public String filter(Object value,int index){
	  return filter(value,index,true);
  }
  
  /**
   * Applies scale, number format, date/time format, mappings and text length,
   * then looks the result up in the data mapping.
   * @param value
   * @param index
   * @param categoryOrSeries if <code>true</code>, the data mapping manager and file
   * 		set on this filter are used when available
   * @return the formatted text
   */
  @SuppressWarnings("unchecked")
  public String filter(Object value, int index, boolean categoryOrSeries) {
    if (value == null) 
      return null;
    
    // parse the filters only at the first time
    if (parsedFilters == null)
      init();
    
    // The indices 0 to 4 follow the order in which init adds the lists.
    List scales = (List)parsedFilters.get(0);
    List numFormats = (List)parsedFilters.get(1);
    List dateFormats = (List)parsedFilters.get(2);
    List mappings = (List)parsedFilters.get(3);
    List textFormats = (List)parsedFilters.get(4);
    
    
	Date tempDate = null;
	Object gettedValue = value;
    if (gettedValue instanceof Number) {
      Number n = (Number)gettedValue;
      // The result may be a String, or still a Number when no format applied.
      gettedValue = formatNumber(scale(n, scales), numFormats);
    }
    
    if (gettedValue instanceof Date) {
      if(gettedValue != null && dataMappingFlag){
    	// The copy survives the formatting below, which replaces the value with text; its toString
    	// becomes the lookup key.
    	tempDate = (Date)((Date)gettedValue).clone();
      }
      gettedValue = formatDate((Date)gettedValue, dateFormats);
    }
    
    // A Double reaches here when it was whole and unformatted. The default format groups digits,
    // so 5.0 gives "5" and becomes Long 5, but 5000.0 gives "5,000", Long parsing fails and the
    // value stays a Double.
    if(gettedValue instanceof Double){
    	DecimalFormat decimalFormat = new DecimalFormat();
    	
    	Double ori = (Double) gettedValue;
    	try{
	    	String after = decimalFormat.format(ori);
	    	Long longVal = Long.valueOf(after);
	    	gettedValue = longVal;
    	  } catch (JRInterruptedException e) {
    	    throw e;
    	  } catch (NumberFormatException numEx) {
    	  }
    }
   
    // The caller's index, not the value, drives range and one-to-one matches.
    Object retObject = applyMappings(gettedValue, index, mappings);
    retObject = truncateText(retObject, textFormats);
    String dataValue = retObject.toString();
    
    JFieldValueNLSManager dataMapping = null;
    String dataMappingName = "";
    // True only when no mapping or text length filter exists; only such plain values use the
    // catalog lookup.
    boolean simpleFormat = textFormats.size() > 0 || mappings.size() > 0 ? false:true;
    
    // An explicit manager with a non-empty file name takes precedence over the catalog manager.
    if(categoryOrSeries && dataMappingManager != null && dataMappingFile != null && !dataMappingFile.equals("")){
    	dataMapping = dataMappingManager;
    	dataMappingName = dataMappingFile;
	}else if(simpleFormat){
		dataMapping = catalogDataMappingManager;

		// The first set flag wins even if its vector is empty; the name then stays "" and no
		// lookup happens.
		if(usedCategory && categoryNlsPrefix != null){
	    	if (categoryNlsPrefix.size() > 0)
	    		dataMappingName = (String)categoryNlsPrefix.get(0);
	    }else if(usedSeries && seriesNlsPrefix != null){
	    	if (seriesNlsPrefix.size() > 0)
	    		dataMappingName = (String)seriesNlsPrefix.get(0);
	    }
		else if(usedShowValue && valuesNlsPrefix != null && valuesNlsPrefix.size() > 0)
			dataMappingName = (String)valuesNlsPrefix.get(0);
	}
	
	if(dataMapping != null && dataMappingName != null && 
			 !dataMappingName.equals("")){
		// For dates, the raw Date text is looked up, not the formatted string.
		if(tempDate != null){
	    	dataValue = tempDate.toString();
	    }

	    
		String temp = dataMapping.getFieldBindNLSValue(dataMappingName, dataValue);
		// A null result keeps the filtered text.
		if (temp != null) {

			if (dataMappingFilterErrors == null)
				dataMappingFilterErrors = new Vector();

			// Entries are deduplicated by their text, which has the same "Text: value~mapped" form
			// that parseMapping reads as a text mapping.
			boolean exist = false;
			String[] error = new String[2];
			error[0] = "4";
			error[1] = "Text: " + dataValue + "~" + temp;
			for (int i = 0; i < dataMappingFilterErrors.size(); i++) {
				String[] judgeStr = (String[]) dataMappingFilterErrors.get(i);
				if (judgeStr[1].equals(error[1])) {
					exist = true;
					break;
				}
			}
			if (!exist)
				dataMappingFilterErrors.add(error);
				
			return temp;
		}
	}
    return dataValue;
  }
  
  @SuppressWarnings("unchecked")
  public void init() {
    // The add order below fixes the indices that filter and usedTextFormat read. Only the first
    // entry of the number, date and length lists is read later.
    parsedFilters = new ArrayList();   
    
    // parse filters, split it as scales, numFormats, dateFormats, mappings and textFormats 
    List scales = new ArrayList();
    List numFormats = new ArrayList(1);
    List dateFormats = new ArrayList(1);
    List mappings = new ArrayList();
    List lengths = new ArrayList(1);
    
    parsedFilters.add(scales);
    parsedFilters.add(numFormats);
    parsedFilters.add(dateFormats);
    parsedFilters.add(mappings);  
    parsedFilters.add(lengths);

    // parsedFilters is already non-null here, so updateDataMappingFlag does not call back into
    // init.
    updateDataMappingFlag();
    
    int no = 0;
    // Null filters leave all five lists empty, so filter only does its default number handling and
    // the lookup.
    int filterSize = filters == null ? 0 : filters.size();
    while (no < filterSize) {
      Object[] filter = (Object[])filters.get(no);
      int type = ((Integer)filter[0]).intValue(); 
      String pattern = (String)filter[1];
      // Unknown type codes are skipped; a failed mapping parse adds null, which applyMappings
      // skips.
      switch (type) {
        case SCALE:
          scales.add(scaleIndexOf(pattern));
          break;
        case NUMBER:
          numFormats.add(createNumberFormat(pattern));
          break;
        case DATATIME:
          dateFormats.add(createDateFormat(pattern));
          break;
        case MAPPING:
          mappings.add(parseMapping(pattern));
          break;
          
        case TEXT:
          lengths.add(patternLength(pattern));
          break;
      }
      
      no++;
    }
    
    // Overwrites any earlier setLogScale value; true only when the first scale entry is Logarithm.
    logScale = scales.size()>0 && ((Integer)scales.get(0)).intValue() == 0;
  }
	  
  
  /**
   * Returns the position in the scale row, or -1 for an unknown name, which scale() ignores.
   */
  private Integer scaleIndexOf(String str) {
	
	int size = BUILTIN_PATTERNS[0].length;
    for (int i=0; i<size; i++) 
      if (BUILTIN_PATTERNS[0][i].equals(str))
        return new Integer(i);
    
    return new Integer(-1);
  }
  
  /**
   * The length of the pattern string itself is the cut length; a null or empty pattern gives
   * Integer.MAX_VALUE, which never truncates.
   */
  private Integer patternLength(String pattern) {
    if (pattern == null || pattern.length() == 0) {
      return new Integer(Integer.MAX_VALUE);
    }
    
    int length = pattern.length();
    return new Integer(length);
  }
  
  private DecimalFormat createNumberFormat(String pattern) {
    // Symbols come from the default locale, not the locale field; the rounding mode must be set
    // before init to take effect.
    DecimalFormat nf = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.getDefault()));
    applyRoundingMode(nf, roundingMode);
    return nf; 
  }
  
  private void applyRoundingMode(NumberFormat fmt, RoundingMode rounding) {
    if (fmt == null || rounding == null)
      return;
    fmt.setRoundingMode(rounding);
  }
  
  private SimpleDateFormat createDateFormat(String pattern) {
	SimpleDateFormat df = null;
    // The locale field only takes effect if set before init.
    if (locale == null) {
      df = new SimpleDateFormat(pattern, Locale.getDefault());
    } else {
      df = new SimpleDateFormat(pattern, locale);
    }
    
    return df;
  }
  
  /**
   * Reads a mapping pattern.
   * <ul>
   * <li>"{from}:{to}->text": range mapping, 3 elements.
   * <li>"{key}->text": one-to-one mapping, 5 elements.
   * <li>"Prefix:" or "Suffix:" followed by the text: 2 elements.
   * <li>"Text: value~text": text mapping, 4 elements.
   * </ul>
   * @param mapping
   * @return the parsed mapping, or <code>null</code> if it can not be parsed
   */
  private Object[] parseMapping(String mapping) {
	// Examples: "{1}:{5}->Low" gives [1, 5, "Low"]; "{3}->Three" gives [3, "Three", null, null,
	// null]; "Text: abc~X" gives ["abc", "X", null, null]. A key is read from the second character
	// up to the first '}', so a pattern must start with '{'. A non-integer key returns null.
	Object[] maps;
	try{  
	    int index = mapping.indexOf('}');
	    int index2;
	    if (index != -1 && !mapping.startsWith("Text")) {
	      index2 = mapping.indexOf("}:{");
	      if (index2 != -1) {
	        maps = new Object[3];
	        String key = mapping.substring(1, index);
	        try {
	        	maps[0] = Integer.valueOf(key);
	        } catch (JRInterruptedException e){
	    	    throw e;
	    	} catch (Exception ex) {
	    		return null;
	    	}
	        
	        index = index2+3;
	        index2 = mapping.indexOf("}->");
	        try {
	        	key = mapping.substring(index, index2);
	        	maps[1] = Integer.valueOf(key);
	        } catch (JRInterruptedException e){
	    	    throw e;
	    	} catch (Exception ex) {
	    		return null;
	    	}
	        
	        // The mapped text is everything after "}->".
	        key = mapping.substring(mapping.indexOf("}->") + 3, mapping.length());
	        maps[2] = key;
	      }
	      else {
	        maps = new Object[5];    
	        String key = mapping.substring(1, index);
	        try {
	        	maps[0] = Integer.valueOf(key);
	        } catch (JRInterruptedException e){
	    	    throw e;
	    	} catch (Exception ex) {
	    		return null;
	    	}
	        
	        key = mapping.substring(mapping.indexOf("}->") + 3);
	        maps[1] = key;
	      }
	    } 
	    else{
	    	if(!mapping.startsWith("Text")){
	    		maps = new Object[2];
	    		// The 8-character forms with a space are tested first, so "Prefix: x" yields "x"
	    		// rather than " x". A pattern shorter than 8 characters throws here and ends in
	    		// the outer catch, returning null.
	    		if(mapping.substring(0,8).equals("Prefix: ")){
	    			maps[0] = "Pre";
	    			maps[1] = mapping.substring(8);
	    		}
	    		else if(mapping.substring(0,8).equals("Suffix: ")){
	    			maps[0] = "Suf";
	    			maps[1] = mapping.substring(8);	    			
	    		}
	    		else if(mapping.substring(0,7).equals("Prefix:")){
	    			maps[0] = "Pre";
	    			maps[1] = mapping.substring(7);
	    		}
	    		else if(mapping.substring(0,7).equals("Suffix:")){
	    			maps[0] = "Suf";
	    			maps[1] = mapping.substring(7);
	    		}
	    		else
	    			return null;
	    	}
	    	else{
	    		maps = new Object[4];
	    		index2 = mapping.indexOf("~");
	    		// Skips the 6 characters of "Text: "; without '~', indexOf gives -1, substring
	    		// throws and null is returned.
	    		maps[0] = mapping.substring(6, index2);
	    		maps[1] = mapping.substring(index2+1);
	    	}
	    }
	    
		return maps;
	} catch (Exception ex) {
		if (JRLog.isError(JRLog.E))
		      JRLog.error(JRLog.W, "Chart's format is error: " + mapping);
		  
		  return null;
	  }
  }
  
  
  @Override
  public Object clone(){
	// Vector.clone copies the list but shares its Object[] entries. The prefix vectors and catalog
	// manager are shared, while locale, time zone, rounding mode, data mapping manager and file
	// are not carried over. The clone parses its filters afresh on first use.
	ChartDataFilter newFilter = new ChartDataFilter((Vector)this.filters.clone());
	newFilter.setCategoryNlsPrefix(this.getCategoryNlsPrefix());
	newFilter.setSeriesNlsPrefix(this.getSeriesNlsPrefix());
	newFilter.setValuesNlsPrefix(this.getValuesNlsPrefix());
	newFilter.setCatalogDataMappingM(this.getCatalogDataMappingM());
	newFilter.setUsedCategory(this.usedCategory);
	newFilter.setUsedSeries(this.usedSeries);
	newFilter.setUsedShowValue(this.usedShowValue);
	return newFilter;
  }
  
  public String[] getBuiltinFilters() {
    return BUILTIN_FILTERS;
  }
  
  /**
   * type must be 0 to 4, or the array access throws.
   */
  public String[] getBuiltinPatterns(int type) {
    return BUILTIN_PATTERNS[type];
  }
  
  /**
   * Only affects number formats created by a later init.
   */
  public void setRoundMode(int roundIndex) {
    roundingMode = convertConstantToRoundingMode(roundIndex);
  }
  
  /**
   * If the filter does not use a number format, adds the number format filter ##,###.####.
   * @param filter
   */
  public static void setDefaultNumberFormat(ChartDataFilter filter){
	  if(filter == null) return;
	  
	  List filters = filter.getFilters();

	  if (filters == null){
		  return;
	  }
	  
	  boolean numberFilter = false;
	  for(int i = 0; i < filters.size(); i++){
		  Object at = filters.get(i);
		  
		  if(at != null 
				  && at instanceof Object[]
				  && ((Object[])at).length == 2
			      && ((Integer)((Object[])at)[0]).intValue() == ChartDataFilter.NUMBER
			      ){
			  numberFilter = true;
		  }
	  }
	  
	  if(numberFilter == false){
		  Object[] filterSo = new Object[2];
		  filterSo[0] = new Integer(ChartDataFilter.NUMBER);
		  filterSo[1] = "##,###.####";
		  filters.add(filterSo);
	  }
  }
  
  
  /**
   * Converts a rounding constant (0 - 6) to a RoundingMode, HALF_EVEN for any other value.
   * @param jreRoundConstant
   * @return
   */
  public static RoundingMode convertConstantToRoundingMode(int jreRoundConstant){
	  	// The values 0 to 6 match the BigDecimal.ROUND_* constants; anything else, including 7,
	  	// falls to HALF_EVEN.
	  	RoundingMode roundingMode = null;

	    switch (jreRoundConstant) {
	    case 0:
	    	roundingMode = RoundingMode.UP;
	      break;
	    case 1:
	    	roundingMode = RoundingMode.DOWN;
	      break;
	    case 2:
	    	roundingMode = RoundingMode.CEILING;
	      break;
	    case 3:
	    	roundingMode = RoundingMode.FLOOR;
	      break;
	    case 4:
	    	roundingMode = RoundingMode.HALF_UP;
	      break;
	    case 5:
	    	roundingMode = RoundingMode.HALF_DOWN;
	      break;
	    case 6:
	    	roundingMode = RoundingMode.HALF_EVEN;
	      break;
	    default: 
	        roundingMode = RoundingMode.HALF_EVEN;
	    }
	    
	    return roundingMode;
	  }
  
  
  public void setLocale(Locale locale)
  {
    // Null is ignored and keeps the previous locale.
    if (locale != null)
      this.locale = (Locale)locale.clone();
  }
  
  public void setTimeZone(TimeZone timeZone)
  {
    if (timeZone != null)
      this.timeZone = (TimeZone)timeZone.clone();
  }
  
  public void setDataMappingManager(JFieldValueNLSManager dataMappingManager){
	  this.dataMappingManager = dataMappingManager;
  }
  
  public JFieldValueNLSManager getDataMappingManager(){
	  return dataMappingManager;
  }
  
  public void setCatalogDataMappingM(JFieldValueNLSManager catalogDataMappingManager){
	  this.catalogDataMappingManager = catalogDataMappingManager;
  }
  
  public JFieldValueNLSManager getCatalogDataMappingM(){
	  return catalogDataMappingManager;
  }
  
  public void setDataMappingFile(String dataMappingFile){
	  this.dataMappingFile = dataMappingFile;
  }
  
  public String getDataMappingFile(){
	  return dataMappingFile;
  }
  
  /**
   * Returns the recorded lookups from filter; null until the first successful lookup.
   */
  public Vector getDataMappingFliter(){
	  return dataMappingFilterErrors;
  }
  
  /**
   * True whenever any filter entry exists, whatever its type.
   */
  public boolean usedFormat(){
	  boolean b = false;
	  if(filters != null && filters.size() > 0){
		  b = true;
	  }
	  return b;
  }
  
  public void setCategoryNlsPrefix(Vector categoryNlsPrefix){
	  this.categoryNlsPrefix = categoryNlsPrefix;
  }
  
  public void setSeriesNlsPrefix(Vector seriesNlsPrefix){
	  this.seriesNlsPrefix = seriesNlsPrefix;
  }
  
  public void setValuesNlsPrefix(Vector valuesNlsPrefix){
	  this.valuesNlsPrefix = valuesNlsPrefix;
  }
  
  public Vector getCategoryNlsPrefix(){
	  return this.categoryNlsPrefix;
  }
  
  public Vector getSeriesNlsPrefix(){
	  return this.seriesNlsPrefix;
  }
  
  public Vector getValuesNlsPrefix(){
	  return this.valuesNlsPrefix;
  }
  
  public void setUsedCategory(boolean usedCategory){
	  this.usedCategory = usedCategory;
  }
  
  public void setUsedSeries(boolean usedSeries){
	  this.usedSeries = usedSeries;
  }
  
  public void setUsedShowValue(boolean usedShowValue){
	  this.usedShowValue = usedShowValue;
  }
  
  void updateDataMappingFlag(){
	  this.dataMappingFlag = true;
	  
	  // Only runs when both are null; from init, parsedFilters is already set, so it is skipped.
	  if(filters == null && parsedFilters == null)
		  init();

	  if(filters == null) return;
	  
	  // Any entry whose first element is the DATATIME code clears the flag; that element is cast
	  // to Number.
	  for(int i = 0; i < filters.size(); i++){
		  if( filters.get(i) != null 
				  && filters.get(i) instanceof Object[]
				  && ((Object[])filters.get(i)).length > 0
			      && ((Number)((Object[])filters.get(i))[0]).intValue() == ChartDataFilter.DATATIME
			      ){
			  this.dataMappingFlag = false;
			  return;
			  }
	  }
	  
  }
  
  /**
   * Parses on first use. Returns true when mappings (including unparsed null entries) or text
   * length filters exist, the inverse of simpleFormat in filter.
   */
  public boolean usedTextFormat(){
	  if (parsedFilters == null)
		   init();
	   
	   List scales = (List)parsedFilters.get(0);
	   List numFormats = (List)parsedFilters.get(1);
	   List dateFormats = (List)parsedFilters.get(2);
	   List mappings = (List)parsedFilters.get(3);
	   List textFormats = (List)parsedFilters.get(4);
	   
	   if((mappings != null && mappings.size() > 0)
		  || (textFormats != null && textFormats.size() > 0)){
		   return true;
	   }else{
		   return false;
	   }
	   
  }

}
