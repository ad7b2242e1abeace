/*
 * Adapts the org.cryptonode.jncryptor AES-256 cryptor to this package's JNCryptor interface by
 * forwarding each call to one held instance. Library CryptorExceptions are rethrown as this
 * package's types through convert, which keeps an HMAC failure apart from other errors. The
 * overload taking PasswordKey unwraps the library key held inside it before forwarding. The
 * iteration count set through setPBKDFIterations lives on the held cryptor, so it applies to later
 * password-based calls on this object.
 */
package com.alvabex.encrypt;

import javax.crypto.SecretKey;

/**
 * JNCryptor for AES-256 (JNCryptor format, version 3); the work is done by the jncryptor package.
 */
public class AES256JNCryptor implements JNCryptor {
	/**
	 * One library instance per adapter, so its iteration setting is shared by every call made
	 * through this object.
	 */
	private final org.cryptonode.jncryptor.AES256JNCryptor cryptor = new org.cryptonode.jncryptor.AES256JNCryptor();

	/**
	 * The instanceof test picks out the HMAC failure before the general fallback. Both results
	 * carry the library's message and keep the library exception as the cause.
	 */
	private static CryptorException convert(org.cryptonode.jncryptor.CryptorException e) {
		if (e instanceof org.cryptonode.jncryptor.InvalidHMACException) {
			return new InvalidHMACException(e.getMessage(), e);
		}
		return new CryptorException(e.getMessage(), e);
	}

	@Override
	public byte[] encryptData(byte[] plaintext, char[] password) throws CryptorException {
		try {
			return cryptor.encryptData(plaintext, password);
		} catch (org.cryptonode.jncryptor.CryptorException e) {
			throw convert(e);
		}
	}

	@Override
	public byte[] encryptData(byte[] plaintext, SecretKey encryptionKey, SecretKey hmacKey) throws CryptorException {
		try {
			return cryptor.encryptData(plaintext, encryptionKey, hmacKey);
		} catch (org.cryptonode.jncryptor.CryptorException e) {
			throw convert(e);
		}
	}

	@Override
	public byte[] encryptData(byte[] plaintext, PasswordKey encryptionKey, PasswordKey hmacKey) throws CryptorException {
		try {
			// The wrapped library keys are read from each PasswordKey's package-private field. A
			// null PasswordKey throws NullPointerException here, and that exception is not
			// converted.
			return cryptor.encryptData(plaintext, encryptionKey.key, hmacKey.key);
		} catch (org.cryptonode.jncryptor.CryptorException e) {
			throw convert(e);
		}
	}

	@Override
	public byte[] encryptData(byte[] plaintext, char[] password, byte[] pEncryptionSalt, byte[] pHmacSalt, byte[] pIv)
			throws CryptorException {
		try {
			// The caller supplies both salts and the IV instead of having them generated, so the
			// same inputs and iteration count give the same ciphertext.
			return cryptor.encryptData(plaintext, password, pEncryptionSalt, pHmacSalt, pIv);
		} catch (org.cryptonode.jncryptor.CryptorException e) {
			throw convert(e);
		}
	}

	@Override
	public byte[] decryptData(byte[] ciphertext, char[] password) throws CryptorException, InvalidHMACException {
		try {
			return cryptor.decryptData(ciphertext, password);
		} catch (org.cryptonode.jncryptor.CryptorException e) {
			throw convert(e);
		}
	}

	@Override
	public byte[] decryptData(byte[] ciphertext, SecretKey encryptionKey, SecretKey hmacKey)
			throws CryptorException, InvalidHMACException {
		try {
			return cryptor.decryptData(ciphertext, encryptionKey, hmacKey);
		} catch (org.cryptonode.jncryptor.CryptorException e) {
			throw convert(e);
		}
	}

	@Override
	public void setPBKDFIterations(int iterations) {
		// There is no try here because the library call declares no checked exception to convert.
		cryptor.setPBKDFIterations(iterations);
	}

	@Override
	public SecretKey keyForPassword(char[] password, byte[] salt) throws CryptorException {
		try {
			return cryptor.keyForPassword(password, salt);
		} catch (org.cryptonode.jncryptor.CryptorException e) {
			throw convert(e);
		}
	}

	@Override
	public PasswordKey getPasswordKey(char[] password) throws CryptorException {
		try {
			// The library's key and salt pair is wrapped so callers only see this package's
			// PasswordKey.
			return new PasswordKey(cryptor.getPasswordKey(password));
		} catch (org.cryptonode.jncryptor.CryptorException e) {
			throw convert(e);
		}
	}

	@Override
	public int getVersionNumber() {
		return cryptor.getVersionNumber();
	}

	@Override
	public int getPBKDFIterations() {
		return cryptor.getPBKDFIterations();
	}
}
