/*
 * Exception whose message text is looked up through Resource when it is built: an int key reads
 * resource/JRError and a string key reads resource/JRMessage, and either can be filled with
 * optional params. The key and params are kept so that getLocaleMessage can render the same
 * message again for another locale.
 */
package jet;

import java.util.Locale;

public class JRException extends JException
{
	/**
	 * Bundle for string-keyed messages; int-keyed errors use resource/JRError instead.
	 */
	protected static final String	strJMsg			= "resource/JRMessage";

	private int		errorKey;

	protected Object[]		params;

	protected String		msgSKey		= null;

	public JRException()
	{
	}

	public JRException( int k, Object arr[], Throwable throwable )
	{
		super( Resource.getError( k, arr, "resource/JRError" ), throwable );
		errorKey = k;
		params = arr;
	}

	public JRException( String s, Object arr[], Throwable throwable )
	{
		super( Resource.getMessage( s, arr, strJMsg ), throwable );
		msgSKey = s;
		params = arr;
	}

	public JRException( int k, Throwable throwable )
	{
		this( k, null, throwable );
		errorKey = k;
	}

	public JRException( int k )
	{
		super( Resource.getError( k, null, "resource/JRError" ) );
		errorKey = k;
	}

	public JRException( String s, Throwable throwable )
	{
		this( s, null, throwable );
		msgSKey = s;
	}

	public JRException( String s )
	{
		super( Resource.getMessage( s, null, strJMsg ) );
		msgSKey = s;
	}

	public JRException( Throwable throwable )
	{
		super( throwable );
	}

	public int getErrorKey()
	{
		return errorKey;
	}

	public String getMessageKey()
	{
		return msgSKey;
	}

	public Object[] getParams()
	{
		return params;
	}

	/**
	 * A null string key selects the error path, so the Throwable-only and no-arg constructors look
	 * up error 0.
	 */
	public String getLocaleMessage( Locale locale )
	{
		String s = "";

		if( msgSKey == null )
			s = Resource.getError( errorKey, params, locale, "resource/JRError" );
		else
			s = Resource.getMessage( msgSKey, params, strJMsg, locale );

		return s;
	}
}
