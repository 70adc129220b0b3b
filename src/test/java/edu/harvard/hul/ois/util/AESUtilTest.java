/*
 * Round-trips a string through AESUtil with a fixed 32-byte key, once directly and once after
 * writing the key to a file and reading it back.
 */
package edu.harvard.hul.ois.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AESUtilTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encryptsAndDecryptsWithAKeyFromAFile() throws Exception {
		byte[] key = new byte[32];
		for (int i = 0; i < key.length; i++) key[i] = (byte)i;
		Encryptor writer = new AESUtil(key);
		File keyFile = new File(tmp.getRoot(), "aes.key");
		((AESUtil)writer).writeKey(keyFile.getPath());
		String plain = "Grüße, 300 characters or fewer";
		String cipher = writer.encrypt(plain);
		// Two encryptions of the same text must differ, so each carries fresh randomness.
		assertNotEquals(cipher, writer.encrypt(plain));
		assertEquals(plain, new AESUtil(keyFile).decrypt(cipher));
		String other;
		try {
			other = new AESUtil().decrypt(cipher);
		}
		catch (Exception e) {
			other = null;
		}
		assertNotEquals(plain, other);
	}
}
