/*
 * Formats and parses database number values by their SQL type, as a DecimalFormat. Single values
 * go through format(DbValue), while arrays go through the delimiter-joining format or formatArray.
 * Integer types are widened to long and other numbers to double, except NUMERIC and DECIMAL array
 * elements, and single DbDecimal values when the pattern starts with the marker or the value is
 * currency, which go through formatBig. formatBig uses DecimalFormat when Env.ifHighJVM5 is set
 * and otherwise builds the text digit by digit in jrFormatBig; both paths cut the marker text from
 * the output. The parse methods store parsed numbers into the DbValue's matching type.
 */
package jet.util;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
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
import jet.dataengine.api.DSException;
import jet.datasource.hds.ArrayImpl;

public class AllNumberFormat extends DecimalFormat implements ReportFormat {
	/**
	 * This is the pattern prefix that switches DbDecimal values to formatBig. As plain letters in
	 * a pattern it becomes a literal prefix in the output, which is why both formatBig paths
	 * remove its first occurrence.
	 */
	String marker = "JRD";
	public AllNumberFormat() {
	}
    public AllNumberFormat(String pattern) {
		super(pattern);
	}
	public AllNumberFormat(String pattern, DecimalFormatSymbols symbols) {
		super(pattern, symbols);
	}

	/**
	 * Synchronized because DecimalFormat keeps mutable state; SQL types not listed return null.
	 */
	synchronized public String format(DbValue value) {
		int sqlType = value.getSqlType();
		String out = null;

		boolean bigformat = (this.getPattern()
							 .startsWith(marker) ||
							 value.isCurrency());
		this.getPattern();
		if (bigformat && value instanceof DbDecimal) {
			return formatBig( ( (DbDecimal) value).get());
		}

		switch (sqlType) {
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.INTEGER:
			case Types.SMALLINT:
				out = format(((DbNumber)value).longValue());
				break;
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				double d = ((DbNumber) value).doubleValue();
				// NaN is written as the literal text NaN rather than the format symbols' NaN
				// string.
				if (Double.isNaN(d)) {
					out = "NaN";
				}
				else {
					out = format(d);
				}
				break;
		}
		return out;
	}

	/**
	 * Joins the formatted elements with delimiter, e.g. {1, 2, 3} under pattern 0 with ; gives
	 * 1;2;3. An empty array or an unlisted type returns null, because out is first set by element
	 * 0.
	 */
	synchronized public String format(DbValue value, String delimiter) {
		String out = null;
		int sqlType = value.getSqlType();
		switch (sqlType) {
			case Types.TINYINT:
				byte bs[] = (byte[]) ( (DbArray) value).getValue();
				for (int i = 0; i < bs.length; i++) {
					if (i == 0) {
						out = format(bs[i]);
					}
					else {
						out += delimiter;
						out += format(bs[i]);
					}
				}
				break;
			case Types.SMALLINT:
				short s[] = (short[]) ( (DbArray) value).getValue();
				for (int i = 0; i < s.length; i++) {
					if (i == 0) {
						out = format(s[i]);
					}
					else {
						out += delimiter;
						out += format(s[i]);
					}
				}
				break;
			case Types.INTEGER:
				int in[] = (int[]) ( (DbArray) value).getValue();
				for (int i = 0; i < in.length; i++) {
					if (i == 0) {
						out = format(in[i]);
					}
					else {
						out += delimiter;
						out += format(in[i]);
					}
				}
				break;
			case Types.BIGINT:
				long l[] = (long[]) ( (DbArray) value).getValue();
				for (int i = 0; i < l.length; i++) {
					if (i == 0) {
						out = format(l[i]);
					}
					else {
						out += delimiter;
						out += format(l[i]);
					}
				}
				break;
			case Types.REAL:
				float f[] = (float[]) ( (DbArray) value).getValue();
				for (int i = 0; i < f.length; i++) {
					if (i == 0) {
						out = format(f[i]);
					}
					else {
						out += delimiter;
						out += format(f[i]);
					}
				}
				break;
			case Types.DOUBLE:
			case Types.FLOAT:
				double d[] = (double[]) ( (DbArray) value).getValue();
				for (int i = 0; i < d.length; i++) {
					if (i == 0) {
						out = format(d[i]);
					}
					else {
						out += delimiter;
						out += format(d[i]);
					}
				}
				break;
			case Types.NUMERIC:
			case Types.DECIMAL:

				BigDecimal bg[] = (BigDecimal[]) ( (DbArray) value).getValue();
				for (int i = 0; i < bg.length; i++) {
					if (i == 0) {
						out = formatBig(bg[i]);
					}
					else {
						out += delimiter;
						out += formatBig(bg[i]);
					}
				}
				break;
		}
		return out;
	}

	public String getPattern() {
		return super.toPattern();
	}

	public String getLocalizedPattern() {
		return super.toLocalizedPattern();
	}

	public void applyPattern(String pattern) {
		 super.applyPattern(pattern);
	}

