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

/**
 * class for creating message digests.
 */

public class DigestFactory {
    
    /**
     * Read buffer size for digesting and copying: 16 * 1024 = 16384 bytes.
     */
    public static final int BUFSIZE = 16*1024;
    
    /** generate digest */
    public static final String generateDigest (
            String algorithm, String file) 
        throws DigestException  {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
            md.reset();
        }
        catch (NoSuchAlgorithmException nsae) {
            // Unknown algorithm names surface as DigestException, so callers handle one exception
            // type.
            throw (new DigestException (nsae.getMessage()));
        
        }
        FileInputStream fis;
        try {
            fis = new FileInputStream (file);
        }
        catch (FileNotFoundException jnf) {
            throw (new DigestException (jnf.getMessage()));
        }
        byte[] buffer = new byte[BUFSIZE];
        int readBytes = -1;
        // Reads until end of file; each chunk updates the digest with only the bytes actually
        // read.
        while (true) {
            try {
                readBytes = fis.read(buffer, 0, BUFSIZE);
            }
            catch (IOException ioe) {
                // If a read fails the stream is left open.
                throw (new DigestException (ioe.getMessage()));
            }
            if (readBytes == -1) {
                break;
            }
            md.update(buffer, 0, readBytes);
        }
        try {
            fis.close();
        }
        catch (IOException ioe) {
            throw (new DigestException (ioe.getMessage()));
        }
        byte[] b_array = md.digest();
   
        StringBuffer hexString = new StringBuffer();
        // Lowercase hex, two characters per byte, so a 16-byte MD5 gives 32 characters.
        for (int i=0; i < b_array.length; i++){
            String hexVal = Integer
                    .toHexString(0xFF & b_array[i]);
            if (hexVal.length() < 2) {
                // Pads single-digit values, e.g. 0x0a gives "0a" rather than "a".
                hexString.append("0" + hexVal);
            }
            else {
                hexString.append(hexVal);
            }
        }
        return (hexString.toString()); 
    }

    /** copy file while generating digest */
    public static final String generateDigestAndCopy (
            String algorithm, String oldFile, String newFile) 
        throws DigestException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
            md.reset();
        }
        catch (NoSuchAlgorithmException nsae) {
            throw (new DigestException (nsae.getMessage()));
        }
        File createDirFile = new File (newFile);
        File parentDir = createDirFile.getParentFile();
        if (parentDir != null) {
            // Parent directories are created before opening the output; the mkdirs result is not
            // checked, so a failure surfaces as FileNotFoundException below.
            parentDir.mkdirs();
        }
        FileInputStream fis;
        FileOutputStream fos;
        try {
            fis = new FileInputStream (oldFile);
            // An existing newFile is overwritten.
            fos = new FileOutputStream (newFile);
        }
        catch (FileNotFoundException jnf) {
            throw (new DigestException (jnf.getMessage()));
        }
        byte[] buffer = new byte[BUFSIZE];
        int readBytes = -1;
        try {
            // The digest is taken over the bytes as read from oldFile, in the same pass as the
            // copy, so the source is read only once.
            while ((readBytes = fis.read(buffer, 0, BUFSIZE)) != -1) {
                md.update(buffer, 0, readBytes);
                fos.write(buffer, 0, readBytes);
            }
        }
        catch (IOException ioe) {
            throw (new DigestException (ioe.getMessage()));
        }
        try {
            fis.close();
            fos.close();
        }
        catch (IOException ioe) {
            throw (new DigestException (ioe.getMessage()));
        }
        byte[] b_array = md.digest();
   
        StringBuffer hexString = new StringBuffer();
        for (int i=0; i < b_array.length; i++){
            String hexVal = Integer
                    .toHexString(0xFF & b_array[i]);
            if (hexVal.length() < 2) {
                hexString.append("0" + hexVal);
            }
            else {
                hexString.append(hexVal);
            }
        }
        return (hexString.toString()); 
    }

    /** 
     * generate digests for files relative to a directory, keyed by
     * file name, each with the algorithm given in the map
     */
    public static final TreeMap<String,String> generateDigests (
            String dir, TreeMap<String,String> algorithmMap)
        throws DigestException {
        // The result is a TreeMap, so entries come back sorted by file name, like the input.
        TreeMap<String,String> checksumMap = 
            new TreeMap<String,String>();
        Set<String> keySet = algorithmMap.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String file = iter.next();
            String algorithm = algorithmMap.get(file);
            // Stops at the first file that fails; no partial map is returned.
            String digest = generateDigest(algorithm,
                dir+File.separator+file);
            checksumMap.put(file,digest);
        }
        return (checksumMap);
    }
}
