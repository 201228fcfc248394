/*
 * Holds a data-engine error in one of two forms. Constructors taking an int key pass 100000 plus
 * the key to JRException with any values and cause. Constructors taking strings build one message,
 * tag it with an error type, level and stop flag, and push it onto a message stack. getDetailMsg
 * then pops that stack into newline-separated text.
 */
package jet.dataengine.api;

import java.util.Stack;

import jet.JRException;
import jet.dataengine.util.DSLog;

public class DSException extends JRException {	
	protected int key;
	protected static final DSLog log = DSLog.getDSLog(DSException.class.getName());

	/**
	 * A closed set of shared instances with a private constructor, so callers compare them by
	 * identity.
	 */
	public static final class ErrorType {
	    public static final ErrorType ErrorShowUser = new ErrorType("ErrorShowUser");
	    public static final ErrorType ErrorInner = new ErrorType("ErrorInner");
	        
	    private String name;
	    private ErrorType(String name) {
	        this.name = name;
	    }
	    
	    public String toString () {
	        return name;
	    }
	}
	
	public static final class ExceptionLevel {
	    public static final ExceptionLevel Warning = new ExceptionLevel("Warning");
	    public static final ExceptionLevel Error = new ExceptionLevel("Error");
	    public static final ExceptionLevel Fatal = new ExceptionLevel("Fatal");
	    
	    private String name;
	    private ExceptionLevel(String name) {
	        this.name = name;
	    }
	    
	    public String toString () {
	        return name;
	    }
	}
	
	private ErrorType errorType;
	private ExceptionLevel level;
	private boolean stop;
	private String message;
	private Stack messageStack;
    
	
	public DSException() {
	    this(ErrorType.ErrorShowUser, ExceptionLevel.Error, "Unknown Message.", null, false, null);
	}
	
	public DSException(String mess) {
	    this(ErrorType.ErrorShowUser, ExceptionLevel.Error, mess, null, false, null);
	}
	
	/**
	 * For example, key 6101 reaches JRException as 106101. These constructors leave errorType,
	 * message and messageStack null, so getErrorType returns null and getDetailMsg returns "".
	 */
	public DSException(int partMessage,  Object[] values, Throwable cause) {
	    super(100000+partMessage,	values, cause);
	    this.key = partMessage;
	    
	}
	
	public DSException(int partMessage,  Object[] values) {
	    this(partMessage, values, null);
	}
	
    public DSException(int partMessage,  Throwable cause) {
        this(partMessage, null, cause);
    }
    
    public DSException(int partMessage) {
        this(partMessage, null, null);
    }
	
	public DSException(String mess, Stack stack) {
	    this(ErrorType.ErrorShowUser, ExceptionLevel.Error, mess, null, false, stack);
	}
	
	public DSException(String mess, String mess2) {
	    this(ErrorType.ErrorShowUser, ExceptionLevel.Error, mess, mess2, false, null);
	}
	
	public DSException(String mess, String mess2, Stack stack) {
	    this(ErrorType.ErrorShowUser, ExceptionLevel.Error, mess, mess2, false, stack);
	}
	
	/**
	 * mess2 is joined as "mess: mess2". A stack passed in is used as is and gets the new message
	 * pushed onto it.
	 */
	public DSException(ErrorType errorType, ExceptionLevel level, String mess, String mess2, boolean stop, Stack stack) {
	    super(0);
	    this.errorType = errorType;
	    this.level = level;
	    this.stop = stop;
	    
	    message = mess;
	    if (mess2 != null) {
	        message += ": " + mess2;
	    }
	    
	    if (stack == null) {
	        messageStack = new Stack();
	    } else {
	        messageStack = stack;
	    }
	    messageStack.add(message);
	}
	
    public int getPartMessKey() {
        return key;
    }
	
	public Stack getMessageStack() {
	    return messageStack;
	}
	
	public ErrorType getErrorType() {
	    return errorType;    
	}
	
	
	public boolean needStop() {
	    return stop;    
	}
	
	public String getDetailMsg() {
	    StringBuffer msg = new StringBuffer(1024);
	    // Popping empties the stack. A stack holding "A" and then "B: C" yields "B: C\nA\n", and a
	    // second call yields "".
	    while (messageStack != null && !messageStack.isEmpty()) {
	        msg.append((String)messageStack.pop());
	        msg.append("\n");    
	    }
	    return msg.toString();    
	}
}
