/*
 * Builds the value lists behind a slider and places values along it, treating the first and last
 * entries of each list as its lower and upper bounds. Integer bounds expand to every whole number
 * between them, date bounds to one value per calendar step (counted by unitsBetween and stepped
 * with fieldSpec), and numeric bounds to a single pair aligned to an increment read from the
 * template. cleanupSelectedValues fits a selection to a domain list, and calRangeThumbPosScale
 * turns a value into a fraction of the span between the bounds. New values come from
 * DbValue.makeDbValue with a cloned column descriptor of the input. The template must be set
 * before cleanupSelectedValues or extractNumberRangeValues runs, and the locale before
 * parseDateTime.
 */
package jet.datastream.util;

import com.mirevo.util.JRLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import jet.connect.DbBigInt;
import jet.connect.DbColDesc;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.datastream.DSTemplatible;

import toolkit.db.gui.MappingSQLType;

public class SliderValueCollector
{
	/**
	 * Source of the SliderType and NumberSliderUnitIncrement properties; it is read with no null
	 * check, so setTemplate must come first.
	 */
	private DSTemplatible		template;
	/**
	 * Used only by parseDateTime; SimpleDateFormat throws NullPointerException for a null locale.
	 */
	private Locale				locale;

	public SliderValueCollector()
	{
	}

	public void setTemplate(DSTemplatible  template)
	{
		this.template=template;
	}

	public void setLocale(Locale locale)
	{
		this.locale=locale;
	}


	/**
	 *  Clean up selected values.
	 *  Remove the values which are out of the range of min and max values
	 *  @param rangedSelectedValues: to be cleaned up selected values
	 *  @param domainValues: domain values.
	 *  @return remain values.
	 */
	public List cleanupSelectedValues(List rangedSelectedValues,List domainValues)
	{
		// Both lists are treated as ordered, with index 0 as the lower end and the last index as
		// the upper end.
		List  rangedDbValues = new ArrayList();

		// Slider type 0 keeps at most one value, the first selected one, and only if the domain
		// holds it.
		if (  ((Integer)template.getPropertyByName("SliderType").getObject()).intValue() == 0 )
		{
			rangedDbValues = firstIfSelected(rangedSelectedValues,domainValues);
		}
		else
		{
			// The type comes from the first selected value, so the list must not be empty.
			int  sqlType = ((DbValue)rangedSelectedValues.get(0)).getSqlType();

			if ( sqlType==Types.CHAR || sqlType==Types.VARCHAR ||
				 sqlType==Types.LONGVARCHAR || sqlType==Types.CLOB )
			{
				for ( int i=0; i<rangedSelectedValues.size(); i++)
				{
					// A value missing from the domain is skipped, and every value found in the
					// domain is kept.
					if ( domainValues.contains(rangedSelectedValues.get(i)) )
						rangedDbValues.add(rangedSelectedValues.get(i));
				}
			}
			else
			{
				// Other types are clamped rather than filtered, so the result always has two
				// entries: the fitted first and the fitted last selection. For example, with a
				// domain of 10 to 50, the selection [5, 30] becomes [10, 30] and [60, 70] becomes
				// [50, 50].
				DbValue  minValue = (DbValue)domainValues.get(0);
				DbValue  maxValue = (DbValue)domainValues.get(domainValues.size()-1);
				DbValue  minV = (DbValue)rangedSelectedValues.get(0);
				DbValue  maxV = (DbValue)rangedSelectedValues.get(rangedSelectedValues.size()-1);

				if ( minV.compareTo(minValue)<=0 )
					rangedDbValues.add(minValue);
				else if ( minV.compareTo(maxValue)>=0 )
					rangedDbValues.add(maxValue);
				else
					rangedDbValues.add(minV);

				if ( maxV.compareTo(minValue)<=0 )
					rangedDbValues.add(minValue);
				else if ( maxV.compareTo(maxValue)>=0 )
					rangedDbValues.add(maxValue);
				else
					rangedDbValues.add(maxV);
			}
		}
		return rangedDbValues;
	}

