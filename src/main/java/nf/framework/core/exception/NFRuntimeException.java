/*
 * Unchecked exception that carries only a message, with no cause.
 */
package nf.framework.core.exception;

public class NFRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NFRuntimeException(String message) {
		super(message);
	}
}
