/*
 * Reads named properties from report result objects for the exporters and converts the raw value
 * to int, float, boolean, String or Color. For a few names the object does not carry, it supplies
 * fixed defaults. The int, float, boolean, String and Color getters all go through
 * getPropertyByName and turn a null result into 0, 0f, false, an empty string or null, while a
 * stored value of another type raises a ClassCastException. formatValue renders a data value as
 * text with the report format for its SQL type. The formula checks read the component's template
 * to decide whether exported output may be cached.
 */
package jet.export.util;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.util.Locale;

import jet.connect.DbArray;
import jet.connect.DbBinary;
import jet.connect.DbValue;
import jet.datastream.DSDBField;
import jet.datastream.DSPicture;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.util.DbValueFormat;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.image.ImageResource;

public class CCUtil {

	/**
	 * Defaults apply only when the object has no property of that name; a stored property is
	 * returned through getObject as it is. Names ending in BGImgLayout share one default, and
	 * Invisible defaults to true only for a DSSubReport. Any other missing name yields null.
	 */
	public static Object getPropertyByName(JRObjectResult component, String name)
	{
		Propertiable p = component.getPropertyByName(name);
		if (p == null)
		{
			if (name.equals("FontFace"))
				return "default";
			else if (name.equals("ScalingMode"))
				return new Integer(4);
			else if (name.equals("BorderJoint"))
				return new Integer(0);
			else if (name.equals("BackgroundType"))
				return new Integer(0);
			else if (name.equals("BGGradientStyle"))
				return new Integer(0);
			else if (name.equals("BGTextureStyle"))
				return new Integer(0);
			else if (name.endsWith("BGImgLayout"))
				return new Integer(0);
			else if (name.equals("ExportToXLS"))
				return new Boolean(true);
			else if (name.equals("Invisible"))
				if(component instanceof DSSubReport)
					return new Boolean(true);
				else
					return new Boolean(false);
			else if (name.equals("Embedded"))
				return new Boolean(true);
			return null;
		}
		return p.getObject();
	}
	/**
	 * Returns the Propertiable itself rather than its value, or an empty string when absent, so
	 * callers must test the type before casting.
	 */
	public static Object getPropertiablePropertyByName (JRObjectResult component, String propertyName) {
		Propertiable p = component.getPropertyByName(propertyName);
		if (null != p) {
		    return p;
		}
		        
		return "";
	}
	
	public static int getIntPropertyByName(JRObjectResult component, String name)
	{
		int retValue = 0;
		Object value = getPropertyByName(component, name);
		if (value != null)
			retValue = ((Number)value).intValue();
		return retValue;
	}

	/**
	 * The stored string is trimmed; a missing property with no default gives an empty string.
	 */
	public static String getStringPropertyByName(JRObjectResult component, String name)
	{
		String retValue = "";
		Object value = getPropertyByName(component, name);
		if (value != null)
			retValue = ((String)value).trim();
		return retValue;
	}

	public static boolean getBooleanPropertyByName(JRObjectResult component, String name)
	{
		boolean retValue = false;
		Object value = getPropertyByName(component, name);
		if (value != null)
			retValue = ((Boolean)value).booleanValue();
		return retValue;
	}

	public static Color getColorPropertyByName(JRObjectResult component, String name)
	{
		Color retValue = null;
		Object value = getPropertyByName(component, name);
		if (value != null)
			retValue = (Color) value;
		return retValue;
	}

	public static ImageResource getImagePropertyByName(JRObjectResult component, String name)
	{
		return component.getImgResourceByPropertyName(name);
	}

	/**
	 * Reads the cell of the picture's current record named by its ColumnName property; the cast
	 * expects that cell to hold a DbBinary.
	 */
	public static DbBinary getDbBinaryPropertyByName(DSPicture picture, String colname)
	{
		return (DbBinary)picture.getRecord().getCell(getStringPropertyByName(picture, "ColumnName"));
	}

	public static float getFloatPropertyByName(JRObjectResult component, String name)
	{
		Object tmpPT = getPropertyByName(component,name);
		if(tmpPT == null)
			return (float)0.0;
		else
			return ((Number)tmpPT).floatValue();
	}

	/**
	 * A null reference or SQL null takes the null branch; binary values print the fixed word
	 * DbBinary; an empty format or one spelled "null" in any case falls back to toString.
	 */
	public static String formatValue(DSDBField field, DbValue dbvalue, String fmt, Locale loc)
	{
		String txt = "";
		if (dbvalue != null && !dbvalue.isNull()){
			if (dbvalue instanceof DbBinary)
				txt = "DbBinary";
			else {
				if (fmt == null || fmt.equals("") ||
					fmt.equalsIgnoreCase("null")){
					txt = dbvalue.toString();
				}
				else{
					DbValueFormat VFmt =ReportFormat.getOneFormat(dbvalue.getSqlType(),fmt,loc);
					// When a formatter exists, array values are joined with the field's
					// ValueDelimiter after it has passed through UpdLFString.
					if(dbvalue instanceof DbArray){
						// multi_value
						String delimiter = getStringPropertyByName(field,"ValueDelimiter");
						delimiter = UpdLFString.getUpdString(delimiter);
						// get the delimiter
						if(VFmt != null){
							txt = VFmt.format(dbvalue,delimiter);

						}else
						{
							txt = dbvalue.toString();
						}

					}else
					{
						if (VFmt != null)
								txt = VFmt.format(dbvalue);
						else
							txt = dbvalue.toString();
					}
				}
			}
		}else {
			txt = null;
			// With no DisplayNull property the text is empty; txt stays null, and so becomes NULL,
			// only when the lookup throws, for instance on a non-string value.
			try{
			txt = getStringPropertyByName(field, "DisplayNull");
			}catch (Exception e)
			{
				if(JRLog.isError(JRLog.E)){
					JRLog.error(JRLog.E,e);
				}
			}
			if (txt == null)
				txt = "NULL";
		} //null
		return txt;
	}

	private static short formulaFlag = 1;

	public static boolean isChangeByFormularProperty(JRObjectResult component, String propertyName)
	{
		return checkChangeByFormular(component,propertyName);
	}


	/**
	 * Reads the template's property rather than the instance's, so the answer is the same for
	 * every instance of one template; true when any of the three change flags is set.
	 */
	private static boolean checkChangeByFormular(JRObjectResult component, String propertyName)
	{
		Propertiable p = component.getTemplate().getPropertyByName(propertyName);
		if (p != null) {
			if (p.isChangeByOther() || p.isChagneByFmtt() || p.isChangeByBL())
				return true;
		}

		return false;
	}

	/**
	 * False when a formula can alter ExportToXLS.
	 */
	public static boolean canCacheToXls(JRObjectResult component)
	{
		return !isChangeByFormularProperty(component, "ExportToXLS");
	}

	/**
	 * True unless a formula gives the picture's name, scaling ratio or rotation, so that one image
	 * serves every instance of its template.
	 */
	public static boolean canCacheByTemplate(JRObjectResult picture)
	{
		return !isChangeByFormularProperty(picture, "PictureName")
				&& !isChangeByFormularProperty(picture, "MaxScalingRatio")
				&& !isChangeByFormularProperty(picture, "Rotation");
	}
	
	
}
