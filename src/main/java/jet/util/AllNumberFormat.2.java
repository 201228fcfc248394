/*
 * Formats and parses the numeric DbValue types with DecimalFormat, for single values, delimited
 * lists and per-element string arrays. The SQL type code of each value picks how it is read:
 * integer types as long, floating types as double, decimals through formatBig. formatBig either
 * uses the library's BigDecimal formatting or the hand-built jrFormatBig, and both strip the
 * marker text a currency pattern carries.
 */
package jet.util;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.Env;
import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbNumber;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.datasource.hds.ArrayImpl;

public class AllNumberFormat extends DecimalFormat implements DbValueFormat {
	/**
	 * A pattern starting with this text is treated as currency; as plain pattern characters it is
	 * copied into formatted output, so formatBig and jrFormatBig remove it again.
	 */
	String marker = "JRD";
	
	
	/**
	 * Creates a AllNumberFormat using the default number format pattern for the
	 * default locale.
	 */
	public AllNumberFormat(){
	}
	/**
	 * Creates a AllNumberFormat using the given pattern and the default
	 * symbols for the default locale.
	 *
	 * @exception	java.lang.IllegalArgumentException if pattern is invalid
	 */
	public AllNumberFormat(String pattern) {
		super(pattern);
	}
	/**
	 * Creates a AllNumberFormat using the given pattern and symbols.
	 *
	 * @param pattern A non-localized pattern string
	 * @param symbols The set of symbols to be used
	 * @exception 	java.lang.IllegalArgumentException if the given pattern is invalid
	 */
	public AllNumberFormat(String pattern, DecimalFormatSymbols symbols) {
		super(pattern,symbols);
	}

	/**
	 * Currency patterns and currency values of type DbDecimal take the BigDecimal path instead of
	 * passing through double; any SQL type outside the listed numeric ones returns null.
	 */
	public synchronized String format(DbValue val)
	{
		int type= val.getSqlType();
		boolean bCurrency=false;
		String s=null;
		if(this.getPattern().startsWith(marker)||val.isCurrency()) bCurrency=true;
		if(bCurrency&&val instanceof DbDecimal)
		{
			return this.formatBig(((DbDecimal)val).get());
		}
		switch(type)
		{
		case java.sql.Types.TINYINT:
		case java.sql.Types.BIGINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.SMALLINT:
			s=this.format(((DbNumber)val).longValue());
			break;
			case java.sql.Types.REAL:
			case java.sql.Types.FLOAT:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				{
					double dVal=((DbNumber)val).doubleValue();
					// NaN yields the plain text "NaN" rather than the format's own NaN symbol.
					if(Double.isNaN(dVal))
					{
						s= "NaN";
					}
					else
					{
						s=this.format(dVal);
					}
				}
				break;
		}
		return s;
	}
	/**
	 * Joins the formatted elements with strDelimiter, e.g. {1, 2, 3} with ", " gives "1, 2, 3".
	 * The Java array type must match the SQL type (long[] for BIGINT, float[] for REAL,
	 * BigDecimal[] for DECIMAL and NUMERIC); an empty array or unlisted type returns null.
	 */
	public synchronized String format(DbValue vals,String strDelimiter)
	{
		String s=null;
		switch(vals.getSqlType())
		{
		case java.sql.Types.BIGINT:
			{
				long[] values=(long[])((DbArray)vals).getValue();
				for(int i=0;i<values.length;i++)
				{
					if(i==0)
					{
						s=this.format(values[i]);
					}
					else
					{
						s=s+strDelimiter+this.format(values[i]);
					}
				}
			}
			break;
		case java.sql.Types.INTEGER:
			{	
				int[] values=(int[])((DbArray)vals).getValue();
				for(int i=0;i<values.length;i++)
				{
					if(i==0)
					{
						s=this.format(values[i]);
					}
					else				
					{	
						s=s+strDelimiter+this.format(values[i]);
					}
				}
			}
			break;
			case java.sql.Types.SMALLINT:
			{	
				short[] values=(short[])((DbArray)vals).getValue();
				for(int i=0;i<values.length;i++)
				{
					if(i==0)
					{
						s=this.format(values[i]);
					}
					else				
					{	
						s=s+strDelimiter+this.format(values[i]);
					}
				}
			}
			break;
		case java.sql.Types.TINYINT:
			{	
				byte[] values=(byte[])((DbArray)vals).getValue();
				for(int i=0;i<values.length;i++)
				{
					if(i==0)
					{
						s=this.format(values[i]);
					}
					else				
					{	
						s=s+strDelimiter+this.format(values[i]);
					}
				}
			}
			break;
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC:	
			{	
				BigDecimal[] values=(BigDecimal[])((DbArray)vals).getValue();
				for(int i=0;i<values.length;i++)
				{
					if(i==0)
					{
						s=this.formatBig(values[i]);
					}
					else				
					{	
						s=s+strDelimiter+this.formatBig(values[i]);
					}
				}								
			}
			break;
		case java.sql.Types.DOUBLE:
		case java.sql.Types.FLOAT:
			{
				double[] values=(double[])((DbArray)vals).getValue();
				for(int i=0;i<values.length;i++)
				{
					if(i==0)
					{
						s=this.format(values[i]);
					}
					else				
					{	
						s=s+strDelimiter+this.format(values[i]);
					}
				}
			}
			break;
		case java.sql.Types.REAL:
			{
				float[] values=(float[])((DbArray)vals).getValue();
				for(int i=0;i<values.length;i++)
				{
					if(i==0)
					{
						s=this.format(values[i]);
					}
					else				
					{	
						s=s+strDelimiter+this.format(values[i]);
					}
				}
			}
			break;
		}
		return s;
	}
	public String getPattern()
	{
		return super.toPattern();
	}
	public String getLocalizedPattern()
	{
		return super.toLocalizedPattern();
	}
	public void applyPattern(String pattern)
	{
		super.applyPattern(pattern);
	}
	public void applyLocalizedPattern(String pattern)
	{
		super.applyLocalizedPattern(pattern);
	}
	