	/**
	 *  Keep the first selected value if it is one of the domain values.
	 */
	private List  firstIfSelected(List rangedSelectedValues,List domainValues)
	{
		List  rangedDbValues = new ArrayList();

		// An empty selection makes this get throw IndexOutOfBoundsException; a value missing from
		// the domain yields an empty list.
		DbValue  dbV = (DbValue)rangedSelectedValues.get(0);

		if ( domainValues.contains(dbV) )
			rangedDbValues.add(dbV);
		return  rangedDbValues;
	}

	/**
	 * Every entry must be a DbBigInt, but only the first and last set the span. For example, [3,
	 * 7] becomes 3, 4, 5, 6, 7 as new values with the first entry's column descriptor.
	 */
	public List  extractIntRangeValues(List dbValues )
	{
		List  longValues = new ArrayList();
		for ( int i=0; i<dbValues.size(); i++)
			longValues.add(new Long(((DbBigInt)dbValues.get(i)).get()));

		long  min = ((Long)longValues.get(0)).longValue();
		long  max = ((Long)longValues.get(longValues.size()-1)).longValue();

		List  values = rangeOf(min,max);
		return  toDbValues(((DbValue)dbValues.get(0)).getColDesc(),values);
	}

	public List extractDateRangeValues(List dbValues, int  dateTimeUnit)
	{
		List  rangedValues = new ArrayList();
		List  times = new ArrayList();

		for ( int i=0; i<dbValues.size(); i++)
			times.add(new Long(((DbDateTime)dbValues.get(i)).get()));


		 DbDateTime  min = (DbDateTime)dbValues.get(0);
		 DbDateTime  max = (DbDateTime)dbValues.get(dbValues.size()-1);

		 Calendar  minC = Calendar.getInstance();
		 Calendar  maxC = Calendar.getInstance();
		 minC.setTimeInMillis(min.get());
		 maxC.setTimeInMillis(max.get());


		 int  [] fieldSpec = fieldSpec(dateTimeUnit);

		 int  calField = fieldSpec[0];
		 int  multicity = fieldSpec[1];


		 // The tick count n gives offsets 0 to n, so n+1 values start at min. Because unitsBetween
		 // rounds partial units up, the last value can pass max: with seconds, a gap of 2.5 s
		 // gives offsets 0 to 3 and ends one half second after max.
		 List  ticksList = rangeOf(0,unitsBetween(min,max,dateTimeUnit));

		 // half month ticks step by 15 days
		 boolean  addmore = false;
		 if ( dateTimeUnit==21 )
			addmore=true;


		 // A single clone serves every generated value.
		 DbColDesc  dbColDesc = (DbColDesc)((DbValue)dbValues.get(0)).getColDesc().clone();
		 for ( int i=0; i<ticksList.size(); i++)
		 {
			// Each tick is computed from min, not from the previous tick. Adding months clamps the
			// day, so Jan 31 plus one month is the end of February, and chaining from that would
			// carry the shorter day into every later month.
			minC.setTimeInMillis(min.get());
			long  offset = ((Long)ticksList.get(i)).longValue();

			if ( addmore )
			{
				// Half-month ticks add offset/2 months and 15 more days when the offset is odd.
				// From Jan 3 the offsets 0 to 3 give Jan 3, Jan 18, Feb 3 and Feb 18.
				minC.add(calField,(int)(multicity*offset/2));
				int mo = (int)(offset%2);
				if ( mo>0 )
					minC.add(Calendar.DAY_OF_YEAR,15);
			}
			else
				minC.add(calField,(int)(multicity*offset));

			long  value = minC.getTimeInMillis();
			DbValue  dbValue = DbValue.makeDbValue(dbColDesc);
			((DbDateTime)dbValue).set(value);
			rangedValues.add(dbValue);
		 }

		return  rangedValues;
	}


