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
		return getMessage( key, strMessage );
	}

	/**
	 * Null when the bundle names no tag for the key.
	 */
	public static String getXMLTag( String key )
	{
		return getResourceString( strXMLTag, key, true );
	}
}