	/**
	 * Only the first match is removed, e.g. "JRD1,234.00" with "JRD" becomes "1,234.00".
	 */
	private String removeFirstOccurrence(String s,String token)
	{
		int idx=s.indexOf(token);
		if(idx!=-1)
			s=s.substring(0,idx)+s.substring(idx+token.length());
		return s;
	}
	public String formatBig(BigDecimal obj)
	{
		// Depending on the Env.ifHighJVM5 flag, DecimalFormat formats the BigDecimal itself or
		// jrFormatBig builds the text by hand.
		if(Env.ifHighJVM5){
			return removeFirstOccurrence(format(obj),marker);
		}else{
			return jrFormatBig(obj);
		}
	}
	/**
	 * The absolute value is rounded to the maximum fraction digits, padded or cut to exactly that
	 * many, then assembled right to left: suffix, fraction digits, decimal separator, digit groups
	 * of groupingSize with grouping separators, leading digits and prefix, using negative affixes
	 * below zero.
	 */
	public String jrFormatBig(BigDecimal obj)
	{
		boolean negative=false;
		int i;
		StringBuffer result = new StringBuffer("");
		applyLocalizedPattern(getLocalizedPattern());
		DecimalFormatSymbols symbols=getDecimalFormatSymbols();
		if(obj!=null)
		{
			negative=obj.doubleValue()<0?true:false;
		}
		int groupingSize = getGroupingSize();
		char groupingSeparator = symbols.getGroupingSeparator();
		String negativeSuffix = getNegativeSuffix();
		String negativePrefix = getNegativePrefix();
		String positivePrefix = getPositivePrefix();
		String positiveSuffix = getPositiveSuffix();
		int precision = getMaximumFractionDigits();
		char decimalSeperator = symbols.getDecimalSeparator();
		char[] charText = new char[50];
		int num;
		charText[0] = '.';         //预留出小数点的位置
		for(int ii = 1;ii < 50;ii++)
			charText[ii] = '0';

		String str=null;
		if(obj!=null)
		{
			obj=obj.abs();
			// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 1234.505 at two places becomes
			// 1234.51.
			obj=obj.setScale(precision,4);
		}
		if(obj!=null)
			str=obj.toString();
		else
			str="";
		StringBuffer tempText = new StringBuffer(str);
		num = str.indexOf('.');
		if((num >= 0) || (precision > 0)){
			int xs = precision - (str.length()-1-num);
			// A null value leaves str empty; with two places it is padded to ".00" and comes out
			// as ".00" between the positive affixes.
			if(num < 0 && precision > 0){
				append(tempText,charText,0,precision + 1);
			}else if(xs > 0){
				append(tempText,charText,1,xs);
			}else if(xs < 0){
				// A negative xs means more fraction digits than precision; the extra digits are
				// cut from the end.
				tempText.setLength(tempText.length() - xs*-1);
			}
		}
		str = tempText.toString();
		// Example with pattern #,##0.00 and -1234.5: str is "1234.50", the fraction step gives
		// ".50" and i = 4, one grouping pass gives ",234.50" and i = 1, and the prefix yields
		// "-1,234.50".
		i=str.length();
		result.append(negative?negativeSuffix:positiveSuffix);
		if(precision>0)
		{
			str.getChars(i - precision,i,charText,0);
			insert(result,0,charText,0,precision);
			result.insert(0,decimalSeperator);
			// Skips the fraction digits and the separator so i counts only integer digits.
			i = i - precision - 1;
		}
		if(groupingSize > 0)
			while(i > groupingSize)
			{
				str.getChars(i-groupingSize,i,charText,0);
				insert(result,0,charText,0,groupingSize);
				result.insert(0,groupingSeparator);
				i = i -groupingSize;
			}
		str.getChars(0,i,charText,0);
		insert(result,0,charText,0,i);
		result.insert(0,negative?negativePrefix:positivePrefix);
		String s=result.toString();
		int index=s.indexOf(marker);
		if(index!=-1)
			s=s.substring(0,index)+s.substring(index+marker.length());
		return s;
	}
	