	/**
	 * The values are made based on numeric min and max values, aligned to the slider's unit increment.
	 */
	public List extractNumberRangeValues( List dbValues)
	{
		List  bounds = new ArrayList();

		// DECIMAL bounds keep their exact BigDecimal. Other numbers go through doubleValue, and
		// BigDecimal.valueOf takes the double's shortest decimal text.
		if ( ((DbValue)dbValues.get(0)).getSqlType()==Types.DECIMAL )
		{
			bounds.add(((DbDecimal)dbValues.get(0)).get());
			bounds.add(((DbDecimal)dbValues.get(dbValues.size()-1)).get());
		}
		else
		{
			bounds.add(BigDecimal.valueOf(((DbNumber)dbValues.get(0)).doubleValue()) );
			bounds.add(BigDecimal.valueOf(((DbNumber)dbValues.get(dbValues.size()-1)).doubleValue()) );
		}

		List  aligned = boundsAligned((BigDecimal)bounds.get(0),(BigDecimal)bounds.get(bounds.size()-1));

		List  bigAligned = new ArrayList();
		for ( int i=0; i<aligned.size(); i++)
			bigAligned.add(((BigDecimal)aligned.get(i)).toPlainString());

		return  toDbValues(((DbValue)dbValues.get(0)).getColDesc(),bigAligned);
	}


	private List rangeOf(long min, long max)
	{
		List ranges = new ArrayList();

		// A max below min makes rangeCnt zero or negative, so the list comes back empty; equal
		// bounds give one entry.
		long span = max-min;

		long increment = 1;
		long rangeCnt = span/increment+1;

		for ( int i=0; i<rangeCnt; i++)
			ranges.add(new Long(min+increment*i));

		return ranges;
	}

	/**
	 *  Round min down and max up to multiples of the unit increment.
	 */
	private  List boundsAligned( BigDecimal min, BigDecimal max )
	{
		// The property must hold a Float, or the cast throws ClassCastException.
		float  unit = ((Float)template.getPropertyByName("NumberSliderUnitIncrement").getObject()).floatValue();

		BigDecimal  unitBD;
		// An increment wider than the whole span is replaced by 0.01. Equal bounds with a positive
		// increment also take 0.01. A zero increment reaches divideAndRemainder as a zero divisor,
		// which throws ArithmeticException.
		if ( unit > max.subtract(min).floatValue() )
			unitBD = BigDecimal.valueOf(0.01);
		else
			unitBD = new BigDecimal(Float.toString(unit));

		// The remainder takes the sign of min, so each sign needs its own branch to round down.
		BigDecimal  minR  = min.divideAndRemainder(unitBD)[1];
		BigDecimal  minBD = null;
		BigDecimal  maxBD = null;


		// With an increment of 0.5, min 7.3 has remainder 0.3 and becomes 7.0. For -7.3 the
		// remainder is -0.3, so the next branch gives -7.3 - 0.5 + 0.3 = -7.5.
		if ( minR.compareTo(BigDecimal.ZERO)>0 )
			minBD = min.subtract(minR);
		else if ( minR.compareTo(BigDecimal.ZERO)<0 )
			minBD = min.subtract(unitBD).subtract(minR);
		else
			minBD = min;


		BigDecimal maxR  = max.divideAndRemainder(unitBD)[1];
		// Max rounds up: 9.2 with an increment of 0.5 becomes 9.2 + 0.5 - 0.2 = 9.5, and -9.2
		// becomes -9.0.
		if ( maxR.compareTo(BigDecimal.ZERO)>0 )
			maxBD = max.add(unitBD).subtract(maxR);
		else if ( maxR.compareTo(BigDecimal.ZERO)<0 )
			maxBD = max.subtract(maxR);
		else
			maxBD = max;


		List  result = new ArrayList();
		result.add(minBD);
		result.add(maxBD);

		return  result;
	}

