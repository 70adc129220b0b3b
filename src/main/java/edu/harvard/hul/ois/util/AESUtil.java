package edu.harvard.hul.ois.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Encrypts with AES in CBC mode and PKCS5 padding. Each ciphertext is Base64 text of a 16-byte IV
 * followed by the encrypted bytes, and decrypt expects exactly that layout.
 */
public class AESUtil implements Encryptor {

	private SecretKey aesKey;
	
	// Constants for testing
	
	private static final int PLAINTEXT_LEN = 300;
	
	private static final int TEST_RUNS = 1000;
	
	private static final int AES_KEYSIZE = 128;

    private final static String AES_STRING = "AES/CBC/PKCS5Padding";
	
	/**
	 * Create an instance with a new randomly generated AES key.
	 * @throws Exception
	 */
	public AESUtil() throws Exception {
		KeyGenerator aesKeyGen = KeyGenerator.getInstance("AES");
		// A 128-bit key is 16 bytes, the same size the File constructor reads and writeKey writes
		// for a generated key.
		aesKeyGen.init(AES_KEYSIZE); 
		aesKey = aesKeyGen.generateKey();
	}
	
	/**
	 * Create an instance using the specified bytes for the encryption key.
	 * @param keyBytes
	 * @throws Exception
	 */
	public AESUtil(byte[] keyBytes) throws Exception {
		// The key length comes from keyBytes. Cipher.init rejects AES keys that are not 16, 24 or
		// 32 bytes long.
		aesKey = new SecretKeySpec(keyBytes, "AES");
	}
	
	/**
	 * Create an instance where the encryption key is drawn from the specified file.
	 * @param file
	 * @throws Exception
	 */
	public AESUtil(File file) throws Exception {
		// Reads the whole file: a 128, 192 or 256-bit key as writeKey writes it.
		byte[] keyBytes = java.nio.file.Files.readAllBytes(file.toPath());
		aesKey = new SecretKeySpec(keyBytes, "AES");
	}

	/**
	 * Encrypt the string argument using private AES key.
	 * An initialization vector is prepended to the beginning of the ciphertext.
	 *
	 * @param plaintext
	 *
	 * @return ciphertext
	 *
	 * @throws Exception
	 */
	public String encrypt(String plaintext) throws Exception {
		byte[] plainBytes = plaintext.getBytes("UTF8");

        // A fresh random IV per call makes the same plaintext encrypt differently each time.
        // Decrypt recovers the IV from the first 16 bytes.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);

		Cipher aesCipher = Cipher.getInstance(AES_STRING);
		
		aesCipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));

		// Padding rounds up to the next 16-byte block, and a full extra block is added when the
		// input is already a multiple of 16. For example, 300 bytes become 304, plus the 16-byte
		// IV gives 320 bytes, or 428 Base64 characters.
		byte[] encMsg = aesCipher.doFinal(plainBytes);
		
        return new String(Base64.encodeBase64(concatBytes(iv, encMsg)));
    }
	
	/**
	 * Decrypt the string using private AES key.
	 * (The ciphertext is assumed to have an initialization vector at the beginning.)
	 *
	 * @param ciphertext
	 *
	 * @return plaintext
	 * 
	 * @throws Exception
	 */
	public String decrypt(String ciphertext) throws Exception {
		
		byte[] encBytes = Base64.decodeBase64(ciphertext.getBytes());
        // If the decoded input is shorter than 16 bytes, the IV read fails with an index error. If
        // it is exactly 16 bytes, the message subset throws IllegalArgumentException.
        byte[] ivBytes = subset(encBytes, 0, 16);
        byte[] msgBytes = subset(encBytes, 16, encBytes.length);

		Cipher aesCipher = Cipher.getInstance(AES_STRING);
		
		aesCipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(ivBytes));
                byte[] plainBytes = aesCipher.doFinal(msgBytes);
		
        return new String(plainBytes, "UTF8");
    }
	
	/**
	 * Returns a new array holding first followed by second.
	 */
	private static byte[] concatBytes(byte[] first, byte[] second) {
		byte[] concat = new byte[first.length + second.length];
		
		int c = 0;
		
		for (int i=0; i<first.length; i++) {
			concat[c++] = first[i];
		}
		for (int i=0; i<second.length; i++) {
			concat[c++] = second[i];
		}
		
		return concat;
	}
	
	/**
	 * Return a subset of a byte array.
	 * @param bytes
	 * @param start
	 * @param end is the first exclusive index.
	 * @return
	 */
	private static byte[] subset(byte[] bytes, int start, int end) {
		
		byte[] buff;
		
		int len = end - start;
		
		// Rejects empty ranges as well as reversed ones. The end index is not checked against
		// bytes.length.
		if (len < 1) {
			throw new IllegalArgumentException("Can not end before start");
		}
		
		buff = new byte[len];
		
		for (int i=0; i<len; i++) {
			buff[i] = bytes[i+start];
		}
		
		return buff;
	}
	
	/**
	 * Synchronous output of the key to the specified file.
	 * MAKE A BACKUP.
	 * @param filePath
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void writeKey(String filePath) 
		throws FileNotFoundException, IOException {
		try (FileOutputStream fos = new FileOutputStream(filePath)) {
			// Writes the raw key bytes, the format the File constructor reads back.
			fos.write(aesKey.getEncoded());
		}
	}
	
	/**
	 * Run a series of encryption and decryption tests.
	 * @param args
	 */
	static public void main(String args[]) throws Exception {
		
		AESUtil cipher = new AESUtil();
		
		Date startDt = null;	
		Date endDt = null;
		
		long time = 0;
                
		long encTime = 0;		
		long encHigh = 0;
		long decTime = 0;		
		long decHigh = 0;
                
		int i=0;
		for (; i<TEST_RUNS; i++) {
			
			String plaintext  = getRandomString(PLAINTEXT_LEN);

			String plaintext2 = null;
			String ciphertext = null;
			
			// Encrypt this plaintext
			
			startDt = new Date();
			
			ciphertext = cipher.encrypt(plaintext);
			
			endDt = new Date();
			
			time = endDt.getTime() - startDt.getTime();
			encTime += time;
			if (time > encHigh) {
				encHigh = time;
			}
			
			// Decrypt what we encrypted
			
			startDt = new Date();

			plaintext2 = cipher.decrypt(ciphertext);
			
			endDt = new Date();
			
			time = endDt.getTime() - startDt.getTime();
			decTime += time;
			if (time > decHigh) {
				decHigh = time;
			}	
			
			// Verify cipher matches
			
			if (plaintext.equals(plaintext2) == false) {
				throw new Exception("Plaintext mismatch: " + plaintext + " != " + plaintext2);
			}
		}

		System.out.println("Dropping encryption high time: " + encHigh);
		// The single slowest run is dropped from the sum and from the count.
		System.out.println("Average encryption time: " + (encTime - encHigh)/(i-1));

		System.out.println("Dropping decryption high time: " + decHigh);
		System.out.println("Average decryption time: " + (decTime - decHigh)/(i-1));
	}
	
	/**
	 * Produces test input only, drawn from letters and digits.
	 */
	private static String getRandomString(final int length) {
		String chars =  "abcdefghijklmonpqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		
		Random rand = new Random();
		
		char[] buf = new char[length];
		
		for (int i=0; i<buf.length; i++){
			buf[i] = chars.charAt(rand.nextInt(chars.length()));
		}
		
		return new String(buf);
	}
}
