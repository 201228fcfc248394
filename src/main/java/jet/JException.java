package jet;

/**
 * The root of the product's checked exceptions; the message is already resolved by the subclass.
 */
public class JException extends Exception
{
	public JException()
	{
	}

	public JException( String message )
	{
		super( message );
	}

	public JException( String message, Throwable cause )
	{
		super( message, cause );
	}

	public JException( Throwable cause )
	{
		super( cause );
	}
}
