package com.alvabex.encrypt;

/**
 * Exception thrown when something goes wrong
 */
public class CryptorException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new CryptorException
	 */
	public CryptorException() {
		super();
	}

	/**
	 * Creates a new CryptorException with the provided message
	 *
	 * @param message
	 *            the message associated with the exception
	 */
	public CryptorException(String message) {
		super(message);
	}

	/**
	 * Creates a new CryptorException with the provided cause
	 *
	 * @param cause
	 *            the cause
	 */
	public CryptorException(Throwable cause) {
		super(cause);
	}

	/**
	 * Creates a new CryptorException with the provided message and cause
	 *
	 * @param message
	 *            the message associated with the exception
	 * @param cause
	 *            the cause
	 */
	public CryptorException(String message, Throwable cause) {
		super(message, cause);
	}

}