	private long  unitsBetween( DbDateTime min, DbDateTime max, int  unit)
	{
		Calendar  minC = Calendar.getInstance();
		Calendar  maxC = Calendar.getInstance();
		minC.setTimeInMillis(min.get());
		maxC.setTimeInMillis(max.get());

		long  ticks = 0;
		// These unit codes are this class's own. fieldSpec maps each one to the Calendar field
		// actually passed to Calendar.add, and the two switches must stay in step.
		switch(unit)
		{
			case 13:	// second
			{
				long  interval = maxC.getTimeInMillis()-minC.getTimeInMillis();
				long  remainder = interval%1000;
				long quotient = interval/1000;
				// Fixed-length units use ceiling division, so any leftover counts as one more
				// unit. For example, 2,500 ms gives 3 seconds, while a gap under one unit gives 1
				// and a zero gap gives 0.
				ticks = quotient>0?(remainder==0?quotient:quotient+1):(remainder==0?0:1);
				break;
			}
			case 12:	// minute
			{
				long  interval = maxC.getTimeInMillis()-minC.getTimeInMillis();
				long  remainder = interval%60000;
				long quotient = interval/60000;
				ticks = (quotient>0)?(remainder==0?quotient:quotient+1):(remainder==0?0:1);
				break;
			}
			case 10:	// hour
			{
				long  interval = maxC.getTimeInMillis()-minC.getTimeInMillis();
				long  remainder = interval%3600000;
				long quotient = interval/3600000;
				ticks = (quotient>0)?(remainder==0?quotient:quotient+1):(remainder==0?0:1);
				break;
			}
			case 5:		// day
			{
				long  interval = maxC.getTimeInMillis()-minC.getTimeInMillis();
				// A day is a fixed 86,400,000 ms, so a 25-hour day across a clock change counts as
				// 2 days.
				long  remainder = interval%86400000;  // milliseconds per day
				long quotient = interval/86400000;
				ticks = (quotient>0)?(remainder==0?quotient:quotient+1):(remainder==0?0:1);
				break;
			}
			case 24:	// week
			{
				long  interval = maxC.getTimeInMillis()-minC.getTimeInMillis();
				long  remainder = interval%604800000;    // per week's of milliseconds
				long quotient = interval/604800000;
				ticks = (quotient>0)?(remainder==0?quotient:quotient+1):(remainder==0?0:1);
				break;
			}
			case 23:	// two weeks
			{
				long  interval = maxC.getTimeInMillis()-minC.getTimeInMillis();
				long  remainder = interval%1209600000;    // per biweek's of milliseconds
				long quotient = interval/1209600000;
				ticks = (quotient>0)?(remainder==0?quotient:quotient+1):(remainder==0?0:1);
				break;
			}
			case 2:		// month
			{
				// Month-based units compare only year and month fields and ignore the day, so Jan
				// 31 to Feb 1 counts as one month.
				ticks = (yearWithEra(maxC)-yearWithEra(minC))*12L+
						(maxC.get(Calendar.MONTH)-minC.get(Calendar.MONTH));
				break;
			}
			case 20:	// half year
			{
				// Months are zero-based, so month/6 is 0 for January to June and 1 for July to
				// December. March 2020 to August 2021 gives 2 - 0 + 1 = 3.
				ticks = (long)((yearWithEra(maxC)-yearWithEra(minC))*2)-minC.get(Calendar.MONTH)/6+maxC.get(Calendar.MONTH)/6;
				break;
			}
			case 22:	// quarter
			{
				ticks = (long)((yearWithEra(maxC)-yearWithEra(minC))*4)-minC.get(Calendar.MONTH)/3+maxC.get(Calendar.MONTH)/3;
				break;
			}
			case 21:	// half month
			{
				// Each month gives two halves, and day 16 or later moves a border date into its
				// second half. Jan 20 to Mar 5 gives 4, less 1 for the start, so 3.
				ticks = (yearWithEra(maxC)-yearWithEra(minC))*12L+
						(maxC.get(Calendar.MONTH)-minC.get(Calendar.MONTH));
				ticks = ticks*2;
				// reconsider the border dates, the ticks will be more exactly.
				if ( minC.get(Calendar.DATE)>=16 )
					ticks = ticks - 1;
				if ( maxC.get(Calendar.DATE)>=16 )
					ticks = ticks + 1;
				break;
			}
			case 1:		// year
			{
				// yearWithEra keeps the count continuous across the start of the common era.
				ticks = yearWithEra(maxC)-yearWithEra(minC);
				break;
			}
		    default:
		    {
				long  interval = maxC.getTimeInMillis()-minC.getTimeInMillis();
				// Any other code counts raw milliseconds, matching the MILLISECOND field from
				// fieldSpec; extractDateRangeValues then makes one value per millisecond.
				ticks = interval;
				break;
		    }
		}
		return  ticks;
	}

	private int  yearWithEra( Calendar  date)
	{
		int  year = date.get(Calendar.YEAR);
		// BC years map to 1 - year, so 1 BC is 0 and 2 BC is -1, just below 1 AD.
		if ( date.get(Calendar.ERA)==GregorianCalendar.BC )
			year = 1-year;
		return  year;
	}


