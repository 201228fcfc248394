package jet;

/**
 * Gets the localized messages of the report engine and its exporters, and the tag names of XML
 * results.
 */
public class JResource extends Resource
{
	static final String	strMessage	= "resource/JRMessage";

	static final String	strXMLTag	= "resource/JRXMLTag";

	public static String getMessage( String key )
	{
		return getMessage( key, null, strMessage );
	}

	/**
	 * A tag missing from the bundle is named by its key.
	 */
	public static String getXMLTag( String key )
	{
		String s = getResourceString( strXMLTag, key, true );
		return s == null ? key : s;
	}
}
