package com.alvabex.encrypt;

/**
 * Exception thrown when decryption encounters an invalid HMAC.
 */
public class InvalidHMACException extends CryptorException {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new InvalidHMACException
	 */
	public InvalidHMACException() {
		super();
	}

	/**
	 * Creates a new InvalidHMACException with the provided message
	 *
	 * @param message
	 *            the message associated with the exception
	 */
	public InvalidHMACException(String message) {
		super(message);
	}

	/**
	 * Creates a new InvalidHMACException with the provided cause
	 *
	 * @param cause
	 *            the cause
	 */
	public InvalidHMACException(Throwable cause) {
		super(cause);
	}

	/**
	 * Creates a new InvalidHMACException with the provided message and cause
	 *
	 * @param message
	 *            the message associated with the exception
	 * @param cause
	 *            the cause
	 */
	public InvalidHMACException(String message, Throwable cause) {
		super(message, cause);
	}

}