	private int[]  fieldSpec( int  unit)
	{
		// Index 0 holds the Calendar field to add and index 1 the amount per tick. Half month gets
		// a step of one month, and extractDateRangeValues halves it itself.
		int  [] fieldSpec = new int  [2];

		int  calField = Calendar.MILLISECOND;
		int  multiCity = 1;

		switch(unit)
		{
			case 13:	// second
			{
				calField = Calendar.SECOND;
				multiCity = 1;
				break;
			}
			case 12:	// minute
			{
				calField = Calendar.MINUTE;
				multiCity = 1;
				break;
			}
			case 10:	// hour
			{
				calField = Calendar.HOUR;
				multiCity = 1;
				break;
			}
			case 5:		// day
			{
				calField = Calendar.DAY_OF_YEAR;
				multiCity = 1;
				break;
			}
			case 24:	// week
			{
				calField = Calendar.DAY_OF_YEAR;
				multiCity = 7;
				break;
			}
			case 23:	// two weeks
			{
				calField = Calendar.DAY_OF_YEAR;
				multiCity = 14;
				break;
			}
			case 2:		// month
			{
				calField = Calendar.MONTH;
				multiCity = 1;
				break;
			}
			case 21:	// half month
			{
				calField = Calendar.MONTH;
				multiCity = 1;
				break;
			}
			case 22:	// quarter
			{
				calField = Calendar.MONTH;
				multiCity = 3;
				break;
			}
			
			case 20:	// half year
			{
				calField = Calendar.MONTH;
				multiCity = 6;
				break;
			}
			case 1:		// year
			{
				calField = Calendar.YEAR;
				multiCity = 1;
				break;
			}
		    default:
		    {
				calField = Calendar.MILLISECOND;
				multiCity = 1;
				break;
		    }
		}
		fieldSpec[0] = calField;
		fieldSpec[1] = multiCity;
		return  fieldSpec;
	}

	/**
	 * Calculate the values' postion with the min and max value in the range.
	 * @param targetValue: current value.
	 * @param values: a list value for min and max.
	 * @param field: the date part unit for date and time values, -1 for the default one.
	*/
	public double calRangeThumbPosScale(DbValue targetValue, List values, int field)
	{
		double  scale = 0.0;

		// With a single value there is no span, and that value sits at the end.
		if ( values.size()==1 )
			return 1.0;

		DbValue  minValue = (DbValue)values.get(0);
		DbValue  maxValue = (DbValue)values.get(values.size()-1);

		switch(targetValue.getSqlType())
		{

			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			{
				long   targetAbsolute =  ((DbNumber)targetValue).longValue()     -
									  (((DbNumber)minValue).longValue());
				long   scaleAbsolute = ((DbNumber)maxValue).longValue()    -
						              ((DbNumber)minValue).longValue();

				// The result is rounded half up to four places. For example, min 10, max 30 and
				// target 15 give 5/20 = 0.25. Equal bounds make divide throw ArithmeticException.
				scale = BigDecimal.valueOf(targetAbsolute)
						.divide( BigDecimal.valueOf(scaleAbsolute), 4, RoundingMode.HALF_UP).doubleValue();

				break;
			}
			case Types.NUMERIC:
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
			{
				double  targetAbsolute =  ((DbNumber)targetValue).doubleValue() -
										  ((DbNumber)minValue).doubleValue();
				double  scaleAbsolute = ((DbNumber)maxValue).doubleValue() -
					  					  ((DbNumber)minValue).doubleValue();
				// Floating types skip rounding, so equal bounds give NaN or infinity instead of an
				// exception.
				scale = targetAbsolute/scaleAbsolute;
				break;
			}
			case Types.DECIMAL:
			{

				// Decimal positions go through doubleValue, so they carry double precision before
				// the four-place division.
				BigDecimal  minBD = BigDecimal.valueOf(((DbNumber)minValue).doubleValue());
				BigDecimal  maxBD = BigDecimal.valueOf(((DbNumber)maxValue).doubleValue());

				BigDecimal  scaleAbsolute = maxBD.subtract(minBD);

				BigDecimal targetAbsolute = BigDecimal.valueOf(((DbNumber)targetValue).doubleValue())
										     .subtract(minBD);

				scale = targetAbsolute.divide(scaleAbsolute,4,RoundingMode.HALF_UP)
						    .doubleValue();

				break;
			}
			case Types.DATE:
			{
				// A DATE with no field given is measured in days, and TIME or TIMESTAMP falls back
				// to seconds.
				if ( field == -1 )
					field = 5;	// day

				scale = dateScale((DbDateTime)targetValue,(DbDateTime)values.get(0),(DbDateTime)values.get(values.size()-1),field);
				break;
			}
			case Types.TIME:
			case Types.TIMESTAMP:
			{
				if ( field == -1 )
					field = 13;	// second

				scale = dateScale((DbDateTime)targetValue,(DbDateTime)values.get(0),(DbDateTime)values.get(values.size()-1),field);
				break;
			}
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.CLOB:
			{
				// The position is the 1-based index over the count, so in four values the first is
				// 0.25 and the last 1.0. A value not in the list has index -1 and gives 0;
				// unlisted SQL types also leave 0.
				scale = (float)(values.indexOf(targetValue)+1)/values.size();
				break;
			}
		}
		return  scale;
	}