	/**
	 * Inserts j characters of str2, starting at index i, into the buffer at position k, keeping
	 * their order.
	 */
	public void insert(StringBuffer stringbuffer, int k, char str2[], int i, int j)
	{
		for(int l = 0; l < j; l++)
			stringbuffer.insert(k + l, str2[l + i]);

	}

	public void append(StringBuffer buffer,char data[],int start,int len){
		for(int ii = 0;ii < len;ii ++)
			buffer.append(data[start + ii]);
	}

	/**
	 * parseObject throws ParseException when str does not start with a number; the parsed Number
	 * is then narrowed to the target type, so for TINYINT 300 becomes 44 through byteValue.
	 */
	public void parse(DbValue src, String str)throws ParseException{
		Number num=null;
		num=(Number)this.parseObject(str);
		switch(src.getSqlType())
		{
		case java.sql.Types.TINYINT:
			((DbTinyInt)src).set(num.byteValue());
			break;
		case java.sql.Types.BIGINT:
			((DbBigInt)src).set(num.longValue());
			break;
		case java.sql.Types.INTEGER:
			((DbInteger)src).set(num.intValue());
			break;
		case java.sql.Types.SMALLINT:
			((DbSmallInt)src).set(num.shortValue());
			break;
		case java.sql.Types.REAL:
			((DbReal)src).set(num.floatValue());
			break;
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC:
			((DbDecimal)src).set(new BigDecimal(num.doubleValue()));
			break;
		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE:
			((DbDouble)src).set(num.doubleValue());
			break;
		}
	}


	/**
	 * StringTokenizer treats each delimiter character as a separator and skips empty tokens, so
	 * "1,,2" with "," gives two tokens; the strings and this format go to an ArrayImpl of the
	 * value's SQL type.
	 */
	public void parse(DbValue src, String str,String strDelime)throws ParseException,SQLException{
		StringTokenizer token = new StringTokenizer(str, strDelime);
		Vector vec = new Vector();
		while(token.hasMoreTokens())
			vec.addElement(token.nextToken());
		ArrayImpl arr = new ArrayImpl(src.getSqlType(), this);
		arr.setValue(vec);
		((DbArray)src).set(arr);
	}
	
	/**
	 * Formats each element into its own string instead of joining them; an unlisted SQL type
	 * returns null, while an empty array gives an empty result.
	 */
	public String[] formatArray(DbArray src){
		String[] result = null;
		switch(src.getSqlType())
		{
		case java.sql.Types.BIGINT:
			{
				long[] values=(long[])src.getValue();
				result = new String[values.length];
				for(int i=0;i<values.length;i++)
					result[i]=this.format(values[i]);
			}
			break;
		case java.sql.Types.INTEGER:
			{	
				int[] values=(int[])src.getValue();
				result = new String[values.length];
				for(int i=0;i<values.length;i++)		
					result[i]=this.format(values[i]);
			}
			break;
			case java.sql.Types.SMALLINT:
			{	
				short[] values=(short[])src.getValue();
				result = new String[values.length];
				for(int i=0;i<values.length;i++)
					result[i]=this.format(values[i]);
			}
			break;
		case java.sql.Types.TINYINT:
			{	
				byte[] values=(byte[])src.getValue();
				result = new String[values.length];
				for(int i=0;i<values.length;i++)
					result[i]=this.format(values[i]);
			}
			break;
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC:	
			{	
				BigDecimal[] values=(BigDecimal[])src.getValue();
				result = new String[values.length];
				for(int i=0;i<values.length;i++)
					result[i]=this.formatBig(values[i]);
			}
			break;
		case java.sql.Types.DOUBLE:
		case java.sql.Types.FLOAT:
			{
				double[] values=(double[])src.getValue();
				result = new String[values.length];
				for(int i=0;i<values.length;i++)
					result[i]=this.format(values[i]);
			}
			break;
		case java.sql.Types.REAL:
			{
				float[] values=(float[])src.getValue();
				result = new String[values.length];
				for(int i=0;i<values.length;i++)
					result[i]=this.format(values[i]);
			}
			break;
		}
		return result;
	}
}
