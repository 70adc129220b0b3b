/*
 * Computes lowercase hex message digests of files, reading each file in BUFSIZE chunks through a
 * MessageDigest of the named algorithm. generateDigest hashes one file. generateDigestAndCopy
 * hashes a file while writing the same bytes to a new file. generateDigests calls generateDigest
 * for every entry of a map from file name to algorithm under one directory. Every failure,
 * including an unknown algorithm name or a missing file, is rethrown as a DigestException that
 * carries only the original message.
 */
package edu.harvard.hul.ois.drs2.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class DigestFactory
{
   /**
    * Standard algorithm name for MD5 that can be passed as the algorithm argument to the methods
    * below.
    */
   public static final String MD5_ALGORITHM = "MD5";

   /**
    * Size in bytes of the read buffer; each read takes at most this many bytes, so memory use does
    * not grow with file size.
    */
   public static final int BUFSIZE = 16384;

   /**
    * Returns the digest as lowercase hex, two characters per byte, so an MD5 result is 32
    * characters long.
    */
   public static final String generateDigest(String algorithm, String file)
            throws DigestException
   {

      MessageDigest md;
      try
      {
         md = MessageDigest.getInstance(algorithm);
         md.reset();
      }
      catch (NoSuchAlgorithmException nsae)
      {
         throw new DigestException(nsae.getMessage());
      }

      FileInputStream fis;
      try
      {
         fis = new FileInputStream(file);
      }
      catch (FileNotFoundException fnfe)
      {
         throw new DigestException(fnfe.getMessage());
      }

      byte[] buffer = new byte[BUFSIZE];

      int readBytes;
      for (;;)
      {
         try
         {
            readBytes = fis.read(buffer, 0, BUFSIZE);
         }
         catch (IOException ioe)
         {
            // Input is closed before a read failure is reported; a close error here is dropped so
            // that the read error is the one thrown.
            try { fis.close(); } catch (IOException ignore) {}
            throw new DigestException(ioe.getMessage());
         }

         // A return of -1 marks end of file, and only then is the stream closed and the loop left;
         // a read of 0 bytes just updates the digest with nothing.
         if (readBytes == -1)
         {
            try
            {
               fis.close();
            }
            catch (IOException ioe)
            {
               throw new DigestException(ioe.getMessage());
            }
            break;
         }

         md.update(buffer, 0, readBytes);
      }

      byte[] b_array = md.digest();
      StringBuffer hexString = new StringBuffer();
      // Each byte is masked to 0..255 and zero-padded: byte 0x0A gives "a", padded to "0a", and
      // byte -1 gives 255, written as "ff" rather than a sign-extended value.
      for (int i = 0; i < b_array.length; i++)
      {
         String hexVal = Integer.toHexString(0xFF & b_array[i]);

         if (hexVal.length() < 2)
         {
            hexString.append("0" + hexVal);
         }
         else
         {
            hexString.append(hexVal);
         }
      }

      return hexString.toString();
   }

   /**
    * Copies oldFile to newFile and returns the hex digest of the bytes copied; missing parent
    * directories of newFile are created first, and an existing newFile is overwritten.
    */
   public static final String generateDigestAndCopy(String algorithm,
            String oldFile, String newFile) throws DigestException
   {

      MessageDigest md;

      try
      {
         md = MessageDigest.getInstance(algorithm);
         md.reset();
      }
      catch (NoSuchAlgorithmException nsae)
      {
         throw new DigestException(nsae.getMessage());
      }

      File createDirFile = new File(newFile);
      File parentDir = createDirFile.getParentFile();
      if (parentDir != null)
      {
         parentDir.mkdirs();
      }

      FileInputStream fis = null;
      FileOutputStream fos;
      try
      {
         fis = new FileInputStream(oldFile);
         fos = new FileOutputStream(newFile);
      }
      catch (FileNotFoundException fnfe)
      {
         // If the output cannot be opened, the input that is already open is closed before the
         // exception is thrown.
         if (fis != null) try { fis.close(); } catch (IOException ignore) {}
         throw new DigestException(fnfe.getMessage());
      }

      byte[] buffer = new byte[BUFSIZE];

      int readBytes;
      try
      {
         for (;;)
         {
            readBytes = fis.read(buffer, 0, BUFSIZE);

            if (readBytes == -1)
            {
               break;
            }

            // Each chunk goes to the digest and to the output with the same byte count, so the
            // digest matches the copy as written.
            md.update(buffer, 0, readBytes);
            fos.write(buffer, 0, readBytes);
         }
      }
      catch (IOException ioe)
      {
         try { fis.close(); } catch (IOException ignore) {}
         try { fos.close(); } catch (IOException ignore) {}
         throw new DigestException(ioe.getMessage());
      }

      try
      {
         fis.close();
         fos.close();
      }
      catch (IOException ioe)
      {
         throw new DigestException(ioe.getMessage());
      }

      byte[] b_array = md.digest();
      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < b_array.length; i++)
      {
         String hexVal = Integer.toHexString(0xFF & b_array[i]);

         if (hexVal.length() < 2)
         {
            hexString.append("0" + hexVal);
         }
         else
         {
            hexString.append(hexVal);
         }
      }

      return hexString.toString();
   }

   /**
    * Maps each key of algorithmMap, a file name relative to dir, to its digest under the algorithm
    * stored as that key's value; the result is sorted by file name, an empty map gives an empty
    * result, and the first failing file aborts the whole call with its DigestException.
    */
   public static final TreeMap<String, String> generateDigests(String dir, 
            TreeMap<String, String> algorithmMap)
            throws DigestException
   {
      TreeMap<String, String> checksumMap = new TreeMap<String, String>();

      Set<String> keySet = algorithmMap.keySet();
      Iterator<String> iter = keySet.iterator();

      while (iter.hasNext())
      {
         String file = iter.next();
         String algorithm = algorithmMap.get(file);
         
         // The path joins dir and the key with the platform separator; for example, "data" and
         // "a.txt" give "data/a.txt" on Unix.
         String digest = generateDigest(algorithm, dir + File.separator + file);

         checksumMap.put(file, digest);
      }

      return checksumMap;
   }
}
