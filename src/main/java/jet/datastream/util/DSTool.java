package jet.datastream.util;

import java.math.RoundingMode;
import java.sql.Types;

import jet.datastream.DSContainer;
import jet.datastream.JRObjectResult;
import jet.util.Containable;

/**
 * Helpers of the fields for formatting numbers.
 */
public class DSTool
{

	public static boolean isNumericSqlData(int sqlType)
	{
		switch (sqlType)
		{
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return true;
		default:
			return false;
		}
	}

	/**
	 * The rounding mode of the nearest container above obj (BigDecimal's ROUND_ codes), half even
	 * when there is none.
	 */
	public static RoundingMode getRoundingMode(JRObjectResult obj)
	{
		Containable c = obj.getParent();
		while (c != null && !(c instanceof DSContainer))
			c = c.getParent();
		return RoundingMode.valueOf(c == null ? 6 : ((DSContainer) c).getRoundingMode());
	}
}