	public void applyLocalizedPattern(String pattern) {
		super.applyLocalizedPattern(pattern);
	}

    /**
     * 去除pat中第一次出现的tmp字符串
     * @param pat String 原字符串
     * @param tmp String 被去除的部分
     * @return String
     */

    private String removeMarker(String pat,String tmp){
		int i = pat.indexOf(tmp);
		if( i != -1 ){
            return pat.substring(0, i) + pat.substring(i + tmp.length());
        }
		return pat;
    }

	public String formatBig(BigDecimal bigdecimal) {
		if( Env.ifHighJVM5 ){
			// DecimalFormat's BigDecimal support formats every digit of the value without going
			// through double.
			String pattern = this.format(bigdecimal);
			return removeMarker(pattern,marker);
		}else {
			return jrFormatBig(bigdecimal);
		}
	}

	/**
	 * Builds the text right to left: the suffix, the fraction digits and separator, the integer
	 * digits in groups, then the prefix. For example, -1234.567 under #,##0.00 rounds to 1234.57
	 * and grows as .57, ,234.57, 1,234.57 and finally -1,234.57. The sign is taken before the
	 * value is made absolute.
	 */
	public String jrFormatBig(BigDecimal bigdecimal) {

		StringBuffer sb = new StringBuffer("");
		this.applyLocalizedPattern(this.getLocalizedPattern());

		DecimalFormatSymbols dfs = this.getDecimalFormatSymbols();
		boolean negative = false;
		if (bigdecimal != null) {
			double d = bigdecimal.doubleValue();
			negative = (d < 0.0);
		}

		int groupingSize = this.getGroupingSize();
		int groupCnt = groupingSize;
		char groupingSeparator = dfs.getGroupingSeparator();
		String negativeSuffix = this.getNegativeSuffix();
		String negativePrefix = this.getNegativePrefix();
		String positivePrefix = this.getPositivePrefix();
		String positiveSuffix = this.getPositiveSuffix();
		int maxFractionDigits = this.getMaximumFractionDigits();
		char decimalSeparator = dfs.getDecimalSeparator();

		// Scratch buffer that first serves as a point-and-zeros template for padding fractions.
		// The getChars calls below then reuse it to hold digit runs, so the padding must finish
		// before the first getChars overwrites it.
		char[] pattern = new char[50];
		pattern[0] = '.';
		for(int i = 1;i<50;i++){
			pattern[i] = '0';
		}

		// Round the value off to the maximum
		// of fraction digits.
		if (bigdecimal != null){
			bigdecimal = bigdecimal.abs().setScale(maxFractionDigits, BigDecimal.ROUND_HALF_UP);
		}

		// A null value becomes the empty string, so it prints as prefix, point and zeros (e.g.
		// .00) and suffix.
		String digits = (bigdecimal == null ? "" : bigdecimal.toString());

		StringBuffer fractionDigitsBuffer = new StringBuffer(digits); //in case of the fraction part is zero.
		int point = digits.indexOf('.');
		// Digits after the point. The branches below pad with zeros or cut so that exactly
		// maxFractionDigits remain. This count means nothing when there is no point, hence the
		// separate branch that appends a point and zeros.
		int realMaxFracDigits = (digits.length() - point - 1); //real fraction digits number. maybe less then maxFractionDigits

		int plusIncreaseFraDig = (maxFractionDigits - realMaxFracDigits);

		if (point<0){
			if (maxFractionDigits>0){
				append(fractionDigitsBuffer, pattern, 0, maxFractionDigits+1); //add additional 1 for point;
			}
		}else{
			if (plusIncreaseFraDig > 0){
				append(fractionDigitsBuffer, pattern, 1, plusIncreaseFraDig);
			}else if (plusIncreaseFraDig < 0){
				fractionDigitsBuffer.setLength(fractionDigitsBuffer.length() - (plusIncreaseFraDig)*-1);
			}
		}

		digits = fractionDigitsBuffer.toString();

		int i = digits.length();

		//Add the suffix first that is the real value will append first;
		sb.append(negative ? negativeSuffix : positiveSuffix);

		if (maxFractionDigits > 0) { //if fraction part greater than zero.
			digits.getChars(i - maxFractionDigits, i, pattern, 0); //get the fraction digit to char Array;
			insert(sb, 0, pattern, 0, maxFractionDigits); //insert the decimal fragment into buffer;
			sb.insert(0, decimalSeparator);
			// Skips the fraction digits and the point, leaving i at the end of the integer part.
			i = i - maxFractionDigits -1;  //update position indicator;
		}

		if (groupingSize > 0) {
			// Peels groupingSize digits at a time from the right while more than one group
			// remains; the leading 1 to groupingSize digits are copied after the loop.
			while (i > groupingSize) {
				digits.getChars(i - groupCnt, i, pattern, 0);
				insert(sb, 0, pattern, 0, groupCnt);
				sb.insert(0, groupingSeparator);
				i -= groupCnt;
			}
		}

		digits.getChars(0, i, pattern, 0);
		insert(sb, 0, pattern, 0, i);
		sb.insert(0, negative ? negativePrefix : positivePrefix);
		String out = sb.toString();
		int index =out.indexOf(marker);
		if( index != -1 ){
				out = out.substring(0, index) + out.substring(index + marker.length());
		}

		return out;
	}

