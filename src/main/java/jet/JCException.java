package jet;

public class JCException extends JException
{
	private int errorKey;

    public JCException(int errorKey, Object[] args, java.lang.Throwable throwable){
    	// args fill the error text for errorKey, read from resource/JCError.
    	super(Resource.getError(errorKey, args, "resource/JCError"), throwable);
    	this.errorKey =errorKey;
	}
		
    public JCException(int errorKey, java.lang.Throwable throwable){
    	this(errorKey, null, throwable);
    }

    public JCException(int errorKey){
    	this(errorKey, null, null);
    }
    
    /**
     * Stays 0 when the exception is built from a plain message.
     */
    public int getErrorKey(){
    	return errorKey;
    }
    /**
     * @param errorMessage the error message of the exception
     * @param throwable the cause of the error
     */
    public JCException(String errorMessage, java.lang.Throwable throwable) {
        super(errorMessage, throwable);
    }

    /**
     * @param errorMessage the error message of the exception
     */
    public JCException(String errorMessage) {
        super(errorMessage, null);
    }
}
