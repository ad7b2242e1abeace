package com.alvabex.encrypt;

import javax.crypto.SecretKey;

/**
 * Interface for encrypting and decrypting data.
 */
public interface JNCryptor {

	/**
	 * Encrypts data in JNCryptor format using a password.
	 *
	 * @param plaintext
	 *            the data to encrypt
	 * @param password
	 *            the password to generate the encryption key with
	 * @return the encrypted data
	 * @throws CryptorException
	 *             error during encryption
	 * @see #encryptData(byte[], SecretKey, SecretKey) if you already have cryption keys
	 * @see #keyForPassword(char[], byte[]) if you want to pre-generate the key
	 */
	public byte[] encryptData(byte[] plaintext, char[] password) throws CryptorException;

	/**
	 * Encrypts data in JNCryptor format using separate encryption and HMAC
	 * keys.
	 *
	 * @param plaintext
	 *            the data to encrypt
	 * @param encryptionKey
	 *            key for encryption
	 * @param hmacKey
	 *            key for HMAC authentication
	 * @return the encrypted data
	 * @throws CryptorException
	 *             error during encryption
	 * @see #encryptData(byte[], char[])
	 * @see #keyForPassword(char[], byte[])
	 */
	public byte[] encryptData(byte[] plaintext, SecretKey encryptionKey, SecretKey hmacKey) throws CryptorException;

	/**
	 * Encrypts data in JNCryptor format using password keys for encryption
	 * and HMAC.
	 *
	 * @param plaintext
	 *            the data to encrypt
	 * @param encryptionKey
	 *            password key for encryption
	 * @param hmacKey
	 *            password key for HMAC authentication
	 * @return the encrypted data
	 * @throws CryptorException
	 *             error during encryption
	 */
	byte[] encryptData(byte[] plaintext, PasswordKey encryptionKey, PasswordKey hmacKey) throws CryptorException;

	/**
	 * Allows passing of specific salts and IVs.
	 *
	 * @param plaintext
	 *            the data to encrypt
	 * @param password
	 *            the password to generate the encryption key with
	 * @param pEncryptionSalt
	 *            salt for password based key generation for the encryption key
	 * @param pHmacSalt
	 *            salt for password based key generation for the HMAC key
	 * @param pIv
	 *            the IV to use for encryption
	 * @return the encrypted data
	 * @throws CryptorException
	 *             error during encryption
	 */
	byte[] encryptData(byte[] plaintext, char[] password, byte[] pEncryptionSalt, byte[] pHmacSalt, byte[] pIv)
			throws CryptorException;

	/*
	 * Decrypts data that has been encoded in JNCryptor format.
	 *
	 * @param ciphertext the data to decrypt
	 *
	 * @param password the password used to decrypt the data
	 *
	 * @return the decrypted data
	 *
	 * @throws CryptorException error during decryption
	 *
	 * @throws InvalidHMACException ciphertext specifies an invalid HMAC
	 *
	 * @see #decryptData(byte[], SecretKey, SecretKey) if you want to use specific cryption
	 * keys
	 *
	 * @see #keyForPassword(char[], byte[]) if you want to pre-generate the key
	 */
	public byte[] decryptData(byte[] ciphertext, char[] password) throws CryptorException, InvalidHMACException;

	/**
	 * Decrypts data that has been encoded in JNCryptor format.
	 *
	 * @param ciphertext
	 *            the data to decrypt
	 * @param encryptionKey
	 *            key for decryption
	 * @param hmacKey
	 *            key for HMAC authentication
	 * @return the decrypted data
	 * @throws CryptorException
	 *             error during decryption
	 */
	byte[] decryptData(byte[] ciphertext, SecretKey encryptionKey, SecretKey hmacKey)
			throws CryptorException, InvalidHMACException;

	/**
	 * Set number of PBKDF iterations.
	 *
	 * @param iterations
	 *            the number of iterations to set
	 */
	public abstract void setPBKDFIterations(int iterations);

	/**
	 * Generate a password-based key.
	 *
	 * @param password
	 *            the password used to generate the key
	 * @param salt
	 *            the salt used to generate the key
	 * @return the generated key
	 * @throws CryptorException
	 *             error during key creation
	 */
	SecretKey keyForPassword(char[] password, byte[] salt) throws CryptorException;

	/**
	 * Generate a password-based key.
	 *
	 * @param password
	 *            the password used to generate the key
	 * @return the generated password key
	 * @throws CryptorException
	 *             error during key creation
	 */
	PasswordKey getPasswordKey(char[] password) throws CryptorException;

	/**
	 *
	 * @return this Cryptor's JNCryptor version number
	 */
	public int getVersionNumber();

	/**
	 * Get the number of PBKDF iterations this Cryptor uses.
	 *
	 * @return the iteration number
	 */
	int getPBKDFIterations();

}