	/**
	 * Inserts the chars one by one at start, start + 1 and so on, so they keep their order inside
	 * src.
	 */
	public void insert(StringBuffer src, int start, char[] out, int offset,
				int length) {
		int in, ix;
		for (int count = 0; count < length; count++) {
			// Copy chars from out into src at start.
			in = offset + count;
			ix = start + count;
			src.insert(ix, out[in]);
		}
	}

	public void append(StringBuffer src, char[] out, int offset,
				int length) {
		int in;
		for (int count = 0; count < length; count++) {
			// Copy chars from out to the end of src.
			in = offset + count;
			src.append(out[in]);
		}
	}
	
	/**
	 * @param value
	 * @param formatString
	 * @throws java.text.ParseException
	 */
	public void parse(DbValue value, String formatString) throws
		ParseException {
		// parseObject throws ParseException when no number starts the text. The number is then
		// narrowed to the DbValue's SQL type, e.g. intValue for INTEGER, which cuts 3.7 to 3, and
		// unlisted types are left unchanged.
		Object obj = this.parseObject(formatString);
		Number number = (Number) obj;
		switch(value.getSqlType()){
			case Types.NUMERIC:
			case Types.DECIMAL:
				// Parsed again by a copy that returns a BigDecimal, so the value keeps the text's
				// exact digits instead of a double's: 0.1 stays 0.1.
				DecimalFormat exact = (DecimalFormat) this.clone();
				exact.setParseBigDecimal(true);
				BigDecimal valueDecimal = (BigDecimal) exact.parseObject(formatString);
				((DbDecimal) value).set(valueDecimal);
				break;
			case Types.DOUBLE:
			case Types.FLOAT:
				((DbDouble) value).set(number.doubleValue());
				break;
			case Types.INTEGER:
				((DbInteger) value).set(number.intValue());
				break;
			case Types.BIGINT:
				((DbBigInt) value).set(number.longValue());
				break;
			case Types.TINYINT:
				((DbTinyInt) value).set(number.byteValue());
				break;
			case Types.REAL:
				((DbReal) value).set(number.floatValue());
				break;
			case Types.SMALLINT:
				((DbSmallInt) value).set(number.shortValue());
			default:
				break;
		}

	}

		public void parse(DbValue value, String formatString, String separator) throws
		ParseException,SQLException {
		// StringTokenizer splits on each character of separator and drops empty pieces, so 1,,2
		// with , gives two tokens. ArrayImpl receives this format, and a DSException from storing
		// the array is rethrown as SQLException with its cause.
		StringTokenizer st = new StringTokenizer(formatString,separator);
		Vector v = new Vector();
		while(st.hasMoreTokens()){
			v.addElement(st.nextToken());
		}

		ArrayImpl dbarray = new ArrayImpl(value.getSqlType(),this);
		dbarray.setValue(v);
		try {
			((DbArray)value).set(dbarray);
		}
		catch (DSException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	/**
	 * Formats each element into its own string instead of joining them; unlisted SQL types return
	 * null and an empty array gives an empty result.
	 */
	public String[] formatArray(DbArray value){
		String out[] = null;
		int sqlType = value.getSqlType();
		switch (sqlType) {
			case Types.TINYINT:
				byte bs[] = (byte[]) value.getValue();
				out = new String[bs.length];
				for (int i = 0; i < bs.length; i++) {
						out[i] = format(bs[i]);
				}
				break;
			case Types.SMALLINT:
				short s[] = (short[]) value.getValue();
				out = new String[s.length];
				for (int i = 0; i < s.length; i++) {
						out[i] = format(s[i]);
				}
				break;
			case Types.INTEGER:
				int in[] = (int[]) value.getValue();
				out = new String[in.length];
				for (int i = 0; i < in.length; i++) {
						out[i] = format(in[i]);
				}
				break;
			case Types.BIGINT:
				long l[] = (long[]) value.getValue();
				out = new String[l.length];
				for (int i = 0; i < l.length; i++) {
						out[i] = format(l[i]);
				}
				break;
			case Types.REAL:
				float f[] = (float[]) value.getValue();
				out = new String[f.length];
				for (int i = 0; i < f.length; i++) {
						out[i] = format(f[i]);
				}
				break;
			case Types.DOUBLE:
			case Types.FLOAT:
				double d[] = (double[]) value.getValue();
				out = new String[d.length];
				for (int i = 0; i < d.length; i++) {
						out[i] = format(d[i]);
				}
				break;
			case Types.NUMERIC:
			case Types.DECIMAL:
				BigDecimal bg[] = (BigDecimal[]) value.getValue();
				out = new String[bg.length];
				for (int i = 0; i < bg.length; i++) {
						out[i] = formatBig(bg[i]);
				}
				break;
		}
		return out;
	}
}
