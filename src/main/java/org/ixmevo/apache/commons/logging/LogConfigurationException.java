package org.ixmevo.apache.commons.logging;

public class LogConfigurationException extends RuntimeException {
	private static final long serialVersionUID = 8486587136871052495L;
	
	/**
	 * The root cause of this exception
	 */
	protected Throwable cause = null;
	
	/**
	 * Construct a new exception with no detail information
	 */
	public LogConfigurationException() {
		
		super();
	}
	
	/**
	 * Constructs a new exception with the specified detail message.
	 * 
	 * @param message Exception message
	 */
	public LogConfigurationException(String message) {
		
		super(message);
	}
	
	/**
	 * Constructs a new exception with the specified detail message.
	 * The error or exception that causes this exception to be thrown
	 * is provided as well.
	 * 
	 * @param message Exception message
	 * @param cause Throwable that caused this exception
	 */
	public LogConfigurationException(String message, Throwable cause) {
		
		super(message+" (Caused by "+cause + ")" );
		// The cause is kept in this field because getCause returns it. Its text is also in the
		// message, e.g. "bad config (Caused by java.io.IOException: x)".
		this.cause = cause;
	}
 	
	/**
	 * Construct a new exception with the specified cause.
	 * 
	 * @param cause Throwable that caused this exception
	 */
	public LogConfigurationException(Throwable cause) {
		
		// A null cause gives a null message, so the final message reads "null (Caused by null)".
		this((cause == null ? null : cause.toString()), cause);
	}
	
	/**
	 * Return the cause of this exception.
	 */
	@Override
	public Throwable getCause() {

		// Only this field is consulted, so a cause set through initCause is not returned.
		return (this.cause);

	}
}
