package jet;

/**
 * Gets the localized texts of the viewer and its dialogs.
 */
public class JViewResource extends Resource
{
	static final String	strMessage	= "resource/JVMessage";

	static final String	strMisc		= "resource/JVMisc";

	public static String getMessage( String key )
	{
		return getMessage( key, strMessage );
	}

	public static String getMessage( String key, Object arg0 )
	{
		return getMessage( key, new Object[] { arg0 }, strMessage );
	}

	/**
	 * The text of control name in dialog id.
	 */
	public static String getDlgText( String id, String name )
	{
		return getDlgText( id, name, strMisc );
	}
}
