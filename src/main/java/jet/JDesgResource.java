package jet;

/**
 * Gets the localized labels shared by the designer's and the viewer's windows.
 */
public class JDesgResource extends Resource
{
	static final String	strMisc	= "resource/JDMisc";

	public static String getLabel( String key )
	{
		return getLabel( key, strMisc );
	}
}
