/*
 * Pairs an AES-256 password cryptor with Base64 so that text can be stored or sent as a printable
 * string. Decrypt reverses Encrypt only when given the same key string. Each call builds a fresh
 * cryptor, so the two methods share no state and calls need no particular order.
 */
package com.alvabex.utils;

import android.util.Log;

import com.alvabex.encrypt.AES256JNCryptor;
import com.alvabex.encrypt.CryptorException;
import com.alvabex.encrypt.JNCryptor;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class EncryptUtils {

	// Encrypts with AES-256 and encodes the result as Base64; returns "" on failure
	public String Encrypt(String _text,String _key) {
		String encryptedString = "";

		JNCryptor cryptor = new AES256JNCryptor();
		byte[] data_encrypt = _text.getBytes();
		byte[] encryptedData;
		try {
			encryptedData = cryptor.encryptData(data_encrypt, _key.toCharArray());
			// Base64 output is pure ASCII, so reading it as UTF-8 keeps every character unchanged.
			encryptedString = new String(Base64.encodeBase64(encryptedData), "UTF-8");
		} catch (Exception e) {
			Log.e("encodeFile", e.toString());
		}
		return encryptedString;
	}

	// Decodes Base64 and decrypts with AES-256; returns null on failure
	public String Decrypt(String _text,String _key) {
		JNCryptor cryptor = new AES256JNCryptor();
		// The Base64 decoding sits outside the try, so a null text throws to the caller; only
		// CryptorException and UnsupportedEncodingException are caught below, and any other
		// exception also reaches the caller.
		byte[] data_decrypt = Base64.decodeBase64(_text.getBytes());
		byte[] plaindata;
		String plaintext = null;

		try {
			plaindata = cryptor.decryptData(data_decrypt, _key.toCharArray());
			plaintext = new String(plaindata, "UTF-8");
		} catch (CryptorException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return plaintext;
	}
}
