/*
 * Declares string encryption and decryption, each free to throw any Exception.
 */
package edu.harvard.hul.ois.util;

public interface Encryptor {

	public String encrypt(String plaintext) throws Exception;

	public String decrypt(String ciphertext) throws Exception;
}
