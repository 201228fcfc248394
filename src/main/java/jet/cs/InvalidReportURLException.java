package jet.cs;

import jet.JCException;

/**
 * Thrown when a report URL cannot be split into its folder and report name.
 */
public class InvalidReportURLException extends JCException
{
	public InvalidReportURLException(int errorKey, Object[] args, Throwable throwable)
	{
		super(errorKey, args, throwable);
	}
}