	private double  dateScale(DbDateTime targetValue,DbDateTime min,DbDateTime max,int field)
	{
		double  scale = 0.0;

		// Both counts round partial units up, so a target just past min already scores a full
		// unit. Zero units between min and max make divide throw ArithmeticException.
		long  diff1 = unitsBetween(min,targetValue,field);
		long  diff2 = unitsBetween(min,max,field);

		scale = BigDecimal.valueOf(diff1)
				.divide( BigDecimal.valueOf(diff2), 4, RoundingMode.HALF_UP).doubleValue();

		return scale;
	}

	private  List toDbValues(DbColDesc descObject, List  values)
	{
		List  dbValues = new ArrayList();

		// All new values share one clone of the descriptor.
		DbColDesc  colDesc = (DbColDesc)descObject.clone();

		boolean   dateType = false;
		int  sqlType = descObject.getSqlType();
		if ( sqlType==Types.TIMESTAMP || sqlType==Types.TIME ||
			 sqlType==Types.DATE )
			dateType = true;

		for ( int i=0; i<values.size(); i++)
		{
			DbValue  dbValue = DbValue.makeDbValue(colDesc);
			if ( dateType )
				((DbDateTime)dbValue).set(Long.parseLong(values.get(i).toString()));
			else
				dbValue.setValue(values.get(i).toString());
			dbValues.add(dbValue);
		}
		return  dbValues;
	}

	/**
	 *  change the string values to the dbvalues.
	 */
	public List  convertStrToDbValue(List strValues, String type)
	{
		// The descriptor has no name and is marked as of unknown nullability. Date-typed strings
		// must already be millisecond counts, as toDbValues parses them.
		int  sqlType = MappingSQLType.mergeParamTypeToSQLType(type);
		DbColDesc  descObject = new DbColDesc(null,sqlType,0,0,DatabaseMetaData.columnNullableUnknown);

		return  toDbValues(descObject,strValues);
	}

	public long  parseDateTime( String timeString,int colSqlType)
	{
		long  value = 0;

		String  pattern = "";

		// Any type other than TIMESTAMP or TIME uses the date-only pattern; parsing uses the
		// default time zone.
		switch(colSqlType)
		{
			case Types.DATE:
				pattern = "yyyy-MM-dd";
				break;
			case Types.TIMESTAMP:
				pattern = "yyyy-MM-dd HH:mm:ss";
				break;
			case Types.TIME:
				pattern = "HH:mm:ss";
				break;
			default:
				pattern = "yyyy-MM-dd";
		}

		try
		{
			value = new SimpleDateFormat(pattern,locale).parse(timeString).getTime();
		}
		catch(IllegalArgumentException e)
		{
			 if ( JRLog.isError(JRLog.E) )
			 {
				 JRLog.error(JRLog.E,e);
			 }
		}
		catch (ParseException e)
		{
			 if ( JRLog.isError(JRLog.E) )
			 {
				 JRLog.error(JRLog.E,e);
			 }
		}
		// A failed parse is logged and returns 0, which is the same number the epoch instant would
		// give.
		return  value;
	}

}
